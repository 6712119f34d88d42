/*
 * Builds the app's item, CMS and recognition requests and sends them to the server. Most methods
 * go through the inherited appServer and return LiveData of Resource. The older methods use
 * ServerConnector and return an Observable. In those, every reply is wrapped by Resource.success,
 * so failures stay stream errors and never become Resource values. Requests that need a locale
 * read languageCode and countryCode from the AppViewModel singleton when the call is made, so a
 * change there applies to the next request. A single shared instance is created lazily through the
 * companion.
 */
package com.zaldanor.base.repository

import androidx.lifecycle.LiveData

import com.zaldanor.component.generatedAPI.kotlinAPI.cms.GetCmsArticlesMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.GetCmsNameMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.CmsFormat
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.DataType
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.PhotoFrom
import com.zaldanor.component.generatedAPI.kotlinAPI.item.ChangeItemCmsNameMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.item.DeleteItemMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.item.GetItemDetailMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.item.ListMyCollectionsMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.Location
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.RecognizeMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.RecognizeSampleMessage
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.base.server.ServerConnector
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.network.model.Resource
import com.mirivex.generatedAPI.api.enums.IdentifyPageCategory
import com.mirivex.generatedAPI.api.item.GetIdentifyItemsMessage
import com.mirivex.generatedAPI.api.item.GetItemsByUidMessage
import com.mirivex.generatedAPI.api.item.GetNearbyItemsMessage
import com.mirivex.generatedAPI.api.item.SubmitItemSuggestionMessage

import io.reactivex.Observable

import java.io.File
import java.util.Date

class ItemRepository: BaseRepository() {

    companion object {

        /**
         * This is kept as a named lambda and handed to lazy, which runs it once, on first access.
         */
        private val instanceInitializer = { ItemRepository() }

        /**
         * SYNCHRONIZED locking means that threads racing on first access still all receive one and
         * the same repository.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED, instanceInitializer)

        /**
         * The instance property already gives Java a getInstance() getter, so this function is
         * renamed for the JVM to avoid a clashing signature. Kotlin callers still use
         * getInstance().
         */
        @JvmName("getInstanceOf") fun getInstance(): ItemRepository = instance

    }

    @Deprecated(message = "This method has been deprecated")
    fun getIdentifyItems(page: Int?, category: IdentifyPageCategory): Observable<Resource<GetIdentifyItemsMessage>>{
        // The map only wraps successful replies. An error therefore ends the stream instead of
        // producing an error Resource.
        return ServerConnector.sendMessage(GetIdentifyItemsMessage(page, category)).map {
                Resource.success(it)
            }
    }

    /**
     * Requests the item's detail in the app language and country that AppViewModel holds at the
     * moment of the call.
     */
    fun getItemDetailMethod(itemId: Long): LiveData<Resource<GetItemDetailMessage>>{
        return appServer.sendMessage(GetItemDetailMessage(
                itemId,
                AppViewModel.getInstance().languageCode,
                AppViewModel.getInstance().countryCode,
                true
        ))
    }

    @Deprecated(message = "This method has been deprecated")
    fun getNearbyItems(longitude: Double, latitude: Double, distance: Double,scaleLevel: Int, page: Int) :Observable<Resource<GetNearbyItemsMessage>> {
        val getNearbyItemsMessage = GetNearbyItemsMessage(longitude, latitude, distance, scaleLevel, page)
        // Same wrapping as getIdentifyItems. The coordinates, distance, scale level and page pass
        // through unchanged, longitude first.
        return ServerConnector.sendMessage(getNearbyItemsMessage).map {
                Resource.success(it)
            }
    }

    @Deprecated(message = "This method has been deprecated")
    fun submitItemSuggestion(itemId: Long?, flowerName: String, identifyType: Int): Observable<Resource<SubmitItemSuggestionMessage>>{
        val submitItemSuggestionMessage = SubmitItemSuggestionMessage(itemId, flowerName, identifyType, true)
        return ServerConnector.sendMessage(submitItemSuggestionMessage).map {
                Resource.success(it)
            }
    }

    /**
     * Fetches the CMS entry for the given id, localised with AppViewModel's current language and
     * country.
     */
    fun getCmsNameDetailMethod(cmsNameId: String): LiveData<Resource<GetCmsNameMessage>> {
        return appServer.sendMessage(GetCmsNameMessage(
                cmsNameId,
                    AppViewModel.getInstance().languageCode,
                AppViewModel.getInstance().countryCode
        ))
    }

    /**
     * A languageCode argument overrides the app's language. The default, null, falls back to
     * AppViewModel's language. The name is always sent as null.
     */
    fun getHomeArticlesMethod(languageCode: LanguageCode? = null): LiveData<Resource<GetCmsArticlesMessage>>{
        return appServer.sendMessage(
                GetCmsArticlesMessage(
                        name = null,
                        languageCode = languageCode?: AppViewModel.getInstance().languageCode
                )
        )
    }

    fun uploadItemToSaveMethod(
            itemImage: File,
            photoFrom: PhotoFrom,
            wifi: Boolean?,
            shootLocation: Location?,
            uploadLocation: Location?,
            shootDate: Date?,
            dataType: DataType = DataType.IMAGE,
            dataExtension: String? = null
    ): LiveData<Resource<RecognizeMessage>> {
        // Sends the file for recognition and asks for content as Markdown. A null wifi is sent as
        // true. requestCount comes from the persisted key_start_recognize_count value, or 0 when
        // none is stored. This method only reads that count and never changes it.
        return appServer.sendMessage(
                RecognizeMessage(
                        AppViewModel.getInstance().languageCode,
                        AppViewModel.getInstance().countryCode,
                        CmsFormat.MARKDOWN,
                        itemImage,
                        shootLocation,
                        uploadLocation,
                        shootDate,
                        photoFrom,
                        wifi = wifi ?: true,
                        dataType = dataType,
                        dataExtension = dataExtension,
                        requestCount = PersistData.get("key_start_recognize_count", 0),
                        includeVersionInfo = true,
                        excludeNonXXChecking = false
                )
        )
    }

    /**
     * The message names no sample, so sampleUid is not sent.
     */
    fun uploadSampleItemToSaveMethod(sampleUid: String? = null): LiveData<Resource<RecognizeSampleMessage>> {
        // Only the locale is sent, and it is read from AppViewModel at call time.
        return appServer.sendMessage(
                RecognizeSampleMessage(
                        AppViewModel.getInstance().languageCode,
                        AppViewModel.getInstance().countryCode
                )
        )
    }

    /**
     * Sends both the chosen CMS name id and its name for the item. No locale is attached to this
     * request.
     */
    fun confirmItemMethod(itemId: Long, cmsNameId: String , cmsNameName: String): LiveData<Resource<ChangeItemCmsNameMessage>> {
        return appServer.sendMessage(
                ChangeItemCmsNameMessage(
                        itemId,
                        cmsNameId,
                        cmsNameName
                )
        )
    }
    
    /**
     * Only the item id is sent. The reply arrives as LiveData, like the other appServer calls.
     */
    fun deleteItemMethod(itemId: Long): LiveData<Resource<DeleteItemMessage>> {
        return appServer.sendMessage(
                DeleteItemMessage(itemId))
    }

    fun getAllCollectionsMethod(): LiveData<Resource<ListMyCollectionsMessage>> {
        // Fixed settings, so every call requests the same listing.
        return appServer.sendMessage(ListMyCollectionsMessage(includeGroupItems = null, signatureImageUrl = true))
    }

    /**
     * This method is not deprecated but still uses the Observable path. Each requested page of a
     * uid's items is wrapped by Resource.success, and errors reach subscribers as stream errors.
     */
    fun getItemsByUid(uid: String, page: Int): Observable<Resource<GetItemsByUidMessage>> {
        return ServerConnector.sendMessage(GetItemsByUidMessage(uid, page)).map {
                Resource.success(it)
            }
    }

}
