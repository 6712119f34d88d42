/*
 * Shows a full-screen dialog with a sample photo chosen by the A/B-test sample id and a shot
 * button and a close button. The id is turned into a drawable name by reflection. If no drawable
 * matches, the default drawable is used and the id is cleared, so logs and callbacks never carry
 * an id without its own image. A shot logs an event, passes the drawable and id to the callback,
 * then dismisses. Every dismissal, including after a shot or a close, reaches Callback.onDismiss.
 * The isAuto flag only chooses between the auto and manual event names.
 */
package com.zaldanor.android.talralia.recognize.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.databinding.DialogSampleBinding
import com.zaldanor.base.dialog.BaseCenterDialog
import com.zaldanor.data.abtest.AbTestUtil
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils

/**
 * margin is applied as the top margin of the shot button. With the default 0 the button keeps no
 * top offset.
 */
class SampleDialog(private val margin: Int = 0) : BaseCenterDialog() {

    interface Callback {

        /**
         * Receives the drawable actually shown, and null instead of the id when the default image
         * was used.
         */
        fun onShot(drawableRes: Int, sampleUid: String?)

        fun onDismiss()
    }

    private lateinit var binding: DialogSampleBinding

    var callback: Callback? = null

    /**
     * Set by the caller before the user taps. It only switches the logged event names to their
     * auto variants.
     */
    var isAuto: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DialogSampleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.btnShot.layoutParams as? ConstraintLayout.LayoutParams)?.also {
            it.setMargins(0, margin, 0, 0)
        }?.also {
            binding.btnShot.layoutParams = it
        }

        binding.tvHint.text = "${ResUtils.getString(R.string.text_sample_hint_1)}\n${ResUtils.getString(R.string.camera_text_guide_2)}"

        // For example, id 7 looks up the field sample_7, and a null id goes straight to the
        // default drawable.
        var sampleUid = AbTestUtil.getSampleId()
        val drawableResourceByName =
            getDrawableResourceByName(if (sampleUid != null) "sample_${sampleUid}" else null)
        // No matching drawable for this sample id: fall back to the default sample without an id
        if (drawableResourceByName == R.drawable.sample) {
            sampleUid = null
        }

        binding.btnShot.setSingleClickListener(600) {
            if (isAuto) {
                logEvent("photograph_sample_auto_shooting", logEventBundleOf(
                    "id" to (sampleUid ?: "")
                ))
            } else {
                logEvent("photograph_sample_shooting", logEventBundleOf(
                    "id" to (sampleUid ?: "")
                ))
            }


            // Runs before dismiss, so onShot always precedes the onDismiss forwarded from the
            // override.
            callback?.onShot(drawableResourceByName, sampleUid)
            dismiss()
        }

        // Close logs and dismisses without calling onShot, but onDismiss still reaches the
        // callback.
        binding.ivClose.setOnClickListener {
            if (isAuto) {
                logEvent("photograph_sample_auto_close", logEventBundleOf(
                    "id" to (sampleUid ?: "")
                ))
            } else {
                logEvent("photograph_sample_close", logEventBundleOf(
                    "id" to (sampleUid ?: "")
                ))
            }

            dismiss()
        }
        binding.iv.setImageResource(drawableResourceByName)
    }

    @SuppressLint("DiscouragedApi")
    private fun getDrawableResourceByName(imageName: String?): Int {
        return if (imageName.isNullOrEmpty()) {
            R.drawable.sample
        } else {
            try {
                val field = R.drawable::class.java.getDeclaredField(imageName)
                field.getInt(field)
            } catch (e: Exception) {
                if (AppContext.isDebugMode()) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
                R.drawable.sample
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs once the dialog exists and widens its window to fill the screen in both directions.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        callback?.onDismiss()
    }
}
