package com.zaldanor.base.ext

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import com.zaldanor.android.core.route.webview.WebViewOpenRequest
import com.zaldanor.base.R
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.Copyright
import com.zaldanor.utils.app.ResUtils

/**
 * 格式为 [latin " "] ["Photo" " "] ["By " author] [", " license text] ["/" crop from original]
 *
 * latin and "Photo" link to detailUrl, author links to authorlink, the license name links to certUrl.
 *
 * **/
fun Copyright.getCopyrightSSB(
    activity: Activity?,
    latin: String? = null
): SpannableStringBuilder? {
    activity ?: return null
    val photoLink = this.detailUrl
    var author: String? = this.author
    val authorLink: String? = this.authorlink
    val certName: String? = this.license
    val certUrl: String? = this.certUrl
    val ssb = SpannableStringBuilder()
    // 当photoLink、author、authorLink、certName全为空，不展示
    if (TextUtils.isEmpty(photoLink) && TextUtils.isEmpty(author) && TextUtils.isEmpty(authorLink) && TextUtils.isEmpty(
            certName
        )
    ) {
        return null
    }
    // only showPhotoLatinLink when photoLink and latin are not empty
    val showPhotoLatinLink: Boolean =
        !TextUtils.isEmpty(photoLink) && !TextUtils.isEmpty(latin)
    val showPhotoLink: Boolean = !TextUtils.isEmpty(photoLink)

    // 加上 showPhotoLatinLink 如果有值
    if (showPhotoLatinLink) {
        // The builder is empty here, so the latin span runs from 0 to latin's length; for latin
        // "Rosa" that is 0..4, and "Photo" then starts at 5, after the separating space.
        ssb.append(latin)
        ssb.setSpan(object : ClickableSpan() {
            private var lastClickTime: Long = 0
            override fun onClick(widget: View) {
                // Each span debounces on its own: a click within 600 ms of the last accepted one
                // is dropped, and lastClickTime is kept in this span object only.
                if (System.currentTimeMillis() - lastClickTime <= 600) {
                    return
                }
                lastClickTime = System.currentTimeMillis()
                photoLink ?: return
                WebViewOpenRequest(photoLink, latin ?: "").post()
            }
        }, 0, latin?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (showPhotoLink) {
            ssb.append(" ")
        }
    }
    // 加上 "Photo" 如果有值（null 或者 空字符不显示此段）
    if (showPhotoLink) {
        val photoText = "Photo"
        val photoStart = ssb.length
        ssb.append(photoText)
        ssb.setSpan(object : ClickableSpan() {
            private var lastClickTime: Long = 0
            override fun onClick(widget: View) {
                if (System.currentTimeMillis() - lastClickTime <= 600) {
                    return
                }
                lastClickTime = System.currentTimeMillis()
                photoLink ?: return
                WebViewOpenRequest(photoLink, photoLink).post()
            }
        }, photoStart, photoStart + photoText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append(" ")
    }

    val showAuthorLink: Boolean = !TextUtils.isEmpty(author) || !TextUtils.isEmpty(authorLink)
    // 加上 "By"（authorname 或者 authorLink 如果有值）
    if (showAuthorLink) {
        ssb.append(ResUtils.getString(com.zaldanor.base.R.string.text_by))
        ssb.append(" ")

        var startIndex = ssb.length
        // When only authorLink is set, a default author label from resources is shown and made
        // clickable; when only author is set, the name stays plain text because no span is added.
        val name = if (TextUtils.isEmpty(author)) {
            ResUtils.getString(com.zaldanor.base.R.string.copy_right_text_author)
        } else {
            author
        }
        ssb.append(name)
        var endIndex = ssb.length
        if (!TextUtils.isEmpty(authorLink)) {
            ssb.setSpan(object : ClickableSpan() {
                private var lastClickTime: Long = 0
                override fun onClick(widget: View) {
                    if (System.currentTimeMillis() - lastClickTime <= 600) {
                        return
                    }
                    lastClickTime = System.currentTimeMillis()
                    authorLink ?: return
                    WebViewOpenRequest(authorLink, name ?: "").post()
                }
            }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    val showLicense: Boolean = !certName.isNullOrEmpty()
    if (showLicense && certName != null) {
        // 加 "," 前缀 if "By" 存在
        if (showAuthorLink) {
            ssb.append(", ")
        }
        // 加上 license 文本
        val licenseText =
            ResUtils.getString(com.zaldanor.base.R.string.copy_right_text_used_under, certName)
        ssb.append(licenseText)

        val startIndex = ssb.toString().indexOf(certName, ignoreCase = false)
        var endIndex = startIndex + certName.length
        // No span is added when the name is not found (startIndex -1) or certUrl is empty; the
        // license text is still shown.
        if (startIndex >= 0 && !TextUtils.isEmpty(certUrl)) {
            ssb.setSpan(object : ClickableSpan() {
                private var lastClickTime: Long = 0
                override fun onClick(widget: View) {
                    if (System.currentTimeMillis() - lastClickTime <= 600) {
                        return
                    }
                    lastClickTime = System.currentTimeMillis()
                    certUrl ?: return
                    WebViewOpenRequest(certUrl, certName).post()
                }
            }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    // 加 "/ crop from original"
    if (showPhotoLatinLink or showAuthorLink or showLicense or showPhotoLink) {
        ssb.append("/")
        ssb.append(ResUtils.getString(com.zaldanor.base.R.string.copy_right_text_crop_from_original))
    }
    return ssb
}
