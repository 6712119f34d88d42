package com.zaldanor.base.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

object ImagePickerUtil {
    /**
     * Lets the user pick one image from the device's pictures (before Android 13's photo picker);
     * [onPicked] gets its address, and nothing happens when the user backs out.
     */
    fun selectSingleImage(fragment: Fragment, onPicked: (Uri) -> Unit) {
        val key = "image_picker_${System.nanoTime()}"
        var launcher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
        launcher = fragment.requireActivity().activityResultRegistry.register(key, ActivityResultContracts.StartActivityForResult()) { result ->
            launcher?.unregister()
            val uri = result.data?.data
            if (result.resultCode == Activity.RESULT_OK && uri != null) onPicked(uri)
        }
        launcher.launch(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))
    }
}
