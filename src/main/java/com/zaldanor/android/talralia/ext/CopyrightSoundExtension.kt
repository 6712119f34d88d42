package com.zaldanor.android.talralia.ext

import android.text.SpannableStringBuilder
import android.text.Spanned
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.Copyright

/**
 * A recording's credit: ["Recording" ][by author][, license]; "Recording" opens detailUrl, the
 * author authorlink and the licence certUrl. Null when there is nothing to credit.
 */
fun getCopyrightSSBForSound(copyright: Copyright): SpannableStringBuilder? {
    val ssb = SpannableStringBuilder()
    fun part(text: String?, url: String?) {
        if (text.isNullOrEmpty()) return
        val start = ssb.length
        ssb.append(text)
        if (!url.isNullOrEmpty()) ssb.setSpan(CopyrightClickableSpan(url, text), start, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    if (!copyright.detailUrl.isNullOrEmpty()) part("Recording", copyright.detailUrl)
    if (!copyright.author.isNullOrEmpty()) {
        if (ssb.isNotEmpty()) ssb.append(" ")
        ssb.append("by ")
        part(copyright.author, copyright.authorlink)
    }
    if (!copyright.license.isNullOrEmpty()) {
        if (ssb.isNotEmpty()) ssb.append(", ")
        part(copyright.license, copyright.certUrl)
    }
    return ssb.takeIf { it.isNotEmpty() }
}
