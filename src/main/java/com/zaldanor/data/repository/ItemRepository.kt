/*
 * Builds one request message per server operation and hands it to the app server from
 * BaseRepository. Most methods return the LiveData of a Resource that callers observe for the
 * response. Language and country are read from AppViewModel at call time, so a change there
 * affects only later calls. One method sends synchronously and returns the Resource itself. All
 * callers share one lazily created instance through the companion.
 */
package com.zaldanor.data.repository

import androidx.lifecycle.LiveData
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.base.repository.BaseRepository
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.cmscategory.generatedAPI.kotlinAPI.GetNameListMessage
import com.zaldanor.cmscategory.generatedAPI.kotlinAPI.enums.Category
import com.zaldanor.component.generatedAPI.kotlinAPI.article.GetAnnualCycleArticleListMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.article.GetArticleListMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.GetCmsArticlesMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.GetCmsNameListMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.GetCmsNameMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.ListSimpleItemsMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.CmsFormat
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.DataType
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.PhotoFrom
import com.zaldanor.component.generatedAPI.kotlinAPI.item.ChangeItemCmsNameMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.item.DeleteItemMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.item.GetItemDetailMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.item.ListMyCollectionsMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.item.UpdateItemOriginalDetImageUrlMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.Point
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.SearchBirdMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.map.heatmap.GetHeatMapItemsMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.Location
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.RecognizeMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.RecognizeSampleMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.RecognizeSrMessage
import com.zaldanor.network.model.Resource
import java.io.File
import java.util.Date
import kotlin.LazyThreadSafetyMode

/**
 * @ClassName ItemRepository.kt
 */
class ItemRepository : BaseRepository() {

    companion object {
        /**
         * The synchronized lazy creates exactly one repository, even when the first accesses come
         * from several threads at once.
         */
        val instance: ItemRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ItemRepository()
        }

        /**
         * Without the JvmName this function would clash with the getInstance() getter generated
         * for the instance property; Java callers use getInstanceOf() instead.
         */
        @JvmName("getInstanceOf") fun getInstance(): ItemRepository = instance
    }

    fun getAllCollectionsMethod(signatureImageUrl: Boolean = true): LiveData<Resource<ListMyCollectionsMessage>> {
        // includeGroupItems is always sent as null. Signed image URLs are requested unless the
        // caller passes false.
        val message = ListMyCollectionsMessage(
            includeGroupItems = null,
            signatureImageUrl = signatureImageUrl
        )
        return getAppServer().sendMessage(message)
    }

    fun uploadItemToSaveMethod(
        itemImage: File,
        photoFrom: PhotoFrom,
        wifi: Boolean?,
        shootLocation: Location?,
        uploadLocation: Location?,
        shootDate: Date?,
        dataType: DataType = DataType.IMAGE,
        dataExtension: String? = null,
        excludeNonXXChecking: Boolean,
        includeVersionInfo: Boolean = true
    ): LiveData<Resource<RecognizeMessage>> {
        val languageCode = AppViewModel.instance.getLanguageCode()
        val countryCode = AppViewModel.instance.getCountryCode()
        // The stored recognize count defaults to 0 and goes out as requestCount. This method only
        // reads the value and never increments it.
        val startCount =
            PersistData.get("key_start_recognize_count", 0).toInt()
        // The markup format is fixed to markdown. The wifi argument is widened so that only an
        // explicit false stays false: null becomes true, true stays true and false stays false.
        val message = RecognizeMessage(
            languageCode = languageCode,
            countryCode = countryCode,
            markupFormat = CmsFormat.MARKDOWN,
            itemImage = itemImage,
            shootLocation = shootLocation,
            uploadLocation = uploadLocation,
            shootDate = shootDate,
            photoFrom = photoFrom,
            wifi = wifi != false,
            dataType = dataType,
            dataExtension = dataExtension,
            requestCount = startCount,
            includeVersionInfo = includeVersionInfo,
            excludeNonXXChecking = excludeNonXXChecking
        )
        return getAppServer().sendMessage(message)
    }

    fun uploadSampleItemToSaveMethod(): LiveData<Resource<RecognizeSampleMessage>> {
        val languageCode = AppViewModel.instance.getLanguageCode()
        val countryCode = AppViewModel.instance.getCountryCode()
        // The sample recognition request carries only the current language and country, with no
        // image.
        val message = RecognizeSampleMessage(
            languageCode,
            countryCode
        )
        return getAppServer().sendMessage(message)
    }

    fun getItemDetailMethod(
        itemId: Long,
        signatureImageUrl: Boolean = true
    ): LiveData<Resource<GetItemDetailMessage>> {
        val languageCode = AppViewModel.instance.getLanguageCode()
        val countryCode = AppViewModel.instance.getCountryCode()
        // Detail text is localised by the current language and country, and signed image URLs are
        // requested by default.
        val message =
            GetItemDetailMessage(
                itemId = itemId,
                languageCode = languageCode,
                countryCode = countryCode,
                signatureImageUrl = signatureImageUrl
            )
        return getAppServer().sendMessage(message)
    }

    fun getCmsNameDetailMethod(cmsNameId: String): LiveData<Resource<GetCmsNameMessage>> {
        val languageCode = AppViewModel.instance.getLanguageCode()
        val countryCode = AppViewModel.instance.getCountryCode()
        // A CMS name is looked up by its string id and localised by the current language and
        // country.
        val message = GetCmsNameMessage(
            cmsNameId = cmsNameId,
            languageCode = languageCode,
            countryCode = countryCode
        )
        return getAppServer().sendMessage(message)
    }

    fun deleteItemMethod(itemId: Long): LiveData<Resource<DeleteItemMessage>> {
        // The delete request carries only the item id.
        val message = DeleteItemMessage(itemId = itemId)
        return getAppServer().sendMessage(message)
    }

    fun confirmItemMethod(
        itemId: Long,
        cmsNameId: String,
        cmsNameName: String
    ): LiveData<Resource<ChangeItemCmsNameMessage>> {
        // Confirming an item means renaming it to the chosen CMS name, so both the target id and
        // its display name are sent.
        val message = ChangeItemCmsNameMessage(
            itemId = itemId,
            toCmsNameId = cmsNameId,
            toCmsName = cmsNameName
        )
        return getAppServer().sendMessage(message)
    }

    fun uploadItemDetectOriginalImageMethod(itemId: Long, imageUrl: String, sha1: String): Resource<UpdateItemOriginalDetImageUrlMessage> {
        // The three old-image fields and the last positional argument are always null; only the
        // new URL and its sha1 describe the image.
        val message = UpdateItemOriginalDetImageUrlMessage(
            itemId = itemId,
            imageUrl = imageUrl,
            sha1 = sha1,
            oldImageUrl = null,
            oldImageSignature = null,
            oldImageSha1 = null,
            null,
        )
        // sendMessageBlocking returns the Resource directly instead of a LiveData, so the caller
        // waits for the result on its own thread.
        return getAppServer().sendMessageBlocking(message)
    }

    fun getHomeArticlesMethod(
        languageCode: LanguageCode? = null
    ): LiveData<Resource<GetCmsArticlesMessage>> {
        // An explicit languageCode overrides the app language, and the article name is always
        // null.
        val message = GetCmsArticlesMessage(
            name = null,
            languageCode = languageCode ?: AppViewModel.instance.getLanguageCode(),
        )
        return getAppServer().sendMessage(message)
    }

    fun getHomeBirdingArticleMethod(
        languageCode: LanguageCode? = null
    ): LiveData<Resource<GetArticleListMessage>> {
        // Same language rule as the home articles: the caller's language wins, otherwise the app
        // language is used.
        val message = GetArticleListMessage(
            languageCode = languageCode ?: AppViewModel.instance.getLanguageCode(),
        )
        return getAppServer().sendMessage(message)
    }

    fun getSimpleItemListMethod(contentType: String = "bird_feeding"): LiveData<Resource<ListSimpleItemsMessage>> {
        // The language is fixed to English whatever the app setting, while the country still
        // follows AppViewModel.
        val languageCode = LanguageCode.English
        val countryCode = AppViewModel.instance.getCountryCode()
        // contentType defaults to "bird_feeding" when the caller gives none.
        val message =
            ListSimpleItemsMessage(languageCode = languageCode, countryCode = countryCode, contentType = contentType)
        return getAppServer().sendMessage(message)
    }

    fun getCategoryDataMethod(category: Category): LiveData<Resource<GetNameListMessage>> {
        val languageCode = AppViewModel.instance.getLanguageCode()
        val countryCode = AppViewModel.instance.getCountryCode()
        // The category list is localised by the current language and country.
        val message =
            GetNameListMessage(
                languageCode = languageCode,
                countryCode = countryCode,
                category = category
            )
        return getAppServer().sendMessage(message)
    }

    fun getRecognizeSRDataMethod(image: File): LiveData<Resource<RecognizeSrMessage>> {
        // The super-resolution request sends only the image file, with no language or country.
        val message = RecognizeSrMessage (image)
        return getAppServer().sendMessage(message)
    }

    fun searchMapBirdMethod(
        countryCode: String,
        languageCode: LanguageCode,
        longitude: Double,
        latitude: Double,
        range: Int
    ): LiveData<Resource<SearchBirdMessage>> {
        // The Point is filled through its setters. Country, language and range come from the
        // caller rather than AppViewModel, and range is passed through unchanged.
        val point = Point()
        point.latitude = latitude
        point.longitude = longitude
        val searchBirdMessage = SearchBirdMessage(countryCode, languageCode = languageCode, point = point, range = range)
        return getAppServer().sendMessage(searchBirdMessage)
    }

    fun getCmsNameListByUidsMethod(uidList: List<String>): LiveData<Resource<GetCmsNameListMessage>> {
        val languageCode = AppViewModel.instance.getLanguageCode()
        val countryCode = AppViewModel.instance.getCountryCode()
        val message =
            GetCmsNameListMessage(
                cmsNameIds = uidList.toMutableList(),
                languageCode = languageCode,
                countryCode = countryCode
            )
        return getAppServer().sendMessage(message)
    }

    /**
     * A property getter that builds and sends a new request on every read, so each access makes
     * its own call and returns fresh LiveData.
     */
    val annualCycleArticleListMethod: LiveData<Resource<GetAnnualCycleArticleListMessage>> get() {
        val languageCode = AppViewModel.instance.getLanguageCode()
        val message = GetAnnualCycleArticleListMessage(languageCode)
        return getAppServer().sendMessage(message)
    }

    fun getHeatMapDataMethod(uid: String): LiveData<Resource<GetHeatMapItemsMessage>> {
        // Only the uid is sent, as cmsNameId, with no language or country, and nothing is cached
        // here.
        val message = GetHeatMapItemsMessage(cmsNameId = uid)
        return getAppServer().sendMessage(message)
    }
}
