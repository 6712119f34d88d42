package com.zaldanor.android.core.route.fileupload

import com.zaldanor.android.core.route.RouteRequest

/** Sets the uploader up with fresh credentials. */
class InitFileUploadRequest : RouteRequest<Boolean>(UrlFileUpload.URL_INIT)
