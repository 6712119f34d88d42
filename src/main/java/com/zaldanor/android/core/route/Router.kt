/*
 * Keeps one handler per URL and sends each request to the handler registered for its routeUrl.
 * post() sends a request without waiting for an answer, and execute() returns the handler's answer
 * at once. subscribe() stores the request's callbacks under its id until onResponse arrives with
 * that id. A handler must be registered before requests for its URL are made. Without one, post
 * and execute log the missing handler and do nothing more, while subscribe reports
 * NoHandlerException to onError. Answers delivered through onResponse always run on the main
 * thread.
 */
package com.zaldanor.android.core.route

import android.os.Handler
import android.os.Looper
import com.zaldanor.utils.stability.LogUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * Dispatches requests by URL to the registered handlers and hands asynchronous answers back to
 * the requests that wait on them, on the main thread.
 */
object Router {
    private val handlers = ConcurrentHashMap<String, RouteHandler<*>>()
    private val waiting = ConcurrentHashMap<String, Pair<(Any?) -> Unit, (Throwable) -> Unit>>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    class NoHandlerException(url: String) : IllegalStateException("no handler for $url")

    fun register(handler: RouteHandler<*>) {
        /**
         * A second handler for the same URL replaces the first.
         */
        handlers[handler.getUrl()] = handler
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> handlerOf(request: RouteRequest<T>): RouteHandler<T>? {
        val handler = handlers[request.routeUrl] as RouteHandler<T>?
        if (handler == null) {
            LogUtils.e("Router", NoHandlerException(request.routeUrl).message)
        }
        return handler
    }

    fun <T> post(request: RouteRequest<T>) {
        handlerOf(request)?.post(request)
    }

    fun <T> execute(request: RouteRequest<T>): T? = handlerOf(request)?.execute(request)

    @Suppress("UNCHECKED_CAST")
    fun <T> subscribe(request: RouteRequest<T>, onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
        val handler = handlerOf(request)
        if (handler == null) {
            onError(NoHandlerException(request.routeUrl))
            return
        }
        // The callbacks are stored before calling post. The default post() answers synchronously
        // through onResponse, so an entry added afterwards would miss that answer.
        waiting[request.id] = Pair({ value: Any? -> onNext(value as T) }, onError)
        try {
            handler.post(request)
        } catch (e: Exception) {
            waiting.remove(request.id)
            onError(e)
        }
    }

    /**
     * The answer of a post-style handler to the request with this id; ignored when nothing waits.
     */
    fun onResponse(id: String, value: Any?) {
        // remove lets each id be answered at most once; a late or unknown id is ignored.
        val callbacks = waiting.remove(id) ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callbacks.first(value)
        } else {
            mainHandler.post { callbacks.first(value) }
        }
    }
}
