/*
 * Shows a bottom sheet that collects a star rating and written feedback and reports them through
 * OnBirdingCameraDialogCallback. The rating bar starts at the given star count, and every rating
 * change rewrites the title through setHint. The submit button stays dimmed and unclickable until
 * the text box holds at least one character. The close and submit buttons both pass the current
 * rating to the callback first and then dismiss the dialog, while back presses and outside touches
 * are ignored.
 */
package com.zaldanor.android.talralia.recognize.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.databinding.DialogBirdingCameraSurveyBinding
import com.zaldanor.base.dialog.BaseBottomDialog
import com.zaldanor.utils.app.ResUtils

class BirdingCameraSurveyDialog : BaseBottomDialog {

    private lateinit var binding: DialogBirdingCameraSurveyBinding

    /**
     * Starting star count for the rating bar and title. The no-argument constructor supplies 0 and
     * a null callback, so both buttons then only dismiss.
     */
    private val initStar: Int
    private val callback: OnBirdingCameraDialogCallback?

    constructor() : this(0, null)
    constructor(initStar: Int, callback: OnBirdingCameraDialogCallback?) {
        this.initStar = initStar
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_birding_camera_survey, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches cannot close the dialog, so every exit goes through the
        // close or submit button and reaches the callback.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        initView()
        initListener()
        binding.etContent.requestFocus()
        // This runs after initListener, so the button starts disabled and dimmed, and only
        // afterTextChanged enables it again.
        binding.tvSubmit.isClickable = false
        binding.tvSubmit.alpha = 0.6f
    }

    private fun initView() {
        binding.ratingBar.setRating(initStar)
        setHint(initStar)
    }

    private fun initListener() {
        binding.tvSurveyClose.setSingleClickListener {
            callback?.onDismissClick(this, binding.ratingBar.rating)
            dismiss()
        }

        binding.ratingBar.setOnRatingChangeListener { _, rating, _ ->
            setHint(rating)
        }

        binding.tvSubmit.setSingleClickListener {
            val rating = binding.ratingBar.rating
            val content = binding.etContent.text?.toString()
            callback?.onSubmitClick(this, rating, content)
            dismiss()
        }

        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Plain let is used rather than ?.let, so a null Editable still reaches
                // isNullOrEmpty and disables the button just like empty text.
                s?.toString().let {
                    binding.tvSubmit.isClickable = !it.isNullOrEmpty()
                    binding.tvSubmit.alpha = if (!it.isNullOrEmpty()) 1f else 0.6f
                }
            }
        })
    }

    /**
     * Ratings of 2 or less, including the default 0, show photoenhance_satisfactionno_text. A
     * rating of 3 or more shows photoenhance_satisfactionyes_text.
     */
    private fun setHint(rating: Int) {
        binding.tvDialogTitle.text = if (rating <= 2) {
            ResUtils.getString(R.string.photoenhance_satisfactionno_text)
        } else {
            ResUtils.getString(R.string.photoenhance_satisfactionyes_text)
        }
    }

    companion object {

        /**
         * Does nothing when fragmentManager is null. Java callers get a static method but must
         * pass all three arguments, because the default for initStar exists only in Kotlin.
         */
        @JvmStatic
        fun show(
            initStar: Int = 0,
            callback: OnBirdingCameraDialogCallback?,
            fragmentManager: FragmentManager?
        ) {
            if(fragmentManager == null) return
            BirdingCameraSurveyDialog(initStar, callback)
                .show(fragmentManager, "__birding_camera_survey_dialog__")
        }
    }

    interface OnBirdingCameraDialogCallback {
        fun onDismissClick(dialog: BaseBottomDialog, rating: Int)
        fun onSubmitClick(dialog: BaseBottomDialog, rating: Int, feedback: String?)
    }
}
