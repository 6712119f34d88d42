/*
 * Keeps values across app starts in a private SharedPreferences file named "persist_data", opened
 * from the application context on each access. set picks the typed put from the value's runtime
 * type. Any other Serializable is Java-serialized, Base64-encoded and stored as a string behind a
 * marker prefix. getCompat reverses this, and get casts the result to the caller's type.
 * getDeviceId builds on get and set to create a random id on first read and return the same stored
 * one afterwards.
 */
package com.zaldanor.android.core.utils.data

import android.content.Context
import android.util.Base64
import com.zaldanor.android.core.app.AppContext
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.UUID

/**
 * Values kept across starts in SharedPreferences: booleans, numbers and strings as they are,
 * other Serializable values as serialized bytes.
 */
object PersistData {
    private const val SERIALIZED = "\u0000serialized:"
    private const val KEY_DEVICE_ID = "key_device_id"

    private val prefs
        get() = AppContext.peekContext().applicationContext.getSharedPreferences("persist_data", Context.MODE_PRIVATE)

    /**
     * The cast is unchecked: if T is wrong, no error happens here, but a ClassCastException
     * surfaces where the caller uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T? = getCompat(key) as T?

    fun <T> get(key: String, defaultValue: T): T = get<T>(key) ?: defaultValue

    fun set(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            // Removing the key makes later reads return null and contains return false.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            is Serializable -> {
                val bytes = ByteArrayOutputStream()
                ObjectOutputStream(bytes).use { it.writeObject(value) }
                // NO_WRAP keeps the Base64 on one line, and the prefix tells getCompat to
                // deserialize it.
                editor.putString(key, SERIALIZED + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP))
            }
            else -> throw IllegalArgumentException("${value.javaClass} can't be persisted")
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply()
    }

    fun contains(key: String): Boolean = prefs.contains(key)

    /**
     * The stored value as it was set, whatever its type.
     */
    fun getCompat(key: String): Any? {
        // Reading through the full map returns each value with the type it was stored as, so an
        // Int stays an Int.
        val value = prefs.all[key]
        if (value is String && value.startsWith(SERIALIZED)) {
            val bytes = Base64.decode(value.substring(SERIALIZED.length), Base64.NO_WRAP)
            return ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() }
        }
        return value
    }

    /**
     * An id made once for this installation.
     */
    fun getDeviceId(): String = get<String>(KEY_DEVICE_ID) ?: UUID.randomUUID().toString().also { set(KEY_DEVICE_ID, it) }
}
