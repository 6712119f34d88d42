package com.zaldanor.reviewpopview.base

/**
 * What a rating request reports: which dialog showed, and its end.
 */
interface RatingDialogListener {
    fun onDismiss(isComplete: Boolean)
    fun onAppDialogShow()
    fun onGoogleDialogShow()
}
