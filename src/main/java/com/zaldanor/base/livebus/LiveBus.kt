/*
 * Keeps one EventLiveData per string key, so publishers and observers that use the same key share
 * one channel; the constants are predefined keys.
 */
package com.zaldanor.base.livebus

import com.zaldanor.android.core.utils.data.EventLiveData
import java.util.concurrent.ConcurrentHashMap

object LiveBus {
    val map: MutableMap<String, EventLiveData<Any>> by lazy {
        ConcurrentHashMap()
    }

    const val LOGIN_SUCCESS = "key_login_success"
    const val AGREE_AGREEMENT = "key_agree_agreement"
    const val REDEEM_SUCCESS = "key_redeem_success"
    const val NEW_CONFIG = "key_new_config"
    const val LOCALE_CHANGED = "key_locale_changed"
    const val OFFLINE_RECOGNIZE = "key_offline_recognize"
    const val NEW_ITEM = "key_new_item"
    const val NEW_ITEM_RECOGNIZED = "key_new_item_recognized"

    operator fun <T> get(key: String): EventLiveData<T> {
        // The check and insert run under a lock on the map, so two callers asking for a new key at
        // once receive the same instance. The unchecked cast relies on each key being used with a
        // single type.
        synchronized(map) {
            if (!map.containsKey(key)) {
                map[key] = EventLiveData<Any>()
            }
            return map[key] as EventLiveData<T>
        }
    }
}
