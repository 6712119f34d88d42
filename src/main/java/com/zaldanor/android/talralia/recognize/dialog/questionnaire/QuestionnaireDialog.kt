/*
 * Shows a centred questionnaire prompt that cannot be cancelled, puts the app name into its title,
 * and passes its two buttons on to a listener. After the view is inflated into the binding,
 * onViewCreated logs an open event, fills in the title and wires the close icon and the
 * take-questionnaire button. It then blocks closing by back press or by a touch outside. The
 * dialog never dismisses itself here. Both paths only call the listener, which can be given in the
 * constructor or replaced later.
 */
package com.zaldanor.android.talralia.recognize.dialog.questionnaire

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.databinding.DialogQuestionnaireBinding
import com.zaldanor.base.dialog.BaseCenterDialog
import com.zaldanor.base.presenter.ILogEvent
import com.zaldanor.utils.app.ResUtils

class QuestionnaireDialog(private var listener: OnTakeQuestionnaireClickListener? = null)  : BaseCenterDialog() {
    /**
     * Set in onCreateView, and reading it earlier throws. That is why initView and the click
     * wiring run only from onViewCreated.
     */
    private lateinit var binding: DialogQuestionnaireBinding

    interface OnTakeQuestionnaireClickListener {
        fun onClick(dialog: QuestionnaireDialog)
        fun onDismiss(dialog: QuestionnaireDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogQuestionnaireBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        logEvent("questionnaire_dialog_open")
        initView()
        binding.ivDialogClose.setSingleClickListener {
            logEvent("questionnaire_dialog_close")
            listener?.onDismiss(this)
        }
        binding.btnTakeQuestionnaire.setSingleClickListener {
            listener?.onClick(this)
        }

        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    private fun initView() {
        binding.tvQuestionnaireTitle.text = ResUtils.getString(
            R.string.questionnaire_text_title,
            ResUtils.getString(R.string.app_name)
        )
    }

    /**
     * The click lambdas read this field when they fire, so a listener set after the view exists
     * still gets the clicks. If it is null, both buttons do nothing.
     */
    fun setQuestionnaireListener(listener: OnTakeQuestionnaireClickListener?) {
        this.listener = listener
    }
}
