/*
 * Holds the router URLs under fileupload/ for setting up the uploader, renewing its credentials
 * and uploading a file.
 */
package com.zaldanor.android.core.route.fileupload

import com.zaldanor.android.core.modules.Consts

/**
 * Router URLs of the fileupload module.
 */
object UrlFileUpload {
    const val URL_INIT = Consts.SCHEME_CONSUMER + "fileupload/init"
    const val URL_UPDATE_CREDENTIALS = Consts.SCHEME_CONSUMER + "fileupload/update_credentials"
    const val URL_UPLOAD = Consts.SCHEME_CONSUMER + "fileupload/upload"
}
