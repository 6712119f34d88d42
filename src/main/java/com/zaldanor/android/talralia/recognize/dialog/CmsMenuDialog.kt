/*
 * Shows a bottom sheet that lists strings as numbered rows, highlights the row equal to the
 * current item and reports a tapped row through Listener. newInstance stores the list and the
 * current item in the arguments, onCreate reads them back, onCreateView builds one text row per
 * entry, and onStart sizes the sheet from the row count. getView is overridden to return the
 * inflated root, so initView can reach views while onCreateView is still running. Callers set
 * listener after construction; it is a plain field and not part of the arguments, so a recreated
 * fragment starts with it null.
 */
package com.zaldanor.android.talralia.recognize.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import com.zaldanor.android.core.ext.setRipple
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.base.utils.LocaleManager
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.ui.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.content.DialogInterface

class CmsMenuDialog : BottomSheetDialogFragment() {

    companion object {
        private const val ARG_ITEMS = "arg_items"
        private const val ARG_CURRENT_ITEM = "arg_current_item"

        /**
         * The list goes into the Bundle as a Serializable value, which is how onCreate reads it
         * back; currentItem decides which row is highlighted and whether the list starts scrolled
         * down.
         */
        fun newInstance(items: List<String>, currentItem: String): CmsMenuDialog {
            return CmsMenuDialog().apply {
                arguments = bundleOf(
                    ARG_ITEMS to items,
                    ARG_CURRENT_ITEM to currentItem
                )
            }
        }
    }

    interface Listener {
        fun onSelect(menu: String)
        /**
         * Called on every dismissal, including after a row tap or the close button.
         */
        fun onDismiss()
    }

    var listener: Listener? = null

    private var rootView: View? = null
    private var items: List<String>? = null
    private var currentItem: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppBottomSheetDialogTheme)
        arguments?.apply {
            // The safe cast leaves items null if the stored value is missing or not a List; then
            // no rows are built and the height is computed for zero rows.
            items = getSerializable(ARG_ITEMS) as? List<String>
            currentItem = getString(ARG_CURRENT_ITEM)
        }
    }

    override fun onStart() {
        super.onStart()

        val activity = activity ?: return
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outSize = Point()
        wm.defaultDisplay.getSize(outSize)
        val screenHeight = ViewUtils.getScreenHeight()
        // The sheet may take at most 70% of the screen height.
        val maxPeekHeight = screenHeight * 0.7f
        val count = items?.size ?: 0
        // at most 13 rows are shown before the list has to scroll
        val shouldScroll = count > 13

        val cellHeight = ResUtils.getDimension(R.dimen.x74)
        val paddingBottom = ResUtils.getDimension(R.dimen.x72)
        // Fits up to 13 rows plus the bottom padding: with 74px cells, 72px padding and 20 items
        // this is 74*13+72 = 1034px, and on a 2000px screen the 1400px cap leaves it at 1034.
        val peekHeight = cellHeight * count.coerceAtMost(13) + paddingBottom

        val finalPeekHeight = peekHeight.coerceAtMost(maxPeekHeight)

        // When rows overflow, the mask's top margin is set to finalPeekHeight minus showHeight,
        // which places it showHeight above the bottom of a sheet that is finalPeekHeight tall.
        if (shouldScroll || peekHeight > maxPeekHeight) {
            val showHeight = ResUtils.getDimension(R.dimen.x80)
            val topMargin = finalPeekHeight - showHeight
            val layoutParams =
                view!!.findViewById<View>(R.id.v_mask).layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.let {
                it.topMargin = topMargin.toInt()
                view!!.findViewById<View>(R.id.v_mask).requestLayout()
                view!!.findViewById<View>(R.id.v_mask).visibility = View.VISIBLE
            }
        }

        (dialog as? BottomSheetDialog)?.apply {
            window?.apply {
                setGravity(Gravity.BOTTOM)
                val bottomSheet =
                    findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                bottomSheet?.run {
                    // Giving the sheet's height and the behavior's peek height the same value
                    // makes the sheet open at exactly that height.
                    layoutParams.height = finalPeekHeight.toInt()
                    requestLayout()
                }
            }
            behavior.peekHeight = finalPeekHeight.toInt()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_cms_menu, container, false)
        initView()
        return rootView
    }

    /**
     * Fragment sets its own view only after onCreateView returns, so without this override the
     * view!! calls in initView would find nothing.
     */
    override fun getView(): View? {
        return rootView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        val side = ResUtils.getDimension(R.dimen.x40).toInt()
        val itemHeight = ResUtils.getDimension(R.dimen.x74).toInt()
        val fontSize = ResUtils.getDimension(R.dimen.x32)
        // Stays 0 when no entry equals currentItem; if several entries match, the last match wins.
        var currentIndex = 0
        items?.forEachIndexed { index, s ->
            context?.let {
                val cellView = AppCompatTextView(it)
                cellView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight
                )
                // For Arabic the row text is laid out right to left.
                if (LocaleManager.getInstance().getLanguage() == "ar") {
                    cellView.textDirection = View.TEXT_DIRECTION_RTL
                }
                cellView.gravity = Gravity.CENTER_VERTICAL
                cellView.includeFontPadding = false
                cellView.setPaddingRelative(side, 0, side, 0)
                cellView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
                cellView.setTextColor(ResUtils.getColor(if (s == currentItem) R.color.Theme else R.color.Grey))
                // Numbers are 1-based and padded to two digits below 10: index 0 gives "01. name",
                // and index 9 gives "10. name".
                cellView.text = "${if (index < 9) "0" else ""}${index + 1}. $s"
                cellView.setRipple()
                // Dismisses the sheet before reporting the selection.
                cellView.setSingleClickListener {
                    dismissAllowingStateLoss()
                    listener?.onSelect(s)
                }
                if (s == currentItem) {
                    currentIndex = index
                }
                cellView.maxLines = 1
                cellView.ellipsize = TextUtils.TruncateAt.END
                view!!.findViewById<LinearLayout>(R.id.ll_container).addView(cellView)
            }
        }
        // When the current row is the 12th or later, the scroll view jumps to the bottom; post
        // defers this until after layout, when the scroll range is known.
        if (currentIndex >= 11) {
            view!!.findViewById<NestedScrollView>(R.id.nsv).post {
                view!!.findViewById<NestedScrollView>(R.id.nsv)
                    .fullScroll(View.FOCUS_DOWN)
            }
        }
        view!!.findViewById<View>(R.id.v_close).setSingleClickListener {
            dismissAllowingStateLoss()
        }
    }
}
