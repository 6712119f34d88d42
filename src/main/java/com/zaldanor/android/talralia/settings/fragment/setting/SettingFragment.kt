/*
 * Builds the settings screen, where each row logs an analytics event and then either navigates
 * within the fragment graph or posts a request object for another module to handle. doCreateView
 * runs setup in a fixed order: log the page view, set up the toolbar, bind the current values,
 * attach the click handlers, then pad for the navigation bar. Premium status is driven by the
 * observed vipInfo, the auto-save switch by a persisted flag, and the new-terms row is rechecked
 * on every resume. A testing section is shown and wired only in debug mode and offers shortcuts
 * into purchase, notification and rating flows.
 */
package com.zaldanor.android.talralia.settings.fragment.setting

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.finish
import com.zaldanor.android.core.ext.navigate
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.core.route.adjust.SendTrackEventRequest
import com.zaldanor.android.core.route.agreement.NeedUpdateAgreementRequest
import com.zaldanor.android.core.route.agreement.OpenPrivacyPolicyPageRequest
import com.zaldanor.android.core.route.agreement.OpenTermsOfUsePageRequest
import com.zaldanor.android.core.route.analysis.DeviceInfoChangeRequest
import com.zaldanor.android.core.route.analysis.UpdateAdvertisingIdRequest
import com.zaldanor.android.core.route.debugtool.EnableDebugToolRequest
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.HowToReminderActivity
import com.zaldanor.android.talralia.NoNotificationAccessActivity
import com.zaldanor.android.talralia.SkuString
import com.zaldanor.android.talralia.settings.R
import com.zaldanor.android.talralia.settings.databinding.FragmentSettingBinding
import com.zaldanor.android.talralia.settings.dialog.SelectLanguageDialog
import com.zaldanor.android.ui.base.FragmentHelper
import com.zaldanor.android.ui.base.RuntimePermissionActivity
import com.zaldanor.base.BaseApplication
import com.zaldanor.base.config.ConfigConstants
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.routers.OpenAccountActivityRequest
import com.zaldanor.base.routers.OpenBillingActivityRequest
import com.zaldanor.base.routers.OpenDetailActivityRequest
import com.zaldanor.base.routers.OpenFeedbackFragmentRequest
import com.zaldanor.base.routers.OpenManageMembershipActivityRequest
import com.zaldanor.base.routers.OpenPremiumCenterFragmentRequest
import com.zaldanor.base.routers.OpenRequestRatingDialogRequest
import com.zaldanor.base.routers.PurchaseSuccessRequest
import com.zaldanor.base.share.ShareUtil
import com.zaldanor.base.utils.applyNavigationBarPadding
import com.zaldanor.base.utils.LocaleManager
import com.zaldanor.base.utils.SystemUtil
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.ManagerSubscriptionPageType
import com.zaldanor.data.abtest.AbTestUtil
import com.zaldanor.data.events.ChangeLanguageEvent
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.permission.PermissionUtils
import com.zaldanor.utils.permission.callback.PermissionResultCallback
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.ui.ToastUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Settings screen hosted in FragmentSettingBinding; all state it shows comes from AppViewModel,
 * PersistData, ConfigConstants or request results rather than fields of its own.
 */
class SettingFragment : BaseFragment<FragmentSettingBinding>() {
    override val layoutId: Int
        get() = R.layout.fragment_setting

    /**
     * Order matters here: initView writes the saved auto-save state into the switch before
     * initClickEvents attaches its listener, so restoring the value happens with no listener yet
     * installed.
     */
    @SuppressLint("RestrictedApi")
    override fun doCreateView(savedInstanceState: Bundle?) {
        logEvent("settings_page")
        initToolbar()
        initView()
        initClickEvents()
        binding.llSettingContent.applyNavigationBarPadding()
    }

    private fun initToolbar() {
        binding.naviBar.toolbar.setTitle(R.string.setting_text_title)
        binding.naviBar.toolbar.setNavigationIcon(R.drawable.arrow_back_black)
        // The back arrow finishes the whole host activity instead of popping this fragment; if the
        // fragment is detached, activity is null and the tap does nothing.
        binding.naviBar.toolbar.setNavigationOnClickListener { _ ->
            activity?.finish()
        }
    }

    @SuppressLint("RestrictedApi", "SetTextI18n")
    private fun initView() {
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed; every vipInfo
        // emission refreshes both the status subtitle and the membership row.
        AppViewModel.instance.vipInfo.observe(viewLifecycleOwner) {
            if (!it.isVip) {
                // The subtitle is the status label followed by the free or premium text, joined
                // with no separator beyond what the strings contain.
                binding.vipSupportItem.setSubtitle(
                    ResUtils.getString(R.string.text_status_with_colon) +
                            ResUtils.getString(R.string.setting_cell_my_premium_service_free)
                )
            } else {
                binding.vipSupportItem.setSubtitle(
                    ResUtils.getString(R.string.text_status_with_colon) +
                            ResUtils.getString(R.string.setting_cell_my_premium_service_premium)
                )
            }
            // membershipManageType is read from AppViewModel statically, so this visibility is
            // only re-evaluated when vipInfo emits, not when that type alone changes.
            if (AppViewModel.membershipManageType != ManagerSubscriptionPageType.NONE) {
                binding.membershipManageItem.visibility = View.VISIBLE
            } else {
                binding.membershipManageItem.visibility = View.GONE
            }
        }
        // The testing block is both shown and populated only in debug mode; its click handlers are
        // still attached in initClickEvents regardless.
        if (AppViewModel.isDebugMode()) {
            binding.testingOptions.visibility = View.VISIBLE
            initTestOptions()
        } else {
            binding.testingOptions.visibility = View.GONE
        }

        if (ConfigConstants.ENABLE_FAQ_SETTING_OPTION) {
            binding.faqItem.visibility = View.VISIBLE
        } else {
            binding.faqItem.visibility = View.GONE
        }

        // Same key the switch listener writes; it falls back to false when nothing has been stored
        // yet.
        binding.autoSaveImageItem.switchCheckedStatus =
            PersistData.get("key_enable_auto_save_images", false)
    }

    override fun onResume() {
        super.onResume()
        // The result may be null; comparing with true treats null like false and hides the row,
        // and the check runs on each resume so a change made elsewhere shows when returning.
        val isAgreementUpdated = NeedUpdateAgreementRequest().toResult()
        if (isAgreementUpdated == true) {
            binding.newTermsOfUseItem.visibility = View.VISIBLE
        } else {
            binding.newTermsOfUseItem.visibility = View.GONE
        }
    }

    private fun initClickEvents() {
        binding.vipSupportItem.setOnClickListener {
            logEvent(
                "settings_my_premium_service",
                bundleOf("type" to if (AppViewModel.isVip) "Vip" else "NoVip")
            )
            // The event type and this branch read AppViewModel.isVip at tap time, not the value
            // last delivered to the vipInfo observer above.
            if (AppViewModel.isVip) {
                OpenPremiumCenterFragmentRequest("setting_my_premium_service").post()
            } else {
                OpenBillingActivityRequest("my_premium_service").post()
            }
        }
        binding.membershipManageItem.apply {
            setOnClickListener {
                logEvent("settings_manage_membership")
                OpenManageMembershipActivityRequest("setting_manage_membership").post()
            }
        }
        binding.accountItem.setSingleClickListener(600) {
            logEvent("settings_account")
            OpenAccountActivityRequest().post()
        }
        binding.feedbackItem.setOnClickListener {
            logEvent("settings_feedback")
            navigate(R.id.feedback_fragment)
        }
        binding.aboutItem.setOnClickListener {
            logEvent("settings_about_us")
            navigate(R.id.about_fragment)
        }
        binding.settingShare.setSingleClickListener {
            logEvent("settings_share_to_friends")
            ShareUtil.shareAPP(context)
        }
        binding.faqItem.setSingleClickListener {
            logEvent("settings_faq_and_help")
            navigate(R.id.action_setting_to_faq)
        }
        binding.suggestionItem.setSingleClickListener {
            logEvent("settings_suggestions_issues")
            OpenFeedbackFragmentRequest(ResUtils.getString(R.string.setting_text_suggestion)).post()
        }
        binding.profileItem.setOnClickListener {
            logEvent("settings_edit_profile")
            navigate(R.id.profile_fragment)
        }
        binding.privacyItem.setOnClickListener {
            logEvent("settings_privacy_policy")
            OpenPrivacyPolicyPageRequest(true).post()
        }
        binding.termItem.setOnClickListener {
            logEvent("settings_terms_of_services")
            OpenTermsOfUsePageRequest().post()
        }
        binding.rateItem.setOnClickListener {
            logEvent("settings_rate_and_review")
            // The store is opened before the tracking event is posted; both happen on each tap.
            SystemUtil.startMarket(activity)
            SendTrackEventRequest("AJ_rate").post()
        }
        binding.languageSettingItem.setOnClickListener {
            logEvent("settings_set_language")
            // After a locale is chosen, it is stored on the application, the view model refreshes
            // its locale, a ChangeLanguageEvent is broadcast, device-info and advertising-id
            // updates are requested, and finally the screen closes, all in that order.
            SelectLanguageDialog().setListener { newLocale: Locale ->
                logEvent("set_language_choose", bundleOf("type" to newLocale.language))
                LocaleManager.getInstance().setNewLocale(BaseApplication.getInstance(), newLocale)
                AppViewModel.instance.updateLocale()
                EventBus.getDefault().post(ChangeLanguageEvent())
                DeviceInfoChangeRequest("device_info_changed").post()
                UpdateAdvertisingIdRequest().post()
                finish()
            }.show(activity)
        }
        // The flag is written directly on Android 13 and above, when switching off, or when
        // storage permission is already held; only turning it on below Android 13 without
        // permission goes through the runtime request, e.g. on API 30 a first enable waits for the
        // grant before anything is saved.
        binding.autoSaveImageItem.setSwitchListener { _, isChecked ->

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                logEvent("settings_autosaveimages_click", logEventBundleOf("status" to isChecked))
                PersistData.set("key_enable_auto_save_images", isChecked)
                return@setSwitchListener
            }

            if (!isChecked) {
                logEvent("settings_autosaveimages_click", logEventBundleOf("status" to isChecked))
                PersistData.set("key_enable_auto_save_images", isChecked)
                return@setSwitchListener
            }

            val hasPermission = PermissionUtils.hasPermissions(
                activity, PermissionUtils.STORAGE
            )

            if (hasPermission) {
                logEvent("settings_autosaveimages_click", logEventBundleOf("status" to isChecked))
                PersistData.set("key_enable_auto_save_images", isChecked)
                return@setSwitchListener
            }

            (activity as? RuntimePermissionActivity)?.let { runtimePermissionActivity ->

                PersistData.set("key_has_requested_storage_permission", true)

                // Before this request, a separate persisted flag records that storage permission
                // has been asked for; the auto-save flag itself is written only once every
                // permission is granted.
                PermissionUtils.checkPermission(
                    runtimePermissionActivity, PermissionUtils.STORAGE,
                    object : PermissionResultCallback {
                        // isChecked is captured from the switch event, so this always saves the
                        // value the user toggled to, which on this path is true.
                        override fun onGetAllPermissions() {
                            logEvent(
                                "settings_autosaveimages_click",
                                logEventBundleOf("status" to isChecked)
                            )
                            PersistData.set("key_enable_auto_save_images", isChecked)
                        }

                        // A denial leaves the stored flag untouched and just flips the switch back
                        // off so the UI matches it.
                        override fun onPermissionNotGranted(vararg permissions: String): Boolean {
                            ToastUtils.showShort(R.string.text_permission_denied_try_after)
                            binding.autoSaveImageItem.switchCheckedStatus = false
                            return true
                        }

                        // When a rationale is due, the switch is reset and a dialog offers a jump
                        // to the app's system settings; cancelling only dismisses it.
                        override fun showPermissionsRationale(vararg permissions: String): Boolean {
                            binding.autoSaveImageItem.switchCheckedStatus = false
                            val msg = ResUtils.getString(
                                R.string.text_set_permission_in_settings,
                                ResUtils.getString(R.string.text_camera_permission)
                            )
                            // Any failure while building or showing the dialog is swallowed; the
                            // stack trace is logged only in debug builds.
                            try {
                                AlertDialog.Builder(runtimePermissionActivity)
                                    .setTitle(R.string.permission_dialog_title)
                                    .setMessage(
                                        msg
                                    )
                                    .setPositiveButton(R.string.permission_dialog_to_set) { _, _ ->
                                        PermissionUtils.toSetPermission(
                                            runtimePermissionActivity
                                        )
                                    }
                                    .setNegativeButton(R.string.permission_dialog_cancel, null)
                                    .create().show()
                            } catch (e: Exception) {
                                if (AppContext.isDebugMode) {
                                    LogUtils.e(Log.getStackTraceString(e))
                                }
                            }
                            return true
                        }
                    })
            }
        }
        // Unlike termItem, this row opens the terms page with true passed to the request.
        binding.newTermsOfUseItem.setSingleClickListener {
            logEvent("settings_new_terms_of_use")
            OpenTermsOfUsePageRequest(true).post()
        }

        binding.settingOpenHowToReminderActivity.setSingleClickListener {
            HowToReminderActivity.start(context)
        }

        binding.settingSendTrialNotification.setSingleClickListener {
            // Debug shortcut that fakes a one-day trial purchase for the sku "test"; the result is
            // ignored and the toast is shown regardless.
            PurchaseSuccessRequest(
                sku = "test",
                isTrial = true,
                notifyOpened = true,
                trialDays = 1
            ).toResult()
            ToastUtils.showShort("Notification Sent")
        }

        binding.settingOpenNoNotificationAccessActivity.setSingleClickListener {
            NoNotificationAccessActivity.open(context, bundleOf())
        }

        binding.settingOpenPremiumCenter.setSingleClickListener {
            OpenPremiumCenterFragmentRequest("setting_my_premium_service").post()
        }

        binding.settingOpenPremiumWelcome.setSingleClickListener {
            // The fragment class is loaded by its name string at runtime, so this module holds no
            // compile-time reference to it.
            val cls = Class.forName("com.zaldanor.android.talralia.payment.fragment.PremiumFragment")
                ?: return@setSingleClickListener
            FragmentHelper.open(cls).launch(context)
        }

        binding.settingOpenManageMembership.setSingleClickListener {
            OpenManageMembershipActivityRequest("setting_manage_membership").post()
        }

        binding.settingOpenCustomRatingDialog.setSingleClickListener(600) {
            // Without a host activity there is no fragment manager, and the tap is ignored.
            val fragmentManager = activity?.supportFragmentManager ?: return@setSingleClickListener
            OpenRequestRatingDialogRequest(fragmentManager).post()
        }

        binding.settingOpenBillingPage.setSingleClickListener {
            showBillingPageInput()
        }

        binding.settingOpenDetainPage.setSingleClickListener {
            // Debug entry into the detain page with the retain sku and fixed source strings.
            AbTestUtil.toPurchaseDetainPage(
                SkuString.retainSku,
                "my_premium_service",
                "debug_open_detain"
            )
        }

        binding.settingOpenRetainPage.setSingleClickListener {
            // Same as the detain shortcut but for the retain flow, also passing 1001 as its last
            // argument.
            AbTestUtil.toConvertRetain(
                SkuString.retainSku,
                "my_premium_service",
                "debug_open_retain",
                1001
            )
        }

        // Every change of this switch posts a request with the new state.
        binding.enableDebugTool.setOnCheckedChangeListener { _, isChecked ->
            EnableDebugToolRequest(isChecked).post()
        }

        binding.btnOpenUid.setSingleClickListener {
            // The field text is passed as-is, including an empty string; no validation happens
            // here.
            val uidInput = binding.etUid.text.toString()
            OpenDetailActivityRequest(null, uidInput).post()
        }
    }

    private fun showBillingPageInput() {
        val dialog = BillingPageInputDialog()
        // Shown as a child of this fragment with an empty tag.
        dialog.show(childFragmentManager, "")
    }

    private fun initTestOptions() {
        // When there is no user or no userId, null is passed and the field shows nothing.
        binding.tvUserid.setText(AppViewModel.instance.user.value?.userId?.toString())

        // The advertising ID lookup blocks, so it runs on Dispatchers.Default and only the text
        // update switches back to Main; it is skipped when there is no context.
        context?.let { context ->
            lifecycleScope.launch(Dispatchers.Default) {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                withContext(Dispatchers.Main) {
                    binding.tvAdId.setText(adInfo.id)
                }
            }
        }

    }

    /**
     * The close event is logged before super.onDestroy so it is sent while the fragment is still
     * intact.
     */
    override fun onDestroy() {
        logEvent("settings_close")
        super.onDestroy()
    }
}
