/*
 * Shows a screen with four actions. Close and keep-plan report through MemberShipUtil and finish;
 * keep-plan also logs an event. Change-plan opens ManageMemberShip16881A2Activity and finishes,
 * while contact-us only calls MemberShipUtil.contactUs and leaves the screen open.
 */
package com.zaldanor.android.membership.memo16881.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.membership.memo16881.R
import com.zaldanor.android.membership.memo16881.utils.MemberShipUtil
import com.zaldanor.android.membership.memo16881.view.AutoFitTextView
import com.zaldanor.android.ui.base.BaseActivity

class ManageMemberShip16881AActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.memship_memo16881a_activity_manage_member_ship;
    }

    override fun getLogPageName(): String {
        return "membership_16881a_activity"
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        setListener()
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.iv_close).setSingleClickListener {
            MemberShipUtil.clickX()
            finish()
        }
        findViewById<TextView>(R.id.tv_keep_my_plan).setSingleClickListener {
            MemberShipUtil.clickKeepPlan()
            // The event name is "keep_my_plan" with MemberShipUtil.pageType() appended directly,
            // with no separator.
            logEvent("keep_my_plan" + MemberShipUtil.pageType())
            finish()
        }
        findViewById<AutoFitTextView>(R.id.tv_contact_us).setSingleClickListener {
            // There is no finish here, unlike the other three buttons.
            MemberShipUtil.contactUs()
        }
        findViewById<TextView>(R.id.tv_change_plan).setSingleClickListener {
            MemberShipUtil.clickChangePlan()
            startActivity(
                Intent(
                    this@ManageMemberShip16881AActivity,
                    ManageMemberShip16881A2Activity::class.java
                )
            )
            // Finishing after starting A2 removes this screen from the back stack.
            finish()
        }
    }
}
