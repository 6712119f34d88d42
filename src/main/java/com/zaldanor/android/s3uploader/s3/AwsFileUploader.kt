package com.zaldanor.android.s3uploader.s3

import com.zaldanor.utils.stability.LogUtils

/**
 * The app's file uploads. Only init() is here so far: the uploads themselves come with the
 * identify-a-bird work (#11), which fills this object in.
 */
object AwsFileUploader {
    fun init() {
        LogUtils.d("AwsFileUploader", "init")
    }
}
