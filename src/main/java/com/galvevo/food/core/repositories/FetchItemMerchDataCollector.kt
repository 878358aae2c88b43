/*
 * Turns Resource emissions from one layout request into an item merch swimlane passed to a
 * callback. Each emission is first checked against the repository's last update timestamp, then
 * handled by status: LOADING marks the request URL as loading, ERROR records the error against
 * this layout, and SUCCESS or CACHED parse the cached JSON. The onComplete callback runs on the
 * main dispatcher with either the parsed swimlane or the error. Unless silentLoad is true, the
 * URL's loading flag is set on LOADING and cleared after ERROR, SUCCESS or CACHED.
 */
package com.galvevo.food.core.repositories

import kotlinx.coroutines.flow.FlowCollector
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import app.cache2.V3CacheEntry
import resource.Resource
import resource.Resource.Status.CACHED
import resource.Resource.Status.ERROR
import resource.Resource.Status.LOADING
import resource.Resource.Status.SUCCESS
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

class FetchItemMerchDataCollector<T>(
    private val timestamp: Long?,
    private val repository: ShopsLandingListRepository,
    private val silentLoad: Boolean?,
    private val call: Call<JsonElement>,
    private val layout: LandingListDTO.LayoutDTO,
    private val onComplete: (ItemMerchSwimlaneDTO?, ErrorResponseDTO?) -> Unit
): FlowCollector<Resource<*>> {
    override suspend fun emit(value: Resource<*>) {
        // Ignore emissions from a request that has since been superseded
        if (timestamp != null && timestamp != repository.getLastUpdateTimestamp()){
            return
        }
        when (value.status){
            LOADING -> {
                // A null silentLoad counts as not silent, so only an explicit true keeps the
                // loading flag untouched.
                if (silentLoad != true) {
                    repository.updateLoading(call.request().url.toString(), true)
                }
                // Returning here leaves the flag set until a later emission reaches the clear at
                // the end.
                return
            }
            ERROR -> {
                // A cancelled call reports nothing and leaves the loading flag as it was.
                if (call.isCanceled) {
                    return
                }
                val error = repository.onLandingListLayoutError(call.request().url.toString(), value)
                repository.setError(call.request().url.toString(), layout, error)
                withContext(Dispatchers.Main) {
                    onComplete(null, error)
                }
            }
            SUCCESS,
            CACHED -> {
                val data = value.data
                // Only a V3CacheEntry payload is parsed; other data goes straight to the loading
                // clear without calling onComplete.
                if (data is V3CacheEntry) {
                    val jsonElement = JsonParser.parseString(data.json)
                    // For example, {"type":"item_merch"} passes all three checks, a JSON array
                    // fails the first, and any other type value fails the last.
                    val isItemMerchSwimlane = jsonElement.isJsonObject == true &&
                            jsonElement.asJsonObject.has("type") == true &&
                            jsonElement.asJsonObject.get("type")?.asString == "item_merch"

                    if (isItemMerchSwimlane) {
                        val itemMerch = Gson().fromJson(data.json, ItemMerchSwimlaneDTO::class.java)

                        withContext(Dispatchers.Main) {
                            onComplete(itemMerch, null)
                        }
                    }
                }
            }
        }

        if (silentLoad != true) {
            repository.updateLoading(call.request().url.toString(), false)
        }
    }
}
