package com.zaldanor.reviewpopview

import android.app.Activity
import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.review.ReviewManagerFactory
import com.zaldanor.reviewpopview.base.RatingDialogListener

/**
 * Asks the user for a rating: the store's in-app review, or first the app's own question.
 */
object RequestRatingDialog {
    /** The app's own question; "Rate" goes on to the store's review. */
    fun showAppReviewDialog(activity: FragmentActivity, listener: RatingDialogListener) {
        var rating = false
        AlertDialog.Builder(activity)
            .setMessage(R.string.rating_dialog_question)
            .setPositiveButton(R.string.rating_dialog_rate) { _, _ -> rating = true }
            .setNegativeButton(R.string.rating_dialog_not_now, null)
            .setOnDismissListener {
                if (rating) showGoogleReviewDialog(activity, listener) else listener.onDismiss(false)
            }
            .show()
        listener.onAppDialogShow()
    }

    /**
     * The store's in-app review; where the store can't be reached the request fails and the
     * listener hears that at once.
     */
    fun showGoogleReviewDialog(activity: Activity, listener: RatingDialogListener) {
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                listener.onGoogleDialogShow()
                manager.launchReviewFlow(activity, request.result!!)
                    .addOnCompleteListener { listener.onDismiss(it.isSuccessful) }
            } else {
                listener.onDismiss(false)
            }
        }
    }
}
