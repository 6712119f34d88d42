package com.zaldanor.android.core.ext

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

/**
 * Navigates the fragment's NavController to a destination or action id, with optional arguments.
 */
fun Fragment.navigate(resId: Int, args: Bundle? = null) {
    NavHostFragment.findNavController(this).navigate(resId, args)
}

/**
 * Goes up one step in the fragment's navigation graph; false when there is nothing to go up to.
 */
fun Fragment.navigateUp(): Boolean = NavHostFragment.findNavController(this).navigateUp()

/**
 * Finishes the activity that hosts the fragment, if any.
 */
fun Fragment.finish() {
    activity?.finish()
}
