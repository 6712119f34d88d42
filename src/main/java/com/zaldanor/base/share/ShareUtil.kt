package com.zaldanor.base.share

import android.content.Context
import android.content.Intent
import com.zaldanor.base.R

/**
 * Sharing through the apps the user picks from the system's share sheet.
 */
object ShareUtil {
    /**
     * Recommends the app: a line of text with the link to its store page. Without a context
     * nothing happens.
     */
    fun shareAPP(context: Context?) {
        context ?: return
        val link = "https://play.google.com/store/apps/details?id=" + context.packageName
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, link))
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
