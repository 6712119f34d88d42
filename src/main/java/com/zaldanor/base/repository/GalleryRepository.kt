/*
 * Loads pages of wallpapers and sends collects through ServerConnector, which runs each call on
 * the IO scheduler and delivers it on the main thread. Each filled message is wrapped in
 * Resource.success. A failed call reaches subscribers as the stream's error, not as an error
 * Resource.
 */
package com.zaldanor.base.repository

import com.zaldanor.base.server.ServerConnector
import com.zaldanor.network.model.Resource
import com.mirivex.generatedAPI.api.enums.CollectType
import com.mirivex.generatedAPI.api.homepage.GetHomepagesMessage
import com.mirivex.generatedAPI.api.user.CollectMessage
import io.reactivex.Observable

/**
 * Wallpapers and likes (collects) through the app server.
 */
class GalleryRepository private constructor() {
    companion object {
        val instance by lazy { GalleryRepository() }
    }

    fun getHomePages(page: Int): Observable<Resource<GetHomepagesMessage>> {
        return ServerConnector.sendMessage(GetHomepagesMessage(page)).map { Resource.success(it) }
    }

    fun collect(parameterId: String, type: CollectType): Observable<Resource<CollectMessage>> {
        return ServerConnector.sendMessage(CollectMessage(type, parameterId)).map { Resource.success(it) }
    }
}
