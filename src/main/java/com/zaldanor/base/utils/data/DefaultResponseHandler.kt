package com.zaldanor.base.utils.data

import com.zaldanor.utils.stability.LogUtils

/**
 * A result handler whose callbacks do nothing but log an error unless overridden. loading gets the
 * data a call still in progress already holds (often null).
 */
open class DefaultResponseHandler<T> {
    open fun loading(data: T?) {}

    open fun success(data: T?) {}

    open fun error(e: Throwable?) {
        LogUtils.e("request failed", e)
    }
}
