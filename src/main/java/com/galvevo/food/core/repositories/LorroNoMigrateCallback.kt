/*
 * Applies the result of a cart migration directly to the repository and calls no callback. Both
 * paths first clear the loading indicator and the cart button loader. A 2xx with a body becomes
 * the new checkpoint, live response and temp cart. Any failure is only recorded in Crashlytics,
 * and the cart state stays as it was.
 */
package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LorroNoMigrateCallback(
    private val repository: LorroNoRepository
): Callback<LorroNoResponseDTO> {
    override fun onFailure(call: Call<LorroNoResponseDTO?>, t: Throwable) {
        repository.cartLoading.postValue(false)
        repository.showCartButtonLoader.postValue(false)

        val errorDto = ErrorResponseDTO("Error migrating cart",
            "Unable to migrate cart, please try again",
            t
        )

        FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString()))
    }

    override fun onResponse(
        call: Call<LorroNoResponseDTO?>, response: Response<LorroNoResponseDTO?>
    ) {
        repository.showCartButtonLoader.postValue(false)
        repository.cartLoading.postValue(false)
        if (response.isSuccessful && response.body() != null) {

            // The checkpoint and the temp cart get the body through copy(), while
            // updateCartResponse gets the body itself.
            repository.cartResponseCheckpoint = response.body()?.copy()
            repository.updateCartResponse(response.body())
            repository.updateTempCart(response.body()?.copy())
        } else {
            val errorDto = ErrorResponseDTO(response, "Error migrating cart")

            FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString()))
        }
    }
}
