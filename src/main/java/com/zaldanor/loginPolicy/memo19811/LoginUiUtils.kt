/*
 * Turns a text view into the login legal notice, with two tappable links. The full sentence is
 * built from a format string that contains both link labels. Each label is found inside it and
 * covered by a clickable span that posts a route request to open the matching page. The text view
 * then gets a link movement method so taps reach those spans.
 */
package com.zaldanor.loginPolicy.memo19811

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.agreement.OpenPrivacyPolicyPageRequest
import com.zaldanor.android.core.route.agreement.OpenTermsOfUsePageRequest

object LoginUiUtils {

    fun setPolicyClick(activity: Activity, policyTv: TextView){
        val fileTermsUse = activity.getString(R.string.lg_memo19811_text_terms_of_use)
        val filePrivacyPolicy = activity.getString(R.string.lg_memo19811_text_privacy_policy)
        // The format string must include both labels word for word, or the `indexOf` lookups below
        // fail.
        val fileString = activity.getString(
            R.string.lg_memo19811_text_by_tapping,
            fileTermsUse,
            filePrivacyPolicy,
        )
        val colorString = SpannableString(fileString)

        // Only the first match of the label is linked. For example, a label of length 5 found at
        // index 24 gives the span [24, 29). If the label is not found, the start is -1, and
        // `setSpan` rejects that range with an exception.
        val startTermsUse = fileString.indexOf(fileTermsUse)
        val endTermsUse = startTermsUse + fileTermsUse.length
        val termsClickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                OpenTermsOfUsePageRequest().post()
            }

            override fun updateDrawState(ds: TextPaint) {
                // The color is taken from the app-wide context, not from the activity, and drawn
                // together with an underline so the label looks like a link.
                ds.color = AppContext.peekContext().resources.getColor(R.color.color_White)
                ds.isUnderlineText = true
            }
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is typed at its edges.
        colorString.setSpan(
            termsClickableSpan,
            startTermsUse,
            endTermsUse,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val startPrivacyPolicy = fileString.indexOf(filePrivacyPolicy)
        val endPrivacyPolicy = startPrivacyPolicy + filePrivacyPolicy.length
        val privacyClickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                OpenPrivacyPolicyPageRequest().post()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = AppContext.peekContext().resources.getColor(R.color.color_White)
                ds.isUnderlineText = true
            }
        }
        colorString.setSpan(
            privacyClickableSpan,
            startPrivacyPolicy,
            endPrivacyPolicy,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without `LinkMovementMethod`, taps on the text view never reach `ClickableSpan.onClick`.
        policyTv.text = colorString
        policyTv.isClickable = true
        policyTv.movementMethod = LinkMovementMethod.getInstance()
    }
}
