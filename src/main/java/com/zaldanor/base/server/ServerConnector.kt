package com.zaldanor.base.server

import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.base.repository.BaseRepository
import com.zaldanor.network.model.Status
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The app server's calls as RxJava streams: the filled message, or the call's error, delivered on
 * the main thread.
 */
object ServerConnector {
    fun <T : APIDefinition> sendMessage(message: T): Observable<T> = Observable.fromCallable {
        val resource = BaseRepository.appServer.sendMessageBlocking(message)
        if (resource.status != Status.SUCCESS) throw resource.exception ?: IllegalStateException(message.api())
        resource.data!!
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
