/*
 * Wraps a Kotlin function as a LiveData Observer whose identity is that function, so an observer
 * built later from the same function counts as equal to the first one.
 */
package com.zaldanor.android.talralia.splash.fragment.map

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 将kotlin中的方法转为Observer对象，方便传递和使用
 */
class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    /**
     * Exposing the wrapped function through FunctionAdapter lets equals compare the delegates of
     * two wrappers.
     */
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: Any?) {
        function(t)
    }

    // Observers wrapping the same function are equal, so they can be removed again
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    /**
     * Hashes on the delegate so that equal wrappers also share a hash code.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()

}
