/*
 * Sends a support-ticket message asking to cancel a subscription, tagged by which
 * subscription-management page it came from. The email and a one-element tag list go to the
 * repository's cancelSubscriptionMessage call, and request wraps that call with
 * SendSupportTicketMessage as the expected response type.
 */
package com.zaldanor.android.talralia.settings.vm

import androidx.lifecycle.LiveData
import com.zaldanor.base.repository.UserRepository
import com.zaldanor.base.viewmodel.BaseViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.ManagerSubscriptionPageType
import com.zaldanor.component.generatedAPI.kotlinAPI.support.SendSupportTicketMessage
import com.zaldanor.network.model.Resource

class MembershipManageViewModel : BaseViewModel() {


  fun sendCancelSubscriptionMessage(
    email: String,
    type: ManagerSubscriptionPageType
  ): LiveData<Resource<SendSupportTicketMessage>> {
    val tags = mutableListOf<String>()
    // Exactly one tag is added. For any page type other than PAGE1 or PAGE2, the list holds one
    // empty string rather than being empty.
    tags.add(
      when (type) {
        ManagerSubscriptionPageType.PAGE1 -> {
          TAG1
        }
        ManagerSubscriptionPageType.PAGE2 -> {
          TAG2
        }
        else -> {
          ""
        }
      }
    )

    return request(
      SendSupportTicketMessage::class.java,
      UserRepository.getInstance().cancelSubscriptionMessage(email, tags)
    )
  }

  companion object {
    const val TAG1 = "cancel_in_five_days"
    const val TAG2 = "cancel_at_eighth_day"
  }
}
