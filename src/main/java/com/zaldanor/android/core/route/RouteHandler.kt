package com.zaldanor.android.core.route

import io.reactivex.Observable

/**
 * Answers the requests posted to one URL. A handler either computes the answer in execute(), or
 * overrides post() and replies later with Router.onResponse(request.id, value).
 */
interface RouteHandler<T> {
    fun getUrl(): String

    fun getDependency(): Observable<*>? = null

    fun post(request: RouteRequest<T>) {
        Router.onResponse(request.id, execute(request))
    }

    fun execute(request: RouteRequest<T>): T? = null
}
