package com.zaldanor.base.utils.data

import com.zaldanor.network.model.Resource
import com.zaldanor.network.model.Status

/**
 * Hands a call's result to a handler. A DefaultResponseHandler also hears of a call still loading;
 * a ResponseHandler hears only of finished calls.
 */
object ResponseUtil {
    fun <T> handleResult(resource: Resource<T>?, handler: DefaultResponseHandler<in T>) {
        when (resource?.status) {
            Status.LOADING -> handler.loading(resource.data)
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
