/*
 * Shares text, plus an image when a URI is given, to WhatsApp through an ACTION_SEND intent bound
 * to its package; if the platform check fails, code 1 goes to Router for ShareHandler.requestId
 * and nothing launches.
 */
package com.apps.share.international

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.apps.share.ShareHandler
import com.apps.share.ext.tryCatch
import com.zaldanor.android.core.route.Router
import com.zaldanor.android.core.route.share.SharePlatform

class WhatsApp(
    private val context: Context,
    private val text: String?,
    private val imageUri: Uri?
) : IShare {
    override fun share() {
        tryCatch("WHATS_APP") {
            if (!SharePlatform.checkPlatformExit("WHATS_APP")) {
                Router.onResponse(ShareHandler.requestId, 1)
                return@tryCatch
            }
            val intent = Intent(Intent.ACTION_SEND)
            intent.setPackage(SharePlatform.PACKAGE_NAME_WHATSAPP)
            // Lets WhatsApp read the content URI passed in EXTRA_STREAM.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(Intent.EXTRA_TEXT, text)
            if (imageUri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                intent.type = "image/*"
            } else {
                intent.type = "text/plain"
            }
            context.startActivity(intent)
        }
    }
}
