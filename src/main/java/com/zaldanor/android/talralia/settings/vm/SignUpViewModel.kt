/*
 * Signs up a new account by email. The given credentials are packed into a LoginInfo marked as an
 * email login and passed to the repository's sign-up call. request wraps that call with
 * LoginOrCreateMessage as the expected response type.
 */
package com.zaldanor.android.talralia.settings.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zaldanor.base.repository.UserRepository
import com.zaldanor.base.viewmodel.BaseViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LoginType
import com.zaldanor.component.generatedAPI.kotlinAPI.user.LoginInfo
import com.zaldanor.component.generatedAPI.kotlinAPI.user.LoginOrCreateMessage
import com.zaldanor.network.model.Resource

class SignUpViewModel : BaseViewModel() {

  var email: MutableLiveData<String> = MutableLiveData()
  var password: MutableLiveData<String> = MutableLiveData()

  fun signUpWithEmail(email: String, password: String): LiveData<Resource<LoginOrCreateMessage>> {
    return request(
      LoginOrCreateMessage::class.java,
      UserRepository.getInstance().signUpWithEmailMethod(
        LoginInfo().apply {
          // The email serves as the login key, and the login type is set to EMAIL to mark this as
          // an email sign-up.
          this.loginKey = email
          this.loginPassword = password
          this.loginType = LoginType.EMAIL
        }
      )
    )
  }
}
