/*
 * Fetches food and feeder option lists as JSON, caches them in FoodFeederCache, and filters bird
 * candidates by the selected food and feeder type. Both option loaders follow one path: if the
 * cache is non-empty, return it at once; otherwise fetch on the IO dispatcher, parse each JSON
 * object into a FoodFeederItem, then on the main thread replace the cache contents, put the
 * all-types item first and call onSuccess. Failures reach onError either as an exception thrown in
 * the coroutine or as an ERROR resource, which also clears that cache. filterValidCandidates only
 * reads simpleItemsList and returns an empty list while it is empty.
 */
package com.zaldanor.android.talralia.splash.vm

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zaldanor.android.talralia.splash.FoodFeederCache
import com.zaldanor.android.talralia.splash.FoodFeederItem
import com.zaldanor.android.talralia.splash.extensions.getFeederTypeList
import com.zaldanor.android.talralia.splash.extensions.getFoodTypeList
import com.zaldanor.base.repository.BaseRepository
import com.zaldanor.base.viewmodel.BaseViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.ListSimpleItemsMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.SimpleCmsItem
import com.zaldanor.data.repository.ItemRepository
import com.zaldanor.network.model.Resource
import com.zaldanor.network.model.Status
import java.io.InvalidObjectException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

class FoodFeederViewModel : BaseViewModel() {

    companion object {
        /**
         * filterValidCandidates treats this tag, like an empty string, as no filter for that
         * criterion.
         */
        const val All_TYPES_TAG = "All Types"

    }

    val foodType by lazy { MutableLiveData<String>() }         //currently selected condition (only one)

    val feederType by lazy { MutableLiveData<String>() }        //currently selected condition (only one)

    val simpleItemsList = mutableListOf<SimpleCmsItem>()

    fun loadFoodOptions(
        lifecycleCoroutineScope: LifecycleCoroutineScope,
        onSuccess: (List<FoodFeederItem>) -> Unit,
        onError: (error: Throwable) -> Unit
    ) {
        // On a cache hit no coroutine starts and onSuccess runs synchronously on the caller's
        // thread.
        if (FoodFeederCache.foodOptionList.isNotEmpty()) {
            onSuccess(FoodFeederCache.foodOptionList)
        } else {
            // Catches anything thrown in the coroutine, such as the InvalidObjectException below
            // or a JSON parse error; this path does not switch to the main dispatcher before
            // calling onError.
            val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
                onError(throwable)
            }

            lifecycleCoroutineScope.launch(Dispatchers.IO + exceptionHandler) {
                // The call blocks, which is why the coroutine runs on Dispatchers.IO.
                val resource = BaseRepository.appServer.doGetBlocking(FoodFeederCache.foodTypeJson)
                when (resource.status) {
                    Status.SUCCESS -> {
                        val list = mutableListOf<FoodFeederItem>()
                        val response: String? = resource.data
                        if (response.isNullOrEmpty()) {
                            // Thrown so that an empty body reaches onError through
                            // exceptionHandler.
                            throw InvalidObjectException("The data downloaded is null or empty...")
                        }
                        val jsonArray = JSONArray(response)
                        for (i in 0 until jsonArray.length()) {
                            val jsonObj = jsonArray.getJSONObject(i)
                            list.add(FoodFeederItem(jsonObj))
                        }

                        // The cache is mutated and the callback invoked on the main thread, so UI
                        // code sees a complete list.
                        withContext(Dispatchers.Main) {
                            FoodFeederCache.foodOptionList.apply {
                                clear()
                                addAll(list)
                                // A JSON array of 3 objects yields a cached list of 4, with the
                                // all-types item at index 0.
                                add(0, FoodFeederCache.newAllTypeItem)
                            }
                            onSuccess(FoodFeederCache.foodOptionList)
                        }
                    }

                    Status.ERROR -> {
                        // An ERROR resource without an exception ends the coroutine with neither
                        // callback called.
                        val exception = resource.exception ?: return@launch

                        withContext(Dispatchers.Main) {
                            FoodFeederCache.foodOptionList.clear()
                            onError(exception)
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Same flow as loadFoodOptions, but reading feederTypeJson and filling feederOptionList.
     */
    fun loadFeederOptions(
        lifecycleCoroutineScope: LifecycleCoroutineScope,
        onSuccess: (List<FoodFeederItem>) -> Unit,
        onError: (error: Throwable) -> Unit
    ) {
        if (FoodFeederCache.feederOptionList.isNotEmpty()) {
            onSuccess(FoodFeederCache.feederOptionList)
        } else {
            val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
                onError(throwable)
            }

            lifecycleCoroutineScope.launch(Dispatchers.IO + exceptionHandler) {
                val resource = BaseRepository.appServer.doGetBlocking(FoodFeederCache.feederTypeJson)
                when (resource.status) {
                    Status.SUCCESS -> {
                        val list = mutableListOf<FoodFeederItem>()
                        val response: String? = resource.data
                        if (response.isNullOrEmpty()) {
                            throw InvalidObjectException("The data downloaded is null or empty...")
                        }
                        val jsonArray = JSONArray(response)
                        for (i in 0 until jsonArray.length()) {
                            val jsonObj = jsonArray.getJSONObject(i)
                            list.add(FoodFeederItem(jsonObj))
                        }

                        withContext(Dispatchers.Main) {
                            FoodFeederCache.feederOptionList.apply {
                                clear()
                                addAll(list)
                                add(0, FoodFeederCache.newAllTypeItem)
                            }
                            onSuccess(FoodFeederCache.feederOptionList)
                        }
                    }

                    Status.ERROR -> {
                        val exception = resource.exception ?: return@launch

                        withContext(Dispatchers.Main) {
                            FoodFeederCache.feederOptionList.clear()
                            onError(exception)
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Returns the LiveData produced by BaseViewModel's request for the simple item list method,
     * typed as ListSimpleItemsMessage.
     */
    fun loadBirdCandidates(): LiveData<Resource<ListSimpleItemsMessage>> {
        return request(
            ListSimpleItemsMessage::class.java,
            ItemRepository.instance.getSimpleItemListMethod()
        )
    }

    fun filterValidCandidates(foodType: String, feederType: String): List<SimpleCmsItem> {
        // When both filters are skipped, the returned list is simpleItemsList itself rather than a
        // copy, so later changes to it remain visible.
        var validDataList: List<SimpleCmsItem> = simpleItemsList

        validDataList = when (foodType) {
            All_TYPES_TAG, "" -> validDataList
            else -> {
                validDataList.filter { simpleCmsItem ->
                    val typeList = simpleCmsItem.getFoodTypeList()
                    typeList.contains(foodType)
                }
            }
        }

        // Applied to the food-filtered result, so an item must match both criteria; items A (seed,
        // tube) and B (seed, platform) with foodType "seed" and feederType "tube" give [A].
        validDataList = when (feederType) {
            All_TYPES_TAG, "" -> validDataList
            else -> {
                validDataList.filter { simpleCmsItem ->
                    val typeList = simpleCmsItem.getFeederTypeList()
                    typeList.contains(feederType)
                }
            }
        }

        return validDataList
    }
}
