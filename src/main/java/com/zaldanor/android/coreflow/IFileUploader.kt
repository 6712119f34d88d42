package com.zaldanor.android.coreflow

import java.io.File

/**
 * Uploads the files of a finished flow for the item the server made of them.
 */
interface IFileUploader {
    fun uploadOriginFile(itemId: Long, file: File, sha1: String)

    fun uploadDetectOriginFile(itemId: Long, file: File, sha1: String)
}
