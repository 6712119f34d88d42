package com.zaldanor.android.talralia.recognize.ext

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View

import com.zaldanor.base.R
import com.zaldanor.base.fragment.FragmentHelper
import com.zaldanor.base.fragment.WebViewFragment
import com.zaldanor.utils.app.ResUtils
import com.mirivex.generatedAPI.api.model.CopyrightInfo

/**
 * Returns null when activity is null, or when sourceUrl, signature, authorUrl and
 * certificationName are all empty; certUrl alone does not count.
 */
fun CopyrightInfo.getCopyrightSsb(activity: Activity?, latin: String? = null): SpannableStringBuilder? {
    activity ?: return null
    // 图片链接跟作者签名展示，先判断条件
    val sourceUrl = detailUrl
    val signature = signature
    val authorUrl = authorUrl
    val certificationName = license
    val certificationUrl = certUrl

    val ssb = SpannableStringBuilder()
    if (TextUtils.isEmpty(sourceUrl) && TextUtils.isEmpty(signature) && TextUtils.isEmpty(authorUrl) && TextUtils.isEmpty(certificationName)) {
        return null
    }
    // The entity name is shown only if both sourceUrl and latin are non-empty. The name links to
    // sourceUrl and uses latin as the page title.
    val showEntity = !TextUtils.isEmpty(sourceUrl) && !TextUtils.isEmpty(latin)
    if (showEntity) {
        // 加超链接
        ssb.append(latin)
        val spannableEntity = object : ClickableSpan() {
            override fun onClick(widget: View) {
                FragmentHelper.Builder(WebViewFragment::class.java)
                    .put("__extra_key_url", sourceUrl)
                    .put("__extra_key_title", latin)
                    .launch(activity)
            }
        }
        // For example, latin "Rosa canina" is spanned over 0..11, and the following space puts
        // "Photo" at 12..17.
        ssb.setSpan(spannableEntity, 0, latin?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append(" ")
    }
    // "Photo" is appended whenever sourceUrl is set, even without latin. Its link uses the URL
    // itself as the title.
    if (!TextUtils.isEmpty(sourceUrl)) {

        // 在最后加上 Photo by xxx
        val photoStartIndex = ssb.length
        ssb.append("Photo")
        val spannable = object : ClickableSpan() {
            override fun onClick(widget: View) {
                FragmentHelper.Builder(WebViewFragment::class.java)
                    .put("__extra_key_url", sourceUrl)
                    .put("__extra_key_title", sourceUrl)
                    .launch(activity)
            }
        }
        ssb.setSpan(spannable, photoStartIndex, photoStartIndex + "Photo".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append(" ")
    }

    var showAuthor = false
    if (!TextUtils.isEmpty(signature) || !TextUtils.isEmpty(authorUrl)) {
        showAuthor = true
        ssb.append(ResUtils.getString(R.string.text_by))
        ssb.append(" ")
        val authorStartIndex = ssb.length
        var finalAuthorName = signature
        // If only authorUrl is present, the author text falls back to the copy_right_text_author
        // string, so the link still has visible text.
        if (TextUtils.isEmpty(signature)) {
            finalAuthorName = ResUtils.getString(R.string.copy_right_text_author)
        }
        ssb.append(finalAuthorName)
        val authorEndIndex = ssb.length
        if (!TextUtils.isEmpty(authorUrl)) {
            // The name is captured as a String for the title of the author page.
            val authorNickName = finalAuthorName.toString()
            val spannableAuthor = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    FragmentHelper.Builder(WebViewFragment::class.java)
                        .put("__extra_key_url", authorUrl)
                        .put("__extra_key_title", authorNickName)
                        .launch(activity)
                }
            }
            ssb.setSpan(spannableAuthor, authorStartIndex, authorEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    // 图片授权信息
    val showCert = !TextUtils.isEmpty(certificationName)
    if (showCert) {
        // The ", " separator is added only after an author segment. With no author, the license
        // text follows "Photo " or the entity name directly.
        if (showAuthor) {
            ssb.append(", ")
        }
        ssb.append(
            ResUtils.getString(
                R.string.copy_right_text_used_under,
                certificationName
            )
        )
        // The license name is searched for in the whole text built so far, starting at 0. The
        // first match gets the span. If there is no match (-1), no license link is added.
        var certNameSIndex = ssb.toString().indexOf(certificationName, 0)
        if (certNameSIndex >= 0) {
            val certNameEIndex = certNameSIndex + certificationName.length
            if (!TextUtils.isEmpty(certificationUrl)) {
                val usName = certificationName.toString()
                val spannableCert = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        FragmentHelper.Builder(WebViewFragment::class.java)
                            .put("__extra_key_url", certificationUrl)
                            .put("__extra_key_title", usName)
                            .launch(activity)
                    }
                }
                ssb.setSpan(
                    spannableCert,
                    certNameSIndex,
                    certNameEIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

    }

    // 二次创作的文本
    if (showEntity || showAuthor || showCert) {
        // The suffix is added whenever the entity, author or license segment was written. A line
        // holding only "Photo " is returned without it.
        ssb.append("/")
        ssb.append(
            ResUtils.getString(R.string.copy_right_text_crop_from_original)
        )
    }
    return ssb
}
