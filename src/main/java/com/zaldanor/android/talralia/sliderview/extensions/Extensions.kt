/*
 * Small view helpers: load an ImageView from a URL through Glide or from a drawable, and switch a
 * view between visible and gone.
 */
package com.zaldanor.android.talralia.sliderview.extensions

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

fun ImageView.loadImage(imgUrl: String?) {
    Glide.with(context).load(imgUrl).into(this)
}

fun ImageView.loadImage(imgDrawable: Drawable?) {
    this.setImageDrawable(imgDrawable)
}

fun View.stayVisibleOrGone(stay: Boolean) {
    this.visibility = if (stay) View.VISIBLE else View.GONE
}
