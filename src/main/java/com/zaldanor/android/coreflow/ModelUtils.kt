package com.zaldanor.android.coreflow

import android.content.Context
import java.io.InputStream

object ModelUtils {
    /**
     * Opens a model shipped in the app's assets; throws when the app ships none of that name.
     */
    fun getModelInputStream(context: Context, name: String): InputStream = context.assets.open(name)
}
