package com.zaldanor.base.share

import android.content.Context
import android.content.Intent
import android.net.Uri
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
        share(context, context.getString(R.string.share_app_text, "https://play.google.com/store/apps/details?id=" + context.packageName))
    }

    /** Shares a species: its name and its page. */
    fun shareItemWithWiki(context: Context?, name: String, wikiUrl: String) {
        share(context, context?.getString(R.string.share_item_text, name, wikiUrl))
    }

    /** Shares a wallpaper's link. */
    fun shareWallpaper(context: Context?, shareUrl: String?) {
        share(context, shareUrl)
    }

    /** Shares the app when the species is not known. */
    fun shareUnknownItem(context: Context?) = shareAPP(context)

    /** Shares pictures by their uris. */
    fun shareMultiPictures(context: Context, uris: ArrayList<Uri>) {
        val send = Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun share(context: Context?, text: String?) {
        context ?: return
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
