package com.zaldanor.android.core.route.fileupload

import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.PhotoFrom

/**
 * Uploads the file at [filePath] to the storage [scope]; the answer is its address, empty when the
 * upload failed.
 */
class FileUploadRequest(
    val filePath: String?,
    val scope: String?,
    val itemType: String? = null,
    val photoFrom: PhotoFrom? = null,
    val fields: Map<String, String>? = null
) : RouteRequest<String>(UrlFileUpload.URL_UPLOAD)
