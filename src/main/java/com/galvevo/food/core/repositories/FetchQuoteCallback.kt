/*
 * Turns the outcome of an item-quote call into repository state. A success publishes the body and
 * clears quoteError. A transport failure or an unsuccessful status builds an error, reports it to
 * Crashlytics and publishes it. Each path ends by setting quoteUpdating to false.
 */
package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FetchQuoteCallback(
    private val repository: RestaurantCartRepository
) : Callback<CartResponseDTO> {

    override fun onFailure(call: Call<CartResponseDTO>, throwable: Throwable) {
        val error = ErrorResponseDTO(
            "Error fetching item quote",
            "We can't fetch the item quote right now. Please try again.",
            throwable
        )
        FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
        repository.quoteError.setValue(error)
        repository.quoteUpdating.postValue(false)
    }

    override fun onResponse(call: Call<CartResponseDTO>, response: Response<CartResponseDTO>) {
        if (response.isSuccessful) {
            // The body may be null even on success, and it is published as is.
            repository.quoteResponse.setValue(response.body())
            repository.quoteError.setValue(null)
        } else {
            val error = ErrorResponseDTO(response, "Error fetching item quote")
            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
            repository.quoteError.setValue(error)
        }
        repository.quoteUpdating.postValue(false)
    }
}
