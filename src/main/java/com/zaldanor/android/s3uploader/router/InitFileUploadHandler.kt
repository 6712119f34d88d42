/*
 * Routes requests on URL_INIT to AwsFileUploader.init(). It sends no reply through Router, and
 * requests of other types are ignored.
 */
package com.zaldanor.android.s3uploader.router

import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.fileupload.InitFileUploadRequest
import com.zaldanor.android.core.route.fileupload.UrlFileUpload
import com.zaldanor.android.s3uploader.s3.AwsFileUploader

class InitFileUploadHandler : RouteHandler<Boolean> {
    override fun getUrl(): String {
        return UrlFileUpload.URL_INIT
    }

    override fun post(request: RouteRequest<Boolean>) {
        if (request !is InitFileUploadRequest) return
        // No request data is passed on.
        AwsFileUploader.init()
    }
}
