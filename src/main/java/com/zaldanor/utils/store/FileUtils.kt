package com.zaldanor.utils.store

import android.net.Uri

object FileUtils {
    /** The file path of a file address; null for other addresses. */
    fun getFilePath(uri: Uri?): String? = if (uri?.scheme == "file") uri.path else null
}
