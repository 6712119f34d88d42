/*
 * Shows a grid of options pinned to the top of the screen, without dimming, beside an anchor
 * rectangle, and closes the grid when the user touches outside that rectangle. A subclass supplies
 * the adapter, the item list and the click handling, and setOptions wires them into a three-column
 * grid during initView. The top, height and rect fields must be set before the dialog is shown:
 * initView reads rect for the side margins and the outside-touch test, and onResume reads top and
 * height to place the window.
 */
package com.zaldanor.android.talralia.splash.dialog

import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.splash.FoodFeederItem
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.adapter.FoodFeederAdapter
import com.zaldanor.android.talralia.splash.vm.FoodFeederViewModel
import com.zaldanor.android.ui.base.BaseDialogFragment
import com.zaldanor.utils.ui.ViewUtils

abstract class BaseFoodFeederSelectionDialog : BaseDialogFragment() {

    var top: Int = 0
    var height: Int = 0
    var rect: Rect = Rect(0, 0, 0, 0)

    protected val vm: FoodFeederViewModel by lazy {
        getSharedViewModel(FoodFeederViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.dialog_food_selection
    override fun initView() {
        // NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it.
        // WATCH_OUTSIDE_TOUCH still reports those touches here as ACTION_OUTSIDE.
        dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        )
        dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        )
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val emptyView = view?.findViewById<View>(R.id.empty_view)
        val viewLeft = view?.findViewById<View>(R.id.view_left)
        val viewRight = view?.findViewById<View>(R.id.view_right)
        val rvOptions = view?.findViewById<RecyclerView>(R.id.rv_options)
        rvOptions?.let {
            setOptions(it)
        }
        emptyView?.setSingleClickListener {
            dismiss()
        }
        // The side spacers leave a gap that matches the anchor's horizontal span. With rect.left
        // 100, rect.right 400 and a 1080-pixel screen, the left spacer is 100 wide and the right
        // spacer is 680 wide.
        var param = viewLeft?.layoutParams
        param?.width = rect.left
        viewLeft?.layoutParams = param
        param = viewRight?.layoutParams
        param?.width = ViewUtils.getScreenWidth() - rect.right
        viewRight?.layoutParams = param
        // Dismiss on outside touches that do not fall within the anchor rect
        dialog?.window?.decorView?.setOnTouchListener { _, ev ->
            ev?.let {
                if (ev.action == MotionEvent.ACTION_OUTSIDE) {
                    // The window sits at y = top (see onResume), so adding top moves the event
                    // into rect's vertical frame. For example, top 200 and ev.y 50 give 250, which
                    // is then tested against rect.top and rect.bottom.
                    val y = ev.y + top
                    if (!(rect.left <= ev.x && ev.x <= rect.right && rect.top <= y && y <= rect.bottom)) {
                        dismiss()
                    }
                }
            }
            // Every event is reported as consumed, whether or not it dismissed the dialog.
            return@setOnTouchListener true
        }
    }

    abstract fun onFoodFeederItemClick(position: Int, item: FoodFeederItem)

    abstract fun getDataList(): List<FoodFeederItem>

    abstract fun getAdapter(): FoodFeederAdapter


    private fun setOptions(rvOptions: RecyclerView) {
        rvOptions.adapter = getAdapter()
        rvOptions.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        getAdapter().setNewData(getDataList())
        // Only taps on the option container child count. getOrNull drops a position that the
        // current list no longer holds.
        getAdapter().setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            if (view?.id == R.id.cl_option_container) {
                val item = getDataList().getOrNull(position)
                if (item != null) {
                    onFoodFeederItemClick(position, item)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.let { window ->
            val params = window.attributes
            window.setGravity(Gravity.TOP)
            params?.y = top
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = height
            window.attributes = params
        }
    }


}
