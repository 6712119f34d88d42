package com.zaldanor.android.core.route

import androidx.appcompat.app.AppCompatActivity

/**
 * An activity opened by a route handler; the id of the request that opened it comes in the
 * intent extra (or fragment argument) [REQUEST_ID].
 */
abstract class RouteableActivity<T> : AppCompatActivity() {
    companion object {
        const val REQUEST_ID = "__route_request_id"
    }
}
