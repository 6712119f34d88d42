/*
 * A dialog fragment whose title and rows are set in fields before it is shown; initView reads them
 * to inflate one text row per item into ll_list. Each row sends its message and int type to the
 * listener, then dismisses. buildCommonReportDialog fills the fields with the report reasons.
 */
package com.zaldanor.android.talralia.splash.dialog

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.ui.base.BaseDialogFragment
import com.mirivex.generatedAPI.api.enums.ReportReasonType

/**
 * A title over a vertical list of choices; a tap on one tells the listener and closes the dialog.
 */
class CommonVerticalListDialog : BaseDialogFragment() {

    fun interface OnReportItemClickListener {
        fun onItemClicked(fragment: DialogFragment, message: String, type: Int)
    }

    companion object {
        /** The report reasons, each sent with its ReportReasonType value. */
        fun buildCommonReportDialog(context: Context?, listener: OnReportItemClickListener): CommonVerticalListDialog {
            val reasons = listOf(
                ReportReasonType.TypeSpamImage to R.string.community_report_spam_image,
                ReportReasonType.TypeMisidentification to R.string.community_report_misidentification,
                ReportReasonType.TypeContentError to R.string.community_report_content_error,
                ReportReasonType.TypeOthers to R.string.community_report_others
            )
            return CommonVerticalListDialog().apply {
                title = context?.getString(R.string.community_report_title)
                // With a null context, each reason's text is empty but its type is still sent.
                items = reasons.map { (type, text) -> Pair(context?.getString(text).orEmpty(), type.value) }
                this.listener = listener
            }
        }
    }

    /**
     * These are held only in the fragment instance, not in arguments, so a recreated dialog comes
     * back with no title, no rows and no listener.
     */
    private var title: String? = null
    private var items: List<Pair<String, Int>> = emptyList()
    private var listener: OnReportItemClickListener? = null

    override fun getLayoutId(): Int = R.layout.fragment_common_vertical_list_dialog

    override fun getLogPageName(): String = "CommonVerticalListDialog"

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_title).text = title
        val list = requireView().findViewById<LinearLayout>(R.id.ll_list)
        for ((message, type) in items) {
            // Each row is inflated against the list with attachToRoot false so its layout params
            // apply, then added below the rows before it.
            val row = layoutInflater.inflate(R.layout.item_common_vertical_list, list, false) as TextView
            row.text = message
            row.setOnClickListener {
                // The dialog itself is passed, so the listener can use it before dismiss runs.
                listener?.onItemClicked(this, message, type)
                dismiss()
            }
            list.addView(row)
        }
    }
}
