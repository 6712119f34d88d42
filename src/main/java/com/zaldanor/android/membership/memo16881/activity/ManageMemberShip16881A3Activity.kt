/*
 * Shows a screen whose heading is a string followed by an inline image, and whose body text
 * depends on the subscription state. After filling the text, doCreateView wires four buttons. Back
 * opens ManageMemberShip16881A2Activity, while close and keep-plan only report through
 * MemberShipUtil. The finish-cancelling button calls MemberShipUtil.toGoogleSubscriptionsPage. All
 * four close this screen.
 */
package com.zaldanor.android.membership.memo16881.activity

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.widget.ImageView
import android.widget.TextView
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.membership.memo16881.R
import com.zaldanor.android.membership.memo16881.utils.CenterImageSpan
import com.zaldanor.android.membership.memo16881.utils.MemberShipUtil
import com.zaldanor.android.ui.base.BaseActivity

class ManageMemberShip16881A3Activity : BaseActivity() {

    /**
     * Read from the "sku" intent extra and may be null; it only chooses between the weekly,
     * monthly and yearly texts.
     */
    private var sku: String? = null

    override fun getLayoutId(): Int {
        return R.layout.memship_memo16881c_activity_manage_member_ship;
    }

    override fun getLogPageName(): String {
        return "membership_16881c_activity"
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        sku = intent.getStringExtra("sku")
        val stringBuilder = SpannableStringBuilder()
        val appendText = getString(R.string.memship_memo16881_text_sorry_to_see_you_go)
        stringBuilder.append(appendText)
        val width = resources.getDimensionPixelSize(R.dimen.x60)
        // If the drawable is null, the heading stays plain text with no trailing image.
        val customEmoji = getDrawable(R.mipmap.md5_ce55f061ad1560d3aa2c88896072ee45)
        customEmoji?.let {
            // A one-character placeholder that the image span below replaces on screen.
            stringBuilder.append(".")
            // Square bounds, both sides set to the x60 dimension, give the span its drawn size.
            it.setBounds(0, 0, width, width)
            val emoji = CenterImageSpan(it)
            // The span covers exactly the last character, the "." just appended, so the image
            // replaces it.
            stringBuilder.setSpan(emoji, stringBuilder.length - 1, stringBuilder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        findViewById<TextView>(R.id.tv_we_are_sorry).text = stringBuilder
        // A free trial takes priority, and the sku is not checked in that case.
        if (MemberShipUtil.isFreeTrial) {
            findViewById<TextView>(R.id.tv_content1).text =
                getString(R.string.memship_memo16881_text_you_free_trial, MemberShipUtil.getEndTime())
        } else {
            val endTime = MemberShipUtil.getEndTime()
            // Case-sensitive substring checks run in order, "week" before "month"; e.g.
            // "monthly_pro" gets the monthly text, while null or any other sku falls through to
            // the yearly text.
            if (sku?.contains("week") == true) {
                findViewById<TextView>(R.id.tv_content1).text =
                    getString(R.string.memship_memo16881_text_you_weekly_subscription, endTime)
            } else if (sku?.contains("month") == true) {
                findViewById<TextView>(R.id.tv_content1).text =
                    getString(R.string.memship_memo16881_text_you_monthly_subscription, endTime)
            } else {
                findViewById<TextView>(R.id.tv_content1).text =
                    getString(R.string.memship_memo16881_text_you_yearly_subscription, endTime)
            }
        }
        setListener()
    }

    private fun setListener() {
        // Navigates forward to A2 and finishes, so this screen is not left on the back stack.
        findViewById<ImageView>(R.id.iv_back).setSingleClickListener {
            MemberShipUtil.clickBack()
            startActivity(
                Intent(
                    this@ManageMemberShip16881A3Activity,
                    ManageMemberShip16881A2Activity::class.java
                )
            )
            finish()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            MemberShipUtil.clickX()
            finish()
        }
        findViewById<TextView>(R.id.tv_keep_my_plan).setSingleClickListener {
            MemberShipUtil.clickKeepPlan()
            finish()
        }
        findViewById<TextView>(R.id.tv_finish_cancel).setSingleClickListener {
            MemberShipUtil.clickFinishCancelling()
            // finish runs right after the call, so this screen is closed whatever that call opens.
            MemberShipUtil.toGoogleSubscriptionsPage(this)
            finish()
        }
    }
}
