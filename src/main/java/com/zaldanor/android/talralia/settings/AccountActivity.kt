/*
 * On each tap of the sign-in button, reads the trimmed e-mail and the untrimmed password and sends
 * them through SignUpViewModel. On success it stores the login details and the returned user and
 * token in AppViewModel, then finishes with RESULT_OK. A failure shows a toast, and the screen
 * stays open for another try.
 */
package com.zaldanor.android.talralia.settings

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.zaldanor.android.talralia.settings.vm.SignUpViewModel
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LoginType
import com.zaldanor.component.generatedAPI.kotlinAPI.user.LoginOrCreateMessage
import com.zaldanor.utils.ui.ToastUtils

/**
 * Signs in with an e-mail and password; the server creates the account when the e-mail is new.
 */
class AccountActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_FROM_LOGIN_POLICY = "extra_from_login_policy"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)
        val vm = ViewModelProvider(this).get(SignUpViewModel::class.java)
        findViewById<android.view.View>(R.id.btn_sign_in).setOnClickListener {
            // Only the e-mail is trimmed. Spaces in the password are kept as typed.
            val email = findViewById<EditText>(R.id.et_email).text.toString().trim()
            val password = findViewById<EditText>(R.id.et_password).text.toString()
            // Each tap starts a new request and observes it with this activity's lifecycle.
            vm.signUpWithEmail(email, password).observe(this) {
                ResponseUtil.handleResult(it, object : DefaultResponseHandler<LoginOrCreateMessage>() {
                    override fun success(data: LoginOrCreateMessage?) {
                        // A success without a message changes nothing, and the screen stays open.
                        data ?: return
                        // The credentials are recorded in AppViewModel as an e-mail login.
                        AppViewModel.getInstance().updateLoginInfo(LoginType.EMAIL, email, password)
                        AppViewModel.getInstance().updateUserAndToken(data.user, data.accessToken, null)
                        setResult(RESULT_OK)
                        finish()
                    }

                    override fun error(e: Throwable?) {
                        super.error(e)
                        // The base handler's error handling runs first, and then this screen's
                        // toast is shown.
                        ToastUtils.showShort(R.string.account_text_sign_in_failed)
                    }
                })
            }
        }
    }
}
