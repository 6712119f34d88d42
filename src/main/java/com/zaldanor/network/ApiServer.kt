/*
 * Each call builds its URL from the host and a path and adds headers through the headers
 * extension. It runs on one shared OkHttp client that is built lazily, and it returns a Resource
 * instead of throwing. sendMessage only moves sendMessageBlocking onto a shared cached thread
 * pool, and text and json put parameter values into query, form or JSON-body shape. The access
 * token is read from PersistData at each call, so a token saved under KEY_ACCESS_TOKEN takes
 * effect from the next call.
 */
package com.zaldanor.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.route.network.GetAdditionalHttpHeadersRequest
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.network.model.Resource
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Sends the app's messages to one server: a message names its path, method, parameters and files,
 * and is filled from the answer. GET parameters go in the query, POST parameters in a JSON body
 * (a multipart form when the message has files). A message that needs auth carries the access
 * token of the signed-in user in the Access-Token header.
 */
class ApiServer private constructor(private val host: String) {

    class Builder {
        /**
         * An empty host is kept as it is. The URL then becomes "/" plus the path, which toHttpUrl
         * rejects, so every call ends in an error Resource.
         */
        private var host: String = ""

        fun host(host: String) = apply { this.host = host }

        fun build() = ApiServer(host)
    }

    /**
     * Holds the HTTP status of an answer that was not successful. It is an IOException, so callers
     * get it as the exception of an error Resource.
     */
    class HttpException(val code: Int, message: String) : IOException(message)

    /**
     * Sends on a background thread; the LiveData gets the filled message or the error.
     */
    fun <T : APIDefinition> sendMessage(message: T): LiveData<Resource<T>> {
        val result = MutableLiveData<Resource<T>>()
        /**
         * postValue is used because this runs off the main thread. The LiveData holds no value
         * until the call ends, so no LOADING state is ever posted.
         */
        executor.execute { result.postValue(sendMessageBlocking(message)) }
        return result
    }

    fun <T : APIDefinition> sendMessageBlocking(message: T): Resource<T> = try {
        val token = PersistData.get<String>(KEY_ACCESS_TOKEN)
        // This is checked before any network use, so a signed-out user gets an error Resource
        // without a request being made.
        if (message.mustAuth() && token.isNullOrEmpty()) {
            throw IOException("${message.api()} needs a signed-in user")
        }
        val url = (host.trimEnd('/') + "/" + message.api()).toHttpUrl()
        // The token is sent only when the message needs auth. It may be null when auth is
        // optional, and then no Access-Token header is added.
        val request = Request.Builder().headers(url, if (message.needAuth()) token else null)
        val params = message.getParams()
        // Only the first listed method decides. An empty list compares null with "get" and so goes
        // on to a POST.
        if (message.methods().firstOrNull().equals("get", ignoreCase = true)) {
            val query = url.newBuilder()
            // Null values are left out of the query, and maps and lists are sent as JSON text.
            params.forEach { (key, value) -> if (value != null) query.addQueryParameter(key, text(value)) }
            request.url(query.build()).get()
        } else if (message.getFiles().isEmpty()) {
            // Here null values become JSONObject.NULL, so the body keeps the key with a null
            // value, unlike the query and form cases.
            request.url(url).post(JSONObject(params.mapValues { json(it.value) }).toString().toRequestBody(JSON))
        } else {
            val form = MultipartBody.Builder().setType(MultipartBody.FORM)
            params.forEach { (key, value) -> if (value != null) form.addFormDataPart(key, text(value)) }
            message.getFiles().forEach { (key, file) ->
                form.addFormDataPart(key, file.name, file.asRequestBody("application/octet-stream".toMediaType()))
            }
            request.url(url).post(form.build())
        }
        // use closes the response even when the checks below throw.
        internalHttpClient.newCall(request.build()).execute().use { response ->
            val body = response.body?.bytes() ?: ByteArray(0)
            if (!response.isSuccessful) {
                throw HttpException(response.code, "${message.api()}: HTTP ${response.code} ${String(body)}")
            }
            // Exceptions thrown by the message's update, such as ParameterCheckFailException, end
            // in the catch below.
            if (message.binaryResponse()) message.updateWithBinary(body) else message.updateWithJson(JSONObject(String(body)))
        }
        Resource.success(message)
    } catch (e: Exception) {
        // Every failure, including HttpException and a URL that cannot be parsed, ends as an error
        // Resource with no data.
        Resource.error(e, null)
    }

    /**
     * A GET of [url] on this server; the data is the body as text.
     */
    fun doGetBlocking(url: String): Resource<String> = try {
        val full = if (url.startsWith("http")) url.toHttpUrl() else (host.trimEnd('/') + "/" + url.trimStart('/')).toHttpUrl()
        // No token is sent here, but the extra headers still are.
        internalHttpClient.newCall(Request.Builder().headers(full, null).url(full).get().build()).execute().use { response ->
            val body = response.body?.string() ?: ""
            if (!response.isSuccessful) throw HttpException(response.code, "$full: HTTP ${response.code}")
            Resource.success(body)
        }
    } catch (e: Exception) {
        Resource.error(e, null)
    }

    private fun Request.Builder.headers(url: HttpUrl, token: String?): Request.Builder {
        if (token != null) header("Access-Token", token)
        // Extra headers come from the route for this URL. header() replaces a header of the same
        // name, so these win over the Access-Token set above.
        GetAdditionalHttpHeadersRequest(url).toResult()?.forEach { (name, value) -> header(name, value) }
        return this
    }

    /**
     * For example, the map {a=1} becomes the text {"a":1}, and other values use toString.
     */
    private fun text(value: Any): String = if (value is Map<*, *> || value is List<*>) json(value).toString() else value.toString()

    /**
     * The function recurses, so nested maps and lists become JSONObject and JSONArray. Map keys
     * are turned into strings, and enums are sent by name.
     */
    private fun json(value: Any?): Any? = when (value) {
        is Map<*, *> -> JSONObject(value.mapKeys { it.key.toString() }.mapValues { json(it.value) })
        is List<*> -> JSONArray(value.map { json(it) })
        is Enum<*> -> value.name
        null -> JSONObject.NULL
        else -> value
    }

    companion object {
        const val KEY_ACCESS_TOKEN = "key_access_token"
        private val JSON = "application/json; charset=utf-8".toMediaType()
        /**
         * The pool is cached and unbounded, so each concurrent sendMessage may get its own thread.
         */
        private val executor = Executors.newCachedThreadPool()

        /**
         * The client is built on first use and shared by all ApiServer instances, so its timeouts
         * apply to every host.
         */
        private val internalHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
        }
    }
}
