/*
 * Shows a centred dialog with a feeder item's name and scrollable description, and posts analytics
 * events when it appears and when it is closed. The static start entry point does nothing for a
 * null item. Otherwise it builds the dialog from the uid, item and origin and shows it. Both
 * events share one bundle getter built from those three values.
 */
package com.zaldanor.android.talralia.recognize.dialog

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.core.route.analysis.LogEventRequest
import com.zaldanor.android.talralia.recognize.databinding.DialogFeedingBirdDescriptionBinding
import com.zaldanor.android.talralia.splash.FoodFeederItem
import com.zaldanor.base.dialog.BaseCenterDialog

class FeedingBirdDescDialog : BaseCenterDialog {

    companion object {

        /**
         * A null item returns early, so this entry point only shows the dialog when there is an
         * item to describe. The fixed tag names the fragment in the manager.
         */
        fun start(uid: String, item: FoodFeederItem?, fragmentManager: FragmentManager, from: String) {
            if (item == null) {
                return
            }
            FeedingBirdDescDialog(uid, item, from).show(fragmentManager, "__feeding_bird_desc_dialog__")
        }
    }

    private lateinit var binding: DialogFeedingBirdDescriptionBinding
    private val item: FoodFeederItem?
    private val uid: String
    private val from: String

    /**
     * Leaves uid and from empty and item null. The title and description then get null text, and
     * the log bundle's type is null.
     */
    constructor() : this("", null, "")

    constructor(uid: String, item: FoodFeederItem?, from: String) : super() {
        this.uid = uid
        this.item = item
        this.from = from
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DialogFeedingBirdDescriptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Posted on every view creation, so a recreated view logs exposure again.
        LogEventRequest("feedinghabits_popview_exposure", bundle).post()

        binding.ivDialogClose.setSingleClickListener {
            LogEventRequest("feedinghabits_popviewclose_click", bundle).post()
            dismiss()
        }

        binding.tvFeedingBirdDialogTitle.text = item?.name
        binding.tvFeedingBirdDialogDesc.text = item?.desc
        // Without a movement method the text view would not scroll, and a long description would
        // be cut off.
        binding.tvFeedingBirdDialogDesc.movementMethod = ScrollingMovementMethod.getInstance()
    }

    /**
     * A getter, not a stored value, so each event rebuilds the bundle from the current uid, item
     * name and from.
     */
    private val bundle
        get() = logEventBundleOf(
            "id" to uid,
            "type" to item?.name,
            "from" to from
        )
}
