/*
 * Pairs one CMS image with its generated tag and a description string.
 */
package com.zaldanor.android.talralia.recognize.entity

import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsImage

data class GalleryData(val cmsImage: CmsImage, val tag: String, val description: String)
