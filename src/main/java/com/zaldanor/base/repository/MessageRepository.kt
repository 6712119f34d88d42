/*
 * Loads one page of the user's messages through ServerConnector. The filled message becomes
 * Resource.success, and a failed call arrives as the stream's error rather than as an error
 * Resource.
 */
package com.zaldanor.base.repository

import com.zaldanor.base.server.ServerConnector
import com.zaldanor.network.model.Resource
import com.mirivex.generatedAPI.api.message.GetMessagesMessage
import io.reactivex.Observable

/**
 * The user's notices through the app server.
 */
class MessageRepository private constructor() {
    companion object {
        val instance by lazy { MessageRepository() }
    }

    fun getMessages(dynamic: Boolean, page: Int): Observable<Resource<GetMessagesMessage>> {
        return ServerConnector.sendMessage(GetMessagesMessage(dynamic, page)).map { Resource.success(it) }
    }
}
