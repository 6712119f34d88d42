/*
 * Requests rank data for a RankType from the server and wraps each reply as a successful Resource,
 * through one lazy singleton.
 */
package com.zaldanor.base.repository

import com.zaldanor.base.server.ServerConnector
import com.zaldanor.network.model.Resource
import com.mirivex.generatedAPI.api.config.GetRankDataMessage
import com.mirivex.generatedAPI.api.enums.RankType
import io.reactivex.Observable

@Deprecated("This class will be abandoned")
class RankRepository private constructor() {
    companion object {
        val instance by lazy { RankRepository() }

        /**
         * Gives Java callers an explicit getInstanceOf accessor to that instance.
         */
        @JvmName("getInstanceOf") fun getInstance(): RankRepository = instance
    }

    fun getRankData(rankType: RankType): Observable<Resource<GetRankDataMessage>> {
        // An error from sendMessage passes through map as an Observable error, not a Resource.
        return ServerConnector.sendMessage(GetRankDataMessage(rankType)).map {
            Resource.success(it)
        }
    }
}
