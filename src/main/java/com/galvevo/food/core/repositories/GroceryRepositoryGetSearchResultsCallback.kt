/*
 * Handles the Retrofit result of a grocery search and reports it through onResult. A successful
 * response passes its body straight on. An HTTP error or transport failure is recorded to
 * Crashlytics, reported to the analytics tracker, and passed on as null with the error.
 */
package com.galvevo.food.core.repositories

import app.analytics7.GroceryAnalyticsTracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.search.grocery.GrocerySearchResponseDTO
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GroceryRepositoryGetSearchResultsCallback internal constructor(
    private val onResult: (GrocerySearchResponseDTO?, ErrorResponseDTO?) -> Unit
) : Callback<GrocerySearchResponseDTO> {
    override fun onResponse(
        call: Call<GrocerySearchResponseDTO>,
        response: Response<GrocerySearchResponseDTO>
    ) {
        // The body is not checked, so a successful response without a body gives the caller (null,
        // null).
        if (response.isSuccessful) {
            onResult(response.body(), null)
            return
        }

        val error = ErrorResponseDTO(response, "Error searching groceries")
        FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
        GroceryAnalyticsTracker.instance.trackGrocerySearch(error)
        onResult(null, error)
    }

    override fun onFailure(call: Call<GrocerySearchResponseDTO>, t: Throwable) {
        val error = ErrorResponseDTO(t, "Error searching groceries")
        FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
        GroceryAnalyticsTracker.instance.trackGrocerySearch(error)
        onResult(null, error)
    }
}
