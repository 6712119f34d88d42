/*
 * Shows a centred prompt asking the user to rate the app, with the app name put into its message,
 * and offers three choices: rate, give advice, or decline. Every choice ends by dismissing the
 * dialog. Only the rate choice also stores a timestamp, and only the rate and decline choices log
 * an event.
 */
package com.zaldanor.android.talralia.splash.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.databinding.DialogRequestRatingBinding
import com.zaldanor.base.dialog.BaseCenterDialog
import com.zaldanor.base.routers.OpenFeedbackFragmentRequest
import com.zaldanor.base.utils.SystemUtil
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils

class RequestRatingDialog : BaseCenterDialog() {
    private lateinit var binding: DialogRequestRatingBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is assigned here, so onViewCreated can use it only because this method runs
        // first.
        binding = DialogRequestRatingBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogUtils.d("RequestRatingDialog Opening")
        super.onViewCreated(view, savedInstanceState)
        binding.tvRequestContent.text = ResUtils.getString(
            R.string.text_score_alert_content_android, ResUtils.getString(
                R.string.app_name
            )
        )
        binding.tvFiveStars.setSingleClickListener(600L) {
            logEvent("RequestRatingDialog_Rate")
            // The current epoch millis is written under "key_last_rate" before the store is opened
            // and the dialog closes.
            PersistData.set("key_last_rate", System.currentTimeMillis())
            SystemUtil.startMarket(activity)
            dismiss()
        }
        binding.tvSomeAdvice.setSingleClickListener(600L) {
            // Posts a feedback request titled with the suggestion string. This path logs no event
            // and stores no rating time.
            OpenFeedbackFragmentRequest(ResUtils.getString(R.string.setting_text_suggestion)).post()
            dismiss()
        }
        binding.tvCancel.setOnClickListener {
            logEvent("RequestRatingDialog_NoThanks")
            dismiss()
        }
    }


}
