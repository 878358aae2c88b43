/*
 * Handles the Retrofit result of the store list and also drives the repository's grocery tooltip
 * flag. The flag is set true only when a successful response carries at least one store. A
 * successful empty or missing list leaves the flag as it was. Any error, HTTP or transport, sets
 * the flag false, is recorded to Crashlytics and to fetch-stores analytics, and reaches onResult
 * as null with the error.
 */
package com.galvevo.food.core.repositories

import app.analytics7.GroceryAnalyticsTracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GroceryRepositoryGetStoresCallback internal constructor(
    private val onResult: (ArrayList<StoreDTO>?, ErrorResponseDTO?) -> Unit,
    private val repository: GroceryRepository
) : Callback<ArrayList<StoreDTO>> {
    override fun onResponse(
        call: Call<ArrayList<StoreDTO>>,
        response: Response<ArrayList<StoreDTO>>
    ) {
        if (response.isSuccessful) {
            // onResult runs before the flag is updated, so code inside the callback that reads the
            // flag still sees the earlier value.
            onResult(response.body(), null)
            if (!response.body().isNullOrEmpty()) {
                repository.setCanShowGroceryTooltips(true)
            }
            return
        }

        // The flag is cleared before the error is built and reported, so it is already false when
        // onResult runs.
        repository.setCanShowGroceryTooltips(false)
        val errorResponse = ErrorResponseDTO(response, "Error fetching grocery stores")
        FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
        GroceryAnalyticsTracker.instance.trackFetchStores(errorResponse)
        onResult(null, errorResponse)
    }

    override fun onFailure(call: Call<ArrayList<StoreDTO>>, t: Throwable) {
        repository.setCanShowGroceryTooltips(false)
        val errorResponse = ErrorResponseDTO(t, "Error fetching grocery stores")
        FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
        GroceryAnalyticsTracker.instance.trackFetchStores(errorResponse)
        onResult(null, errorResponse)
    }
}
