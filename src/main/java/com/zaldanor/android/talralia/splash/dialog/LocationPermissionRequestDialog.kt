/*
 * Shows a one-time location permission prompt that the user cannot close by tapping outside or
 * pressing back. The static show() reads a persisted flag. Only if that flag is false does it
 * store true and display the dialog, so the prompt appears at most once while the stored value
 * survives. Tapping the next button passes the dialog itself to the callback. The dialog never
 * closes itself, so the callback is expected to dismiss it.
 */
package com.zaldanor.android.talralia.splash.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.databinding.DialogLocationPermissionRequestBinding
import com.zaldanor.base.dialog.BaseDialog

class LocationPermissionRequestDialog(private val onDialogCallback: OnDialogCallback? = null) :
    BaseDialog() {
    /**
     * Assigned in onCreateView, which runs before onViewCreated reads it.
     */
    private lateinit var binding: DialogLocationPermissionRequestBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_location_permission_request,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With both switches off, the next button is the only way out of the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        binding.tvNext.setSingleClickListener {
            onDialogCallback?.onNextClick(this)
        }
    }

    fun interface OnDialogCallback {

        fun onNextClick(dialog: BaseDialog)

    }


    companion object {

        private const val DialogHasShown = "key_has_shown_birding_map_location_permission_request"

        fun checkHasShown(): Boolean {
            return PersistData.get(DialogHasShown, false)
        }

        @JvmStatic
        fun show(fragmentManager: FragmentManager, onDialogCallback: OnDialogCallback?) {
            if (!checkHasShown()) {
                // The flag is written before the dialog is shown, so it counts as shown even if
                // the user never taps next.
                PersistData.set(DialogHasShown, true)
                LocationPermissionRequestDialog(onDialogCallback).show(
                    fragmentManager,
                    "__location_permission_request_dialog__"
                )
            }
        }
    }
}
