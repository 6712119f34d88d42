package com.zaldanor.android.coreflow.utils

import java.io.File
import java.security.MessageDigest

object SHAHelper {
    /**
     * The file's SHA-1 in lower-case hex, or null when it can't be read.
     */
    fun fileToSHA1(path: String): String? = try {
        MessageDigest.getInstance("SHA-1").digest(File(path).readBytes()).joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        null
    }
}
