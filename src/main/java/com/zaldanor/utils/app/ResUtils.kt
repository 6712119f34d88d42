/*
 * Looks up resources through whatever context AppContext.peekContext returns at each call, so
 * results follow that context's configuration, such as locale or density.
 */
package com.zaldanor.utils.app

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.zaldanor.android.core.app.AppContext

/**
 * Resources of the current context.
 */
object ResUtils {
    /**
     * Format arguments fill the string's placeholders, as with Context.getString.
     */
    @JvmStatic
    fun getString(id: Int, vararg args: Any?): String = AppContext.peekContext().getString(id, *args)

    @JvmStatic
    fun getDimension(id: Int): Float = AppContext.peekContext().resources.getDimension(id)

    @JvmStatic
    fun getColor(id: Int): Int = ContextCompat.getColor(AppContext.peekContext(), id)

    @JvmStatic
    fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(AppContext.peekContext(), id)

    @JvmStatic
    fun getStringArray(id: Int): Array<String> = AppContext.peekContext().resources.getStringArray(id)
}
