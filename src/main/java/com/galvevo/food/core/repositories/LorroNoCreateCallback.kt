/*
 * Completes a cart creation request. Both paths clear the repository's creating flags and loading
 * indicator. On success the new cart is persisted and published; otherwise an error is published.
 * Either way onComplete then gets one non-null result. When decorateWithTempItems is set, the
 * server's item list is replaced with the items the repository held locally for the create.
 */
package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LorroNoCreateCallback(
    private val repository: LorroNoRepository,
    private val decorateWithTempItems: Boolean,
    private val onComplete: (cartDto: LorroNoResponseDTO?, errorDto: ErrorResponseDTO?) -> Unit
): Callback<LorroNoResponseDTO> {

    override fun onFailure(call: Call<LorroNoResponseDTO?>, t: Throwable) {
        // Cleared before anything else on both paths, whereas cartCreating is posted only at the
        // very end of onResponse.
        repository.isCartCreating = false

        val errorDto = ErrorResponseDTO("Error creating your cart",
            "We can't add to cart right now. " +
                    "Please try again.",
            t
        )

        FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString()))

        repository.cartError.postValue(errorDto)
        repository.cartLoading.postValue(false)
        repository.cartCreating.postValue(false)

        onComplete.invoke(null, errorDto)
    }

    override fun onResponse(
        call: Call<LorroNoResponseDTO?>, response: Response<LorroNoResponseDTO?>
    ) {
        repository.isCartCreating = false

        repository.cartLoading.postValue(false)

        if (response.isSuccessful && response.body() != null) {
            repository.preferences.edit().apply {
                // The new cart's uuid is stored under this key, and apply() writes it in the
                // background.
                putString("grocery_cart_uuid", response.body()?.uuid)
                apply()
            }

            var cartDto: LorroNoResponseDTO? = response.body()

            if (decorateWithTempItems) {
                // The spread builds a new mutable list from tempCartItemsForCreate, and that list
                // replaces whatever items the server returned.
                cartDto = cartDto?.copy(
                    items = mutableListOf(*repository.tempCartItemsForCreate.toTypedArray())
                )
            }

            // The checkpoint is set before the temp cart and live response, so the rollback in
            // LorroNoUpdateCallback has this cart to return to.
            repository.cartResponseCheckpoint = cartDto?.copy()
            repository.updateTempCart(cartDto?.copy())
            repository.updateCartResponse(cartDto)
            repository.cartError.postValue(null)

            onComplete.invoke(cartDto, null)
        } else {
            val errorDto = ErrorResponseDTO(response, "Error creating your cart")

            FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString()))

            repository.cartError.postValue(errorDto)

            onComplete.invoke(null, errorDto)
        }
        // On both HTTP paths this is posted after onComplete, while onFailure posts it before
        // calling onComplete.
        repository.cartCreating.postValue(false)

    }
}
