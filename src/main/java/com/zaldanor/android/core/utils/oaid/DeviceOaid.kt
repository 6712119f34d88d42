/*
 * Settles a device identifier, stores it in AppContext.oaid and SPUtils, and then notifies a
 * listener. getOaidOnce uses a stored value at once. Otherwise it passes null to sendMessage after
 * a one-second timer, and sendMessage falls back to DeviceInfo.getId() and then to a random UUID.
 * The isReady flag, guarded by lock, lets only the first sendMessage call set the id and run its
 * listener.
 */
package com.zaldanor.android.core.utils.oaid

import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.utils.DeviceInfo
import com.zaldanor.android.core.utils.SPUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.TimeUnit

object DeviceOaid {

    private var disposable: Disposable? = null
    private var beginToGet = false
    private var isReady = false

    private val lock = Any()
    private var callBackList: MutableList<(() -> Unit)?> = arrayListOf()

    private fun getOaidOnce(listener: () -> Unit) {
        beginToGet = true
        var oaid: String? = SPUtils.get("oyo_device_id_oaid", "")
        if (!oaid.isNullOrEmpty()) {
            sendMessage(oaid, listener)
            return
        } else {
            // The timer's tick and its error both deliver null, so sendMessage picks the fallback
            // id.
            disposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    sendMessage(null, listener)
                }, {
                    it.printStackTrace()
                    sendMessage(null, listener)
                })
        }
    }

    private fun invokeCallback() {
        callBackList.forEach {
            it?.invoke()
        }
    }

    internal fun sendMessage(id: String?, listener: (() -> Unit)?) {
        synchronized(lock) {
            if (!isReady) {
                AppContext.oaid = id
                if (AppContext.oaid.isNullOrEmpty()) {
                    AppContext.oaid = DeviceInfo.getId()
                }
                if (AppContext.oaid.isNullOrEmpty()) {
                    AppContext.oaid = UUID.randomUUID().toString()
                }
                // Saved so that a later getOaidOnce finds it and skips the timer.
                SPUtils.put(
                    "oyo_device_id_oaid",
                    AppContext.oaid ?: UUID.randomUUID().toString()
                )
                // The listener runs on a new thread, not inside this call.
                Observable.empty<Any>().subscribeOn(Schedulers.newThread()).doOnComplete {
                    listener?.invoke()
                }.subscribe()
            }
            isReady = true
        }
    }

}
