package com.zaldanor.android.core.route.fileupload

import com.zaldanor.android.core.route.RouteRequest

/** Renews the uploader's credentials. */
class UpdateCredentialsRequest : RouteRequest<Boolean>(UrlFileUpload.URL_UPDATE_CREDENTIALS)
