/*
 * Turns the outcome of a cart-creation call into repository state. On success it saves the cart
 * uuid to preferences, publishes the cart and clears the error. It then sets the delivery type
 * from the restaurant and passes onSuccess along. Failures publish an error instead. Both response
 * branches then reset the TTL and set cartUpdating to false.
 */
package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartRestaurantDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateCartCallback(
    private val repository: RestaurantCartRepository,
    private val restaurant: CartRestaurantDTO,
    private val onSuccess: () -> Unit
) : Callback<CartResponseDTO> {

    /**
     * A transport failure is reported to Crashlytics and ends the update, but unlike onResponse it
     * does not call resetTtl.
     */
    override fun onFailure(call: Call<CartResponseDTO>, throwable: Throwable) {
        val error = ErrorResponseDTO(
            "Error creating your cart",
            "We can't add to cart right now. Please try again.",
            throwable
        )
        FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
        repository.cartError.setValue(error)
        repository.cartUpdating.postValue(false)
    }

    override fun onResponse(call: Call<CartResponseDTO>, response: Response<CartResponseDTO>) {
        if (response.isSuccessful) {
            repository.resetCrossSellSessionResultCount()
            val cartResponse = response.body()
            // Updating the event cart source runs on an IO coroutine that is not awaited, so the
            // steps below do not wait for it.
            CoroutineScope(Dispatchers.IO).launch {
                EventRepository.instance
                    .setCartSourceFromRestaurantSource(MrDApp.getInstance()
                        .applicationContext)
            }
            repository.preferences.edit().putString("cart_uuid", cartResponse?.uuid).apply()
            repository.cartResponse.setValue(cartResponse)
            repository.cartError.setValue(null)
            // Only the exact value "collect" picks collection; any other value, including null,
            // falls back to delivery. onSuccess is handed to setDeliveryType rather than called
            // here.
            if (restaurant.deliveryOptions == "collect") {
                repository.setDeliveryType("collect", onSuccess)
            } else {
                repository.setDeliveryType("delivery", onSuccess)
            }
        } else {
            val error = ErrorResponseDTO(response, "Error creating your cart")
            repository.logCartError(error)
            repository.cartError.setValue(error)
        }
        repository.resetTtl()
        repository.cartUpdating.postValue(false)
    }
}
