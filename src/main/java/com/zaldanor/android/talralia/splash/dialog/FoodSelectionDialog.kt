/*
 * Food version of the anchored option grid. It lists FoodFeederCache.foodOptionList with an
 * adapter built from the shared view model's foodType, and reports picks and dismissal to an
 * optional OnFoodOptionClick listener. buildDialog creates it and copies top, height and rect onto
 * the base fields before show is called.
 */
package com.zaldanor.android.talralia.splash.dialog

import android.content.DialogInterface
import android.graphics.Rect
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.talralia.splash.FoodFeederCache
import com.zaldanor.android.talralia.splash.FoodFeederItem
import com.zaldanor.android.talralia.splash.adapter.FoodFeederAdapter
import com.zaldanor.utils.stability.LogUtils

/**
 * The default null listener also gives the class a no-argument constructor. The framework can use
 * it to recreate the fragment, which then has no listener.
 */
class FoodSelectionDialog(private val listener: OnFoodOptionClick? = null) : BaseFoodFeederSelectionDialog() {

    companion object {
        fun buildDialog(
            top: Int,
            height: Int,
            rect: Rect,
            listener: OnFoodOptionClick?
        ): FoodSelectionDialog {
            val foodSelectionDialog = FoodSelectionDialog(listener)
            deployWindow(foodSelectionDialog, top, height, rect)
            return foodSelectionDialog
        }

        private fun deployWindow(
            dialogFragment: BaseFoodFeederSelectionDialog,
            top: Int,
            height: Int,
            rect: Rect
        ) {
            dialogFragment.top = top
            dialogFragment.height = height
            dialogFragment.rect = rect
        }
    }


    /**
     * Lazy, so the view model is first read when the adapter is first needed.
     */
    private val foodAdapter: FoodFeederAdapter by lazy {
        FoodFeederAdapter(vm.foodType)
    }

    fun show(manager: FragmentManager) {
        if (!isAdded) {
            try {
                show(manager, "__food_selection_dialog__")
            } catch (e: Exception) {
                if (AppContext.isDebugMode()) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
            }
        }
    }

    override fun getDataList(): List<FoodFeederItem> {
        return FoodFeederCache.foodOptionList
    }

    override fun getAdapter(): FoodFeederAdapter {
        return foodAdapter
    }

    override fun onFoodFeederItemClick(position: Int, item: FoodFeederItem) {
        listener?.onClick(item, this)
    }

    override fun getLogPageName(): String = ""

    /**
     * The listener hears of the dismissal after the base class has handled it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss(this)
    }



}
