/*
 * Sends search keywords to a separate search host through its own ApiServer. The host comes from
 * the config key CMS_SEARCH_HOST when the instance is constructed, and build swaps in a server for
 * another host. The shared instance is created lazily, so a missing host throws on its first
 * access.
 */
package com.zaldanor.data.repository

import androidx.lifecycle.LiveData
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.cmssearch.generatedAPI.kotlinAPI.cmssearch.CmsSearchMessage
import com.zaldanor.cmssearch.generatedAPI.kotlinAPI.enums.EntranceType
import com.zaldanor.network.ApiServer
import com.zaldanor.network.model.Resource
import java.security.InvalidParameterException

/**
 * @ClassName SearchRepository.kt
 */
class SearchRepository {
    private var searchServer: ApiServer? = null
    companion object {
        val instance: SearchRepository by lazy {
            SearchRepository()
        }

        @JvmName("getInstanceOf") fun getInstance(): SearchRepository = instance
    }

    init {
        val host = AppContext.getConfig("CMS_SEARCH_HOST")
        checkHost(host)
        searchServer = ApiServer.Builder().host(host).build()
    }

    /**
     * Returns this so calls can be chained. It changes the shared instance, so every later
     * searchMethod call goes to the new host.
     */
    fun build(host: String): SearchRepository {
        checkHost(host)
        searchServer = ApiServer.Builder().host(host).build()
        return this
    }

    private fun checkHost(host: String) {
        // Rejects an empty host and the literal "null" in any letter case, so "NULL" also throws.
        if (host.isEmpty() or host.equals("null", true)) {
            throw InvalidParameterException("Cannot find Search host, please specify a valid Search Host in corresponding Gradle file(dev.gradle, stage.gradle, prod.gradle)")
        }
    }

    /**
     * entranceType defaults to PLANTS. Language and country are read from AppViewModel on each
     * call.
     */
    fun searchMethod(keyword : String, entranceType : EntranceType = EntranceType.PLANTS): LiveData<Resource<CmsSearchMessage>> {
        if (searchServer == null) {
            throw UninitializedPropertyAccessException("search Server not Initialized")
        }
        val message = CmsSearchMessage(keyword, AppViewModel.instance.getLanguageCode(), AppViewModel.instance.getCountryCode(), entranceType);
        return searchServer!!.sendMessage(message)
    }
}
