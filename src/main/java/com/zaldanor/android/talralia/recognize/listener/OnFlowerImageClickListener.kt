/*
 * Callback for a tap on one image in a gallery, passing the list and the tapped position.
 */
package com.zaldanor.android.talralia.recognize.listener

import com.mirivex.generatedAPI.api.model.FlowerImage

interface OnFlowerImageClickListener {
    fun onGalleryFlowerClick(flowerImages: ArrayList<FlowerImage>?, index: Int)
}
