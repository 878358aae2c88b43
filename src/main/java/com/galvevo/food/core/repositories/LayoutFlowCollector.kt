/*
 * Collects Resource-wrapped grocery layout cache entries, parses each entry's JSON into a
 * LayoutResponseDTO with Gson and passes it to onResult. onResult runs once per SUCCESS, CACHED or
 * ERROR value, so a cached value followed by a fresh one delivers two layouts. ERROR values are
 * reported to Crashlytics and the analytics tracker before the error reaches onResult, and any
 * other status is skipped.
 */
package com.galvevo.food.core.repositories

import kotlinx.coroutines.flow.FlowCollector

import app.analytics7.GroceryAnalyticsTracker
import app.cache2.GroceryResponseEntity

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.LayoutResponseDTO

import resource.Resource

import retrofit2.Response

class LayoutFlowCollector(
    private val onResult: (LayoutResponseDTO?, ErrorResponseDTO?) -> Unit,
): FlowCollector<Resource<GroceryResponseEntity?>> {

    override suspend fun emit(value: Resource<GroceryResponseEntity?>) {
        when (value.status) {
            Resource.Status.SUCCESS,
            Resource.Status.CACHED -> {
                val entry = value.data as GroceryResponseEntity
                val response = entry.json
                // A new Gson is built on each emit. A null json string makes fromJson return null,
                // so onResult can get null with no error. Malformed JSON throws here, and onResult
                // is never reached.
                val layoutResponse = Gson().fromJson(response, LayoutResponseDTO::class.java)
                onResult(layoutResponse, null)
            }
            Resource.Status.ERROR -> {
                // If ERROR carries data, that data is cast to a Retrofit Response to build the
                // error. Otherwise a fixed message Throwable stands in.
                val exception = if (value.data != null) {
                    val data = value.data as Response<*>
                    ErrorResponseDTO(data,"Error fetching grocery layout")
                } else {
                    ErrorResponseDTO(Throwable("Response data is null"), "Error fetching grocery layout")
                }
                FirebaseCrashlytics.getInstance().recordException(Throwable(exception.toString()))
                GroceryAnalyticsTracker.instance.trackFetchGroceryLayout(exception)
                onResult(null, exception)
            }
            else -> {}
        }
    }
}
