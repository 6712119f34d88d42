/*
 * Sends the text typed on the feedback screen to support. The send button trims the text, requests
 * a support ticket through the shared BaseViewModel, and on success shows a toast and goes back.
 * The optional title comes from the fragment arguments, set under ARG_TITLE by whoever opens the
 * fragment.
 */
package com.zaldanor.android.talralia.settings.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zaldanor.android.talralia.settings.R
import com.zaldanor.base.repository.UserRepository
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.base.viewmodel.BaseViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.support.SendSupportTicketMessage
import com.zaldanor.utils.ui.ToastUtils

/**
 * A text box whose message goes to the support team as a ticket tagged "feedback".
 */
class FeedbackFragment : Fragment(R.layout.fragment_feedback) {
    companion object {
        const val ARG_TITLE = "arg_title"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without the argument, the layout's own title stays.
        arguments?.getString(ARG_TITLE)?.let { view.findViewById<TextView>(R.id.tv_title).text = it }
        val vm = ViewModelProvider(this).get(BaseViewModel::class.java)
        view.findViewById<View>(R.id.btn_send).setOnClickListener {
            val text = view.findViewById<EditText>(R.id.et_feedback).text.toString().trim()
            // Blank or whitespace-only input sends nothing.
            if (text.isEmpty()) return@setOnClickListener
            // Each tap starts its own request and observer, tied to the view's lifecycle.
            vm.request(SendSupportTicketMessage::class.java,
                UserRepository.getInstance().sendSupportTicketMethod(null, listOf("feedback"), text)
            ).observe(viewLifecycleOwner) {
                ResponseUtil.handleResult(it, object : DefaultResponseHandler<SendSupportTicketMessage>() {
                    override fun success(data: SendSupportTicketMessage?) {
                        ToastUtils.showShort(R.string.feedback_text_sent)
                        // Leaves the screen through the back dispatcher; a fragment with no
                        // activity skips this step.
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                })
            }
        }
    }
}
