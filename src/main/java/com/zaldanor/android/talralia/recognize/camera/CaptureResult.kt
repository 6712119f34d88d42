/*
 * Holds the raw bytes of one taken picture.
 */
package com.zaldanor.android.talralia.recognize.camera

class CaptureResult(val imageData: ByteArray)
