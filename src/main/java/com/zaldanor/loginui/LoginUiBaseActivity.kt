/*
 * Base for login screens that starts Google sign-in and handles the results coming back. onCreate
 * posts a create request and builds a GoogleSignInClient that asks for an ID token and the email.
 * googleAuth uses that client to open the sign-in screen with request code 18. onActivityResult
 * then either wraps the account in a GoogleLoginResult on a SetCompletedTaskRequest, or shows a
 * failure toast, logs an event and hides progress. The client exists only after onCreate, so
 * googleAuth must not run before it.
 */
package com.zaldanor.loginui

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.agreement.EnableCookieControlRequest
import com.zaldanor.android.core.route.agreement.IsCookieControlEnabledRequest
import com.zaldanor.android.core.route.loginUi.JumpConvertPageRequest
import com.zaldanor.android.core.route.loginUi.LoginUiActivityCreateRequest
import com.zaldanor.android.core.route.loginUi.LoginUiLogEventsRequest
import com.zaldanor.android.core.route.loginUi.SetCompletedTaskRequest
import com.zaldanor.android.ui.base.BaseActivity
import com.zaldanor.bean.GoogleLoginResult
import com.zaldanor.utils.ui.ToastUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

abstract class LoginUiBaseActivity : BaseActivity() {

    /**
     * Null until onCreate runs initGoogleSignIn; googleAuth reaches it through ?., so before that
     * it only logs the click and never opens sign-in.
     */
    private var googleSignInClient: GoogleSignInClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoginUiActivityCreateRequest().post()
        initGoogleSignIn()
    }

    private fun initGoogleSignIn() {
        // Adds a request for an ID token and the email to the default sign-in options; the token's
        // client id is read from the app config under GOOGLE_LOGIN_TOKEN.
        val googleSignInGso = GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_SIGN_IN
        ).requestIdToken(
            AppContext.getConfig("GOOGLE_LOGIN_TOKEN")
        ).requestEmail().build()
        googleSignInClient = GoogleSignIn.getClient(this, googleSignInGso)

    }

    fun googleAuth() {
        // Cookie control is enabled only when this check returns null; any non-null result, even
        // false, leaves it as it is.
        val isControlled = IsCookieControlEnabledRequest().toResult()
        if (isControlled == null) {
            EnableCookieControlRequest(true).post()
        }
        val bundle = bundleOf(
            Pair("target", "google")
        )
        LoginUiLogEventsRequest("vip_login_click", bundle).post()
        googleSignInClient?.apply {
            LoginUiLogEventsRequest("google").post()
            // Progress is shown before the sign-in screen opens; the failure branches and unknown
            // request codes in onActivityResult hide it again.
            showProgress()
            // request code 18: Google sign-in
            startActivityForResult(this.signInIntent, 18)
        }
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            18 -> {
                // A non-OK result code and a missing intent both take the failure branch below.
                if (resultCode == RESULT_OK && data != null) {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    if (task != null) {
                        val result = try {
                            // getResult throws ApiException when sign-in failed; the catch shows
                            // the toast, logs the failure, hides progress and returns, so no
                            // result is posted.
                            task.getResult(ApiException::class.java)
                        } catch (e: ApiException) {
                            ToastUtils.showLong(com.zaldanor.loginui.R.string.text_login_fail)
                            LoginUiLogEventsRequest("vip_login_fail").post()
                            hideProgress()
                            return
                        }
                        val googleLoginResult = GoogleLoginResult(
                            id = result?.id,
                            idToken = result?.idToken,
                            photoUrl = result?.photoUrl.toString(),
                            email = result?.email,
                            displayName = result?.displayName
                        )
                        SetCompletedTaskRequest().also {
                            it.data = googleLoginResult
                        }.post()
                    }
                }else{
                    ToastUtils.showLong(com.zaldanor.loginui.R.string.text_login_fail)
                    LoginUiLogEventsRequest("vip_login_fail").post()
                    hideProgress()
                }
            }
            6143 -> {
                // Success is logged on RESULT_OK and failure on -2; other codes log nothing, and
                // JumpConvertPageRequest is posted in every case.
                if (resultCode == RESULT_OK) {
                    LoginUiLogEventsRequest("vip_login_success").post()
                } else if (resultCode == -2) {
                    LoginUiLogEventsRequest("vip_login_fail").post()
                }
                JumpConvertPageRequest().post()
            }
            else -> {
                // Any other request code only hides the progress indicator.
                hideProgress()
            }
        }
    }

}
