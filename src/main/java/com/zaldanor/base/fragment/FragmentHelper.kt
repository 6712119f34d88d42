package com.zaldanor.base.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zaldanor.android.ui.base.ContainerActivity
import java.io.Serializable

/**
 * Opens a fragment, with the arguments put here, in its own ContainerActivity.
 */
object FragmentHelper {
    fun open(cls: Class<*>) = Builder(cls)

    class Builder(private val cls: Class<*>) {
        private val args = Bundle()

        /** The value must be null or Serializable (strings, numbers and booleans are). */
        fun put(key: String, value: Any?): Builder {
            args.putSerializable(key, value as Serializable?)
            return this
        }

        /** A null context opens nothing. */
        fun launch(context: Context?) {
            val intent = Intent(context ?: return, ContainerActivity::class.java)
                .putExtra(ContainerActivity.EXTRA_FRAGMENT, cls.name)
                .putExtra(ContainerActivity.EXTRA_ARGS, args)
            // Outside an activity the screen needs a task of its own.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
