/*
 * Converts a CMS page's images into plain URLs and opens the shared image viewer at the given
 * index.
 */
package com.zaldanor.android.talralia.recognize.fragment

import com.zaldanor.android.core.app.AppContext
import com.zaldanor.base.widget.ImageViewerFragment
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsImage

/**
 * The pictures of a CMS page, full screen.
 */
class GalleryDetailFragment : ImageViewerFragment() {
    companion object {
        fun open(images: ArrayList<CmsImage>, index: Int) {
            // Uses the app-wide context from AppContext, so callers need no Context of their own.
            open(GalleryDetailFragment::class.java, AppContext.peekContext(), images.map { it.imageUrl }, index)
        }
    }
}
