/*
 * A tagged group of images plus its first image's flattened index.
 */
package com.zaldanor.android.talralia.recognize.entity

class GalleryItem(val tag: String, val list: MutableList<GalleryData>,
                  var position: Int = 0)
