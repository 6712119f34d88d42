package com.zaldanor.base.utils

import com.zaldanor.network.model.Resource
import com.zaldanor.utils.stability.LogUtils

/**
 * What a failed server call becomes for the screens: logged, and an error resource with its cause.
 */
object ErrorHandler {
    fun handleError(throwable: Throwable?): Resource<Nothing> {
        LogUtils.e("ErrorHandler", throwable?.toString())
        return Resource.error(throwable)
    }
}
