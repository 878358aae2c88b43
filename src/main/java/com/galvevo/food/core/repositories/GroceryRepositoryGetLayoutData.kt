package com.galvevo.food.core.repositories

import app.cache2.GroceryResponseEntity as GroceryCacheEntry
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO

import kotlinx.coroutines.flow.FlowCollector
import resource.Resource
import retrofit2.Response

/**
 * Hands each cached or fresh entry of a grocery layout load to onResult; a failed load gives the
 * error instead. Loading emissions are ignored.
 */
class GroceryRepositoryGetLayoutData internal constructor(
    private val onResult: (String?, ErrorResponseDTO?) -> Unit
) : FlowCollector<Resource<GroceryCacheEntry?>> {

    override suspend fun emit(value: Resource<GroceryCacheEntry?>) {
        when (value.status) {
            Resource.Status.SUCCESS, Resource.Status.CACHED -> {
                val entry = value.data as? GroceryCacheEntry
                onResult(entry?.json, null)
            }
            Resource.Status.ERROR -> {
                val response = value.data as? Response<*>
                val errorResponse = if (response != null) {
                    ErrorResponseDTO(response, "Error getting grocery layout data")
                } else {
                    ErrorResponseDTO(Throwable("Error getting grocery layout data"), "Error getting grocery layout data")
                }
                FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
                onResult(null, errorResponse)
            }
            Resource.Status.LOADING -> Unit
        }
    }
}
