/*
 * Applies one layout-request Resource to the receiving repository, keyed by the call's URL string.
 * Stale emissions are dropped by the timestamp check. SUCCESS and CACHED both go to onLayoutResult
 * and then clear loading. ERROR on a call that was not cancelled stores the converted error
 * against the layout.
 */
package com.galvevo.food.core.repositories

import com.google.gson.JsonElement
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import resource.Resource
import retrofit2.Call

/**
 * resource is star-projected, so the function takes a Resource of any data type and passes it
 * unchanged to onLayoutResult or onLandingListLayoutError.
 */
internal suspend fun ShopsLandingListRepository.handleLayoutResource(
    timestamp: Long?,
    call: Call<JsonElement>,
    layoutRestaurant: LandingListDTO.LayoutDTO,
    silentLoad: Boolean?,
    resource: Resource<*>
) {
    if (timestamp != null && timestamp != getLastUpdateTimestamp()) return

    when (resource.status) {
        Resource.Status.LOADING -> {
            if (silentLoad != true) updateLoading(call.request().url.toString(), true)
        }
        Resource.Status.SUCCESS -> {
            onLayoutResult(call.request().url.toString(), layoutRestaurant, resource)
            if (silentLoad != true) updateLoading(call.request().url.toString(), false)
        }
        Resource.Status.ERROR -> {
            if (!call.isCanceled) {
                val errorResponse = onLandingListLayoutError(call.request().url.toString(), resource)
                setError(call.request().url.toString(), layoutRestaurant, errorResponse)
                if (silentLoad != true) updateLoading(call.request().url.toString(), false)
            }
        }
        // CACHED is handled exactly like SUCCESS. A cached layout is stored and ends the loading
        // state in the same way.
        Resource.Status.CACHED -> {
            onLayoutResult(call.request().url.toString(), layoutRestaurant, resource)
            if (silentLoad != true) updateLoading(call.request().url.toString(), false)
        }
    }
}
