package com.zaldanor.android.talralia.recognize.utils

import android.app.Activity

import com.zaldanor.android.cmsui.model.JsData
import com.zaldanor.android.cmsui.model.JsImgParam
import com.zaldanor.android.cmsui.model.JsPageParam
import com.zaldanor.android.core.route.webview.WebViewOpenRequest
import com.zaldanor.android.talralia.recognize.DetailActivity
import com.zaldanor.android.talralia.recognize.fragment.GalleryDetailFragment
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsImage
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.Copyright
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.CmsTagValueType

class CmsWebJsClickUtil {
    companion object {

        fun imageClick(t: JsData) {
            (t.parameter as? JsImgParam)?.run {
                val image = CmsImage().apply {
                    type = CmsTagValueType.CmsTagValueImage
                    // A missing URL becomes an empty string rather than null.
                    imageUrl = this@run.url ?: ""
                    imageCopyright = Copyright().apply {
                        author = this@run.author
                        certUrl = licenseLink
                        license = this@run.license
                        authorlink = authorLink
                        detailUrl = referral
                    }
                }
                GalleryDetailFragment.open(arrayListOf(image), 0)
            }
        }

        fun linkClick(activity: Activity, t: JsData) {
            (t.parameter as? JsPageParam)?.run {
                // Checks run in order, so a uid parameter never reaches the web view branch; with
                // no flag set nothing happens.
                when {
                    isUid -> {
                        uid?.run {
                            DetailActivity.startByCmsNameId(activity, this)
                        }
                    }
                    isSubPage || isCommonLink -> {
                        url?.run {
                            // The page title falls back from name to title to an empty string; a
                            // null url skips the request.
                            WebViewOpenRequest(this, name ?: title ?: "").post()
                        }
                    }
                }
            }
        }
    }
}
