/*
 * Feeder version of the anchored option grid. It shows FoodFeederCache.feederOptionList through an
 * adapter built from the shared view model's feederType. It passes each chosen item, and the
 * dismissal, to an optional OnFoodOptionClick listener. Callers create it with buildDialog, which
 * copies the window geometry onto the base fields, and then call show.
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

class FeederSelectionDialog(private val listener: OnFoodOptionClick?) : BaseFoodFeederSelectionDialog() {
    /**
     * The no-argument form lets the framework recreate the fragment. Such an instance has no
     * listener, so clicks and dismissal notify nobody.
     */
    constructor() : this(null)

    companion object {
        fun buildDialog(
            top: Int,
            height: Int,
            rect: Rect,
            listener: OnFoodOptionClick?
        ): FeederSelectionDialog {
            val feederSelectionDialog = FeederSelectionDialog(listener)
            deployWindow(feederSelectionDialog, top, height, rect)
            return feederSelectionDialog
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

    fun show(manager: FragmentManager) {
        // The isAdded check skips a second show of an instance that is already attached. Any
        // exception from show is swallowed and is logged only in debug mode.
        if (!isAdded) {
            try {
                show(manager, "__feeder_selection_dialog__")
            } catch (e: Exception) {
                if (AppContext.isDebugMode()) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
            }
        }
    }

    private val feederAdapter: FoodFeederAdapter by lazy {
        FoodFeederAdapter(vm.feederType)
    }

    override fun getAdapter(): FoodFeederAdapter {
        return feederAdapter
    }

    override fun getDataList(): List<FoodFeederItem> {
        return FoodFeederCache.feederOptionList
    }

    override fun onFoodFeederItemClick(position: Int, item: FoodFeederItem) {
        listener?.onClick(item, this)
    }

    override fun getLogPageName(): String = ""

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss(this)
    }


}
