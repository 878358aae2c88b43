/*
 * Collects Resource-wrapped grocery layout cache entries and forwards the stored JSON string
 * unparsed. Every SUCCESS or CACHED value reaches onResult, so a flow emitting both calls it
 * twice. ERROR values are logged to Crashlytics and the analytics tracker before onResult receives
 * the error. Other statuses are ignored.
 */
package com.galvevo.food.core.repositories

import kotlinx.coroutines.flow.FlowCollector

import app.analytics7.GroceryAnalyticsTracker
import app.cache2.GroceryResponseEntity

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO

import resource.Resource

import retrofit2.Response

class LayoutDataFlowCollector(
    private val onResult: (String?, ErrorResponseDTO?) -> Unit,
): FlowCollector<Resource<GroceryResponseEntity?>> {
    override suspend fun emit(value: Resource<GroceryResponseEntity?>) {
        when(value.status) {
            Resource.Status.SUCCESS,
            Resource.Status.CACHED -> {
                // For these statuses data must be non-null, because the non-null cast throws on
                // null.
                val entry = value.data as GroceryResponseEntity
                onResult(entry.json, null)
            }
            Resource.Status.ERROR -> {
                // Non-null ERROR data is read as a Retrofit Response, and null data gets a
                // placeholder Throwable instead.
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
