/*
 * Builds a CustomCameraX for the given context and preview view and adds nothing to it.
 */
package com.zaldanor.android.talralia.recognize.camera

import android.content.Context

object CameraFactory {
    fun useCameraX(
        context: Context,
        previewView: CustomCameraPreviewView
    ): CustomCameraX {
        return CustomCameraX(context, previewView)
    }
}
