/*
 * Bottom sheet that lets the user like or dislike a CMS page and sends the vote to the server
 * through CmsFeedBackViewModel. A vote tap first notifies likeListener, then highlights the chosen
 * option, then posts the vote as JSON. A loading indicator shows while the request runs. The
 * dialog closes only when the view model invokes its first callback; otherwise it stays open for
 * another try.
 */
package com.zaldanor.android.talralia.recognize.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaldanor.android.cmsui.model.JsFeedbackParam
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.recognize.databinding.DialogCmsFeedbackBinding
import com.zaldanor.android.talralia.recognize.vm.CmsFeedBackViewModel
import com.zaldanor.android.talralia.recognize.vm.FeedBackData
import com.zaldanor.base.dialog.BaseBottomDialog
import com.google.gson.Gson

class CmsFeedBackDialog(
    private val jsFeedbackParam: JsFeedbackParam
) : BaseBottomDialog() {

    private lateinit var binding: DialogCmsFeedbackBinding
    /**
     * Set by the caller after construction. It receives "1" for like and "0" for dislike before
     * the request is sent.
     */
    var likeListener: LikeOrDisLikeClickListener? = null

    val vm: CmsFeedBackViewModel = CmsFeedBackViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogCmsFeedbackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListener()
    }

    private fun setListener() {
        binding.llLike.setSingleClickListener {
            likeListener?.click("1")
            setLikeStatus("1")
            sendData2Server("1")
        }
        binding.llDislike.setSingleClickListener {
            likeListener?.click("0")
            setLikeStatus("0")
            sendData2Server("0")
        }
        binding.llReport.setSingleClickListener {
        }
    }

    private fun sendData2Server(value: String) {
        // Without a uid nothing is sent and the dialog stays open, even though the listener and
        // the selection have already been updated.
        jsFeedbackParam.uid ?: return
        binding.pbLoading.visibility = View.VISIBLE
        val feedbackData = FeedBackData(
            jsFeedbackParam.layoutName,
            null,
            "0",
            jsFeedbackParam.uid!!,
            value
        )
        // The vote object is serialized to a JSON string, which the view model receives together
        // with the fixed value "3".
        val params = Gson().toJson(feedbackData)
        vm.feedback(
            "3",
            params,
            {
                binding.pbLoading.visibility = View.GONE
                dismiss()
            }
        ) {
            // The trailing callback only hides the loader. It keeps the dialog and the current
            // selection in place, so the user can vote again.
            binding.pbLoading.visibility = View.GONE
        }
    }

    /**
     * "1" selects like, "0" selects dislike, and any other value clears both, so this never leaves
     * both options selected.
     */
    private fun setLikeStatus(like: String) {
        when (like) {
            "1" -> {
                // like
                binding.llLike.isSelected = true
                binding.llDislike.isSelected = false
            }

            "0" -> {
                // dislike
                binding.llLike.isSelected = false
                binding.llDislike.isSelected = true
            }

            else -> {
                binding.llLike.isSelected = false
                binding.llDislike.isSelected = false
            }
        }
    }

    interface LikeOrDisLikeClickListener {
        fun click(value: String)
    }
}
