/*
 * Runs the data-management screen: it loads a page into a web view and lets the user delete their
 * account from a confirmation dialog. Confirming starts a strict chain of view-model calls, and
 * each call's observer starts the next one on success: delete account, initialise the app, load
 * the VIP card, then load the client config. Each step writes its result into the shared
 * AppViewModel singleton before the next request goes out. An error at any step hides the progress
 * indicator, logs the failure and shows a toast, and no later request is made.
 */
package com.zaldanor.android.talralia.agreement.fragment

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.zaldanor.android.core.ext.navigateUp
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.agreement.R
import com.zaldanor.android.talralia.agreement.databinding.FragmentDataManageBinding
import com.zaldanor.android.talralia.agreement.dialog.DeleteAccountDialog
import com.zaldanor.android.talralia.agreement.vm.DataManageViewModel
import com.zaldanor.android.s3uploader.s3.AwsFileUploader
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.ui.ToastUtils
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LoginType
import com.talralia.generatedAPI.kotlinAPI.user.DeleteAccountMessage
import com.talralia.generatedAPI.kotlinAPI.user.GetConfigMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.user.InitialiseMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.vip.GetVipCardMessage
import kotlinx.android.synthetic.main.fragment_data_manage.*

class DataManageFragment : BaseFragment<FragmentDataManageBinding>() {
    // Assigned at the start of doCreateView; the listeners and observers read it, so any use
    // before doCreateView runs throws an uninitialised-property exception.
    private lateinit var vm: DataManageViewModel

    override fun getLayoutResId(): Int {
        return R.layout.fragment_data_manage
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        // Must come before initListener and addSubscription, which both read vm.
        vm = getViewModel(DataManageViewModel::class.java)
        initToolbar()
        initView()
        initListener()
        addSubscription()
    }

    private fun initView() {
        // When no URL is set, the web view gets no client and loads nothing.
        val dataManagementUrl = AppViewModel.getInstance().dataManagementUrl
        if (dataManagementUrl != null) {
            // With a WebViewClient set, links clicked inside the page load in this view and not in
            // an outside browser.
            vw.webViewClient = WebViewClient()
            vw.loadUrl(dataManagementUrl)
        }
    }

    private fun initListener() {
        // The click handler builds a new dialog each time; only confirming inside the dialog
        // starts the deletion chain.
        tv_delete_account.setSingleClickListener(600L) {
            DeleteAccountDialog()
                .setOnDeleteListener(DeleteAccountDialog.OnDeleteListener {
                    // The progress indicator shown here is hidden only by an error handler in the
                    // chain or by the final config success branch.
                    showProgress()
                    vm.deleteAccount()
                })
                .show(childFragmentManager, "delete_account_dialog")
        }

        tv_submit_request.setSingleClickListener(600L) {
        }
    }

    private fun initToolbar() {
        val toolbar = navi_bar.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.data_management_text_title)
        toolbar.setNavigationIcon(R.drawable.arrow_back_black)
        // The back arrow navigates up the navigation stack and does not finish the activity.
        toolbar.setNavigationOnClickListener { navigateUp() }
    }

    // After deletion the app re-initialises as guest, then reloads the VIP card and client config before closing.
    private fun addSubscription() {
        // Each of the four observers is bound to this fragment's lifecycle and passes the raw
        // result to ResponseUtil, which routes it to error or success.
        vm.getObservable(DeleteAccountMessage::class.java).observe(
            this, {
                ResponseUtil.handleResult(
                    it,
                    object : DefaultResponseHandler<DeleteAccountMessage>() {
                        override fun error(e: Throwable?) {
                            super.error(e)
                            hideProgress()
                            LogUtils.e(
                                DeleteAccountMessage::class.java.simpleName + " Requested Failed!",
                                e?.message
                            )
                            ToastUtils.showShort(R.string.error_text_internal_error)
                        }

                        override fun success(data: DeleteAccountMessage?) {
                            super.success(data)
                            LogUtils.d(DeleteAccountMessage::class.java.simpleName + " Requested Successfully!")
                            // User information is removed before the guest login info is built, so
                            // the re-initialisation request carries no data from the deleted
                            // account.
                            AppViewModel.getInstance().removeUserInformation()
                            val newLoginInfo = AppViewModel.getInstance().updateLoginInfo(
                                LoginType.GUEST,
                                "",
                                null
                            )
                            // The InitialiseMessage observer below receives this call's result.
                            vm.initializeApp(newLoginInfo)
                        }
                    })
            }
        )

        // Second step: on success it stores the returned user, access token and additional data,
        // then asks for the VIP card.
        vm.getObservable(InitialiseMessage::class.java).observe(
            this, Observer {
                ResponseUtil.handleResult(
                    it,
                    object : DefaultResponseHandler<InitialiseMessage>() {
                        override fun error(e: Throwable?) {
                            super.error(e)
                            LogUtils.e(
                                InitialiseMessage::class.java.simpleName + " Requested Failed!",
                                e?.message
                            )
                            hideProgress()
                            ToastUtils.showShort(R.string.error_text_internal_error)
                        }

                        override fun success(data: InitialiseMessage?) {
                            super.success(data)
                            // When data is null, nothing is stored and no VIP-card request is
                            // made, so the chain stops here without calling hideProgress.
                            if (data != null) {
                                LogUtils.d(InitialiseMessage::class.java.simpleName + " Requested Successfully!")
                                val user = data.user
                                val userAdditionalData = data.userAdditionalData
                                val accessToken = data.accessToken
                                AppViewModel.getInstance().updateUserAndToken(
                                    user,
                                    accessToken,
                                    userAdditionalData
                                )
                                // The GetVipCardMessage observer below receives this call's
                                // result.
                                vm.getVipCard()
                            }
                        }
                    }
                )
            })

        // Third step: on success it saves the VIP info and then requests the client config.
        vm.getObservable(GetVipCardMessage::class.java).observe(
            this, {
                ResponseUtil.handleResult(
                    it,
                    object : DefaultResponseHandler<GetVipCardMessage>() {
                        override fun error(e: Throwable?) {
                            super.error(e)
                            LogUtils.e(
                                GetVipCardMessage::class.java.simpleName + " Requested Failed!",
                                e?.message
                            )
                            hideProgress()
                            ToastUtils.showShort(R.string.error_text_internal_error)
                        }

                        override fun success(data: GetVipCardMessage?) {
                            super.success(data)
                            LogUtils.d(GetVipCardMessage::class.java.simpleName + " Requested Successfully!")
                            // As in the step before, null data stops the chain with no further
                            // request and no hideProgress.
                            if (data != null) {
                                val vipInfo = data.vipInfo
                                AppViewModel.getInstance().updateUserVipInfo(vipInfo)
                                vm.getClientConfig()
                            }
                        }
                    })
            })

        // Last step: this is the only success path that hides the progress indicator and closes
        // the screen.
        vm.getObservable(GetConfigMessage::class.java).observe(
            this, Observer {
                ResponseUtil.handleResult(
                    it,
                    object : DefaultResponseHandler<GetConfigMessage>() {
                        override fun error(e: Throwable?) {
                            super.error(e)
                            LogUtils.e(
                                GetConfigMessage::class.java.simpleName + " Requested Failed!",
                                e?.message
                            )
                            hideProgress()
                            ToastUtils.showShort(R.string.error_text_internal_error)
                        }

                        override fun success(data: GetConfigMessage?) {
                            super.success(data)
                            LogUtils.d(GetConfigMessage::class.java.simpleName + " Requested Successfully!")
                            if (data != null) {
                                val clientConfig = data.config
                                data.otherConfigs
                                // The config is stored before the uploader is set up and before
                                // the activity finishes.
                                AppViewModel.getInstance().setClientConfig(clientConfig)
                                hideProgress()
                                AwsFileUploader.init()
                                // The safe call does nothing if the fragment is no longer attached
                                // to an activity.
                                activity?.finish()
                            }
                        }
                    }
                )
            })
    }

}
