package com.zaldanor.android.core.ext

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

/**
 * Navigates the fragment's NavController to a destination or action id, with optional arguments.
 * A fragment that has already left its screen (a late callback) goes nowhere.
 */
fun Fragment.navigate(resId: Int, args: Bundle? = null) {
    if (!isAdded) return
    NavHostFragment.findNavController(this).navigate(resId, args)
}

/**
 * Goes up one step in the fragment's navigation graph; false when there is nothing to go up to.
 * A fragment outside any graph (as ContainerActivity hosts them) goes up by closing its screen.
 */
fun Fragment.navigateUp(): Boolean {
    val controller = runCatching { NavHostFragment.findNavController(this) }.getOrNull()
        ?: return activity?.let { it.finish(); true } ?: false
    return controller.navigateUp()
}

/**
 * Finishes the activity that hosts the fragment, if any.
 */
fun Fragment.finish() {
    activity?.finish()
}
