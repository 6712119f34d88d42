/*
 * Wraps MapView so that while a finger is down on the map, the nearest RecyclerView ancestor is
 * told not to intercept touches. Map drags then pan the map instead of scrolling the list, and
 * lifting the finger hands interception back to the list.
 */
package com.zaldanor.android.talralia.recognize.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.MapView

class CustomMapView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleInt: Int = 0
) : MapView(context, attrs, defStyleInt) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action){
            MotionEvent.ACTION_DOWN ->{
                // 找到父容器（RecyclerView）并禁用其拦截触摸事件
                var parent: ViewParent? = this.parent
                // Walks up the parent chain until it reaches a RecyclerView or the root; if there
                // is no RecyclerView, nothing is changed.
                while (parent != null && parent !is RecyclerView) {
                    parent = parent.parent
                }
                (parent as? RecyclerView)?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP ->{
                // 找到父容器（RecyclerView）并允许拦截触摸事件
                var parent: ViewParent? = this.parent
                while (parent != null && parent !is RecyclerView) {
                    parent = parent.parent
                }
                (parent as? RecyclerView)?.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Every event still goes on to MapView, whatever its action.
        return super.dispatchTouchEvent(ev)
    }

}
