package com.zaldanor.android.core.route

import java.util.UUID

/**
 * A call to whatever handler is registered for [routeUrl]. post() hands it over without waiting,
 * toResult() asks for the answer now, subscribe() waits for the answer that the handler gives
 * through Router.onResponse.
 */
abstract class RouteRequest<T>(val routeUrl: String) {
    val id: String = UUID.randomUUID().toString()

    fun post() {
        Router.post(this)
    }

    fun toResult(): T? = Router.execute(this)

    fun toResultOrDefault(defaultValue: T): T = toResult() ?: defaultValue

    fun subscribe(onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
        Router.subscribe(this, onNext, onError)
    }

    fun subscribe(onNext: (T) -> Unit) = subscribe(onNext) {}
}
