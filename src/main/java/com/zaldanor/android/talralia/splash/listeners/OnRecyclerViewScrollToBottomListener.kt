/*
 * A fun interface callback, so it can be written as a lambda, that receives the RecyclerView being
 * reported.
 */
package com.zaldanor.android.talralia.splash.listeners

import androidx.recyclerview.widget.RecyclerView

fun interface OnRecyclerViewScrollToBottomListener {
    fun onScrollToBottom(view: RecyclerView)
}
