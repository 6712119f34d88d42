package com.zaldanor.network.model

/**
 * The state of a server call: its status, the filled message on success, the cause on error.
 */
data class Resource<out T>(val status: Status, val data: T?, val exception: Throwable?) {
    val message: String?
        get() = exception?.message

    companion object {
        @JvmStatic
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        @JvmStatic
        fun <T> error(exception: Throwable?, data: T? = null): Resource<T> = Resource(Status.ERROR, data, exception)

        @JvmStatic
        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data, null)
    }
}
