/*
 * Shows the privacy policy in a child web-browser fragment and lets the user switch between
 * agreeing and disagreeing. Each switch goes through setAgree, which saves the choice, restyles
 * both buttons and shows or hides the toolbar menu and back arrow. The isAgree field is shared
 * between setAgree and the back-press callback, so back and the toolbar arrow close the activity
 * only while the user agrees. doCreateView must run initToolbar before initView, because setAgree
 * toggles the menu that initToolbar inflates.
 */
package com.zaldanor.android.talralia.agreement.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.zaldanor.android.core.ext.navigate
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.agreement.R
import com.zaldanor.android.talralia.agreement.databinding.FragmentPrivacyBinding
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.base.widget.WebBrowser

class PrivacyAgreementFragment : BaseFragment<FragmentPrivacyBinding>() {

    /**
     * Defaults to true and is overwritten from the arguments in doCreateView before initToolbar
     * reads it.
     */
    private var showDeleteAccountEntry: Boolean = true
    /**
     * Holds the value last passed to setAgree; the back-press callback reads it.
     */
    private var isAgree = true

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            setAgree(true)
        }

        requireView().findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
            setAgree(false)
        }

        // Back only leaves the screen once the policy is agreed to
        activity?.onBackPressedDispatcher?.addCallback(this, object :
            OnBackPressedCallback(true) {
            // The callback stays enabled while the user disagrees, so the press is consumed and
            // nothing happens instead of the system closing the screen.
            override fun handleOnBackPressed() {
                if (isAgree) {
                    activity?.finish()
                }
            }
        })
    }

    private fun initToolbar() {
        binding.naviBar.toolbar.setTitle(R.string.privacy_policy_text_title)
        // Without the entry no menu is inflated, so the setGroupVisible call in setAgree then
        // works on an empty menu.
        if (showDeleteAccountEntry) {
            binding.naviBar.toolbar.inflateMenu(R.menu.data_policy_menu)
            binding.naviBar.toolbar.setOnMenuItemClickListener {
                navigate(R.id.data_manage_fragment)
                true
            }
        }
    }

    private fun initView() {
        // With no URL, no page is added, but the screen still starts in the agreed state below.
        AppViewModel.instance.privacyPolicyUrl?.also {
            val bundle = bundleOf("__key_url" to it)
            childFragmentManager.beginTransaction()
                .replace(R.id.vw, WebBrowser::class.java, bundle)
                .commit()
        }

        // Each creation of the screen starts agreed and stores true again, whatever was stored
        // before.
        setAgree(true)
    }

    private fun setAgree(isAgree: Boolean) {
        PersistData.set("key_has_agreed_privacy_policy", isAgree)

        val toolbar = binding.naviBar.toolbar
        // Items in the default group id 0, such as the data-management entry, are hidden while the
        // user disagrees.
        toolbar.menu.setGroupVisible(0, isAgree)

        this.isAgree = isAgree

        requireView().findViewById<TextView>(R.id.tv_disagree_hint).visibility = if (isAgree) View.GONE else View.VISIBLE
        // Whichever choice is active has its button disabled, so each button only switches to the
        // other state.
        requireView().findViewById<TextView>(R.id.tv_agree).isEnabled = !isAgree
        requireView().findViewById<TextView>(R.id.tv_agree).setTextColor(if (isAgree) Color.WHITE else Color.GRAY)
        requireView().findViewById<TextView>(R.id.tv_agree).background = if (isAgree) ContextCompat.getDrawable(context ?: return, R.drawable.shape_rect_solid_theme_r_100) else null

        requireView().findViewById<TextView>(R.id.tv_disagree).setTextColor(if (isAgree) Color.GRAY else Color.WHITE)
        requireView().findViewById<TextView>(R.id.tv_disagree).isEnabled = isAgree
        requireView().findViewById<TextView>(R.id.tv_disagree).background = if (isAgree) null else ContextCompat.getDrawable(context ?: return, R.drawable.shape_rect_solid_themered_r_100)

        requireView().findViewById<LinearLayout>(R.id.ll_operate).setBackgroundResource(if (isAgree) R.drawable.shape_rect_stroke_theme_r_100 else R.drawable.shape_rect_stroke_themered_r_100)
        requireView().findViewById<View>(R.id.navi_bar).findViewById<Toolbar>(R.id.toolbar).apply {
            // While disagreeing, both the arrow icon and its listener are removed, so the toolbar
            // offers no exit.
            navigationIcon = if (isAgree) ContextCompat.getDrawable(this@PrivacyAgreementFragment.context ?: return, R.drawable.arrow_back_black) else null
            setNavigationOnClickListener(if (isAgree) object: View.OnClickListener{
                override fun onClick(v: View) {
                    activity?.finish()
                }
            } else null)
        }
    }

    /**
     * Arguments are read first because initToolbar depends on showDeleteAccountEntry.
     */
    override fun doCreateView(savedInstanceState: Bundle?) {
        arguments?.also {
            showDeleteAccountEntry = it.getBoolean(Extra_Show_Delete_Account_Entry, true)
        }
        initToolbar()
        initView()
        initListener()
    }

    companion object {
        private const val Extra_Show_Delete_Account_Entry = "extra_show_delete_account_entry"
        /**
         * Builds the arguments that doCreateView reads; the key is private, so callers go through
         * this method.
         */
        fun getPrivacyAgreementBundle(showDeleteAccountEntry: Boolean): Bundle {
            return bundleOf(Extra_Show_Delete_Account_Entry to showDeleteAccountEntry)
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_privacy
}
