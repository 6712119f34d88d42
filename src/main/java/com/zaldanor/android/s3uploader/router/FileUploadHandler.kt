/*
 * Answers upload requests on URL_UPLOAD by handing the file path and scope to AwsFileUploader,
 * then replying through Router.onResponse under the request's id. Missing parameters and upload
 * errors both reply with an empty string, so a caller can tell success only by a non-empty URL.
 */
package com.zaldanor.android.s3uploader.router

import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.Router
import com.zaldanor.android.core.route.fileupload.FileUploadRequest
import com.zaldanor.android.core.route.fileupload.UrlFileUpload
import com.zaldanor.android.s3uploader.s3.AwsFileUploader

class FileUploadHandler : RouteHandler<String> {
    override fun getUrl(): String {
        return UrlFileUpload.URL_UPLOAD
    }

    override fun post(request: RouteRequest<String>) {
        // Requests of any other type are dropped without any reply.
        if (request !is FileUploadRequest) return
        if (request.filePath == null || request.scope == null) {
            // parameter doesn't exist, return empty
            Router.onResponse(request.id, "")
            return
        }

        AwsFileUploader.uploadImageFile(
                request.filePath,
                request.scope,
                object : AwsFileUploader.ResultListener {
                    override fun onError(msg: String) {
                        Router.onResponse(request.id, "")
                    }

                    override fun onSuccess(url: String) {
                        Router.onResponse(request.id, url)
                    }
                }
        )
    }
}
