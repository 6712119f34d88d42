package com.zaldanor.base.utils.data

import com.zaldanor.utils.stability.LogUtils

/**
 * A result handler whose callbacks do nothing but log an error unless overridden.
 */
open class DefaultResponseHandler<T> {
    open fun success(data: T?) {}

    open fun error(e: Throwable?) {
        LogUtils.e("request failed", e)
    }
}
