package com.zaldanor.base.utils.data

import com.zaldanor.network.model.Resource
import com.zaldanor.network.model.Status

/**
 * Hands a finished call's result to a handler; a call still loading is not handed on.
 */
object ResponseUtil {
    fun <T> handleResult(resource: Resource<T>?, handler: DefaultResponseHandler<T>) {
        when (resource?.status) {
            Status.SUCCESS -> handler.success(resource.data)
            Status.ERROR -> handler.error(resource.exception)
            else -> {}
        }
    }

    fun <T> handleResult(resource: Resource<T>?, handler: ResponseHandler<T>) {
        when (resource?.status) {
            Status.SUCCESS -> @Suppress("UNCHECKED_CAST") handler.success(resource.data as T)
            Status.ERROR -> handler.error(resource.exception ?: IllegalStateException("request failed"))
            else -> {}
        }
    }
}
