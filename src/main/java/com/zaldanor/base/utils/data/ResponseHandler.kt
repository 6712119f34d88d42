package com.zaldanor.base.utils.data

/**
 * What to do with a server call's result.
 */
interface ResponseHandler<T> {
    fun success(data: T)

    fun error(e: Throwable) {}
}
