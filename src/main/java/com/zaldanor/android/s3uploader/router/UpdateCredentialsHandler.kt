/*
 * Routes requests on URL_UPDATE_CREDENTIALS to a credentials refresh on the S3Util instance,
 * sending no reply.
 */
package com.zaldanor.android.s3uploader.router

import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.fileupload.UpdateCredentialsRequest
import com.zaldanor.android.core.route.fileupload.UrlFileUpload
import com.zaldanor.android.s3uploader.s3.S3Util

class UpdateCredentialsHandler : RouteHandler<Boolean> {
    override fun getUrl(): String {
        return UrlFileUpload.URL_UPDATE_CREDENTIALS
    }

    override fun post(request: RouteRequest<Boolean>) {
        if (request !is UpdateCredentialsRequest) return
        // When S3Util.instance is null, the refresh is skipped and nothing reports it.
        S3Util.instance?.updateAwsCredentials()
    }
}
