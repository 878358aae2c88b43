/*
 * Backs the restaurant cart screen. It hands out the LiveData for the cart menu, errors and the
 * updating flag, each taken from RestaurantCartRepository.getInstance() when the ViewModel is
 * built. Cart actions, such as remove, increment, decrement, clear, checkout, delivery type and
 * cart menu, go straight to that repository, which reports back through the callbacks passed in.
 * Shop and restaurant lookups go to their landing repositories. The sign-in check uses the
 * injected use case. The exclusion-notes flag is read once from preferences.
 */
package com.galvevo.food.ui.cart.restaurant.viewmodel

import android.content.Context
import android.content.SharedPreferences

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.domain.session.IsSignedInUseCase

import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartItemDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.repositories.EventRepository
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@StabilityInferred(parameters = 0)
class RestaurantCartViewModel (private val isSignedInUseCase: IsSignedInUseCase,preferences: SharedPreferences): ViewModel() {
    /**
     * The field holds the repository's own LiveData object, so any value the repository posts to
     * it reaches observers of getCartResponse.
     */
    private val cartResponse = RestaurantCartRepository.getInstance().cartResponse
    private val cartError = RestaurantCartRepository.getInstance().cartError
    /**
     * Holds the delivery type read at construction; getDeliveryType reads the repository's current
     * value, so it reflects one set afterwards through setDeliveryType.
     */
    private val deliveryType = RestaurantCartRepository.getInstance().deliveryType
    private val cartUpdating = RestaurantCartRepository.getInstance().cartUpdating
    /**
     * This is read once at construction and defaults to false when the key is missing. A later
     * change to the preference is not seen by this instance.
     */
    private val showExclusionNotes = preferences.getBoolean("showExclusionNotes", false)

    fun setDeliveryType(type: String, callback: () -> Unit) {
        RestaurantCartRepository.getInstance().setDeliveryType(type, callback)
    }

    fun getCartResponse() : MutableLiveData<RestaurantCartMenu?> {
        return cartResponse
    }

    fun getDeliveryType() : String {
        return RestaurantCartRepository.getInstance().deliveryType
    }

    fun getCartUpdating() : MutableLiveData<Boolean> {
        return cartUpdating
    }

    fun getCartError(): MutableLiveData<String?> {
        return cartError
    }

    fun getShop(shopId: Int): RestaurantDTO {
        return  ShopsLandingListRepository.getInstance().getShop(shopId)
    }

    fun getRestaurant(restaurantId: Int): RestaurantDTO {
        return  RestaurantLandingRepository.getInstance().getRestaurant(restaurantId)
    }
    /**
     * postValue applies the null later on the main thread. Observers therefore see the error
     * cleared after this call returns, not during it, and the call can be made from a background
     * thread.
     */
    fun clearCartError() {
        RestaurantCartRepository.getInstance().cartError.postValue(null)
    }

    /**
     * The index is handed to the repository unchanged, so it must match the repository's cart list
     * at the moment of the call.
     */
    fun removeItem(index: Int, callback: () -> Unit) {
        RestaurantCartRepository.getInstance().removeItem(index, callback)
    }

    fun incrementItemQuantity(item: CartItemDTO, index: Int, callback: () -> Unit) {
        RestaurantCartRepository.getInstance().incrementItemQuantity(item, index, callback)
    }

    fun decrementItemQuantity(item: CartItemDTO, index: Int, callback: () -> Unit) {
        RestaurantCartRepository.getInstance().decrementItemQuantity(item, index, callback)
    }

    fun clearCart(callback: () -> Unit) {
        RestaurantCartRepository.getInstance().clearCart(callback)
    }

    /**
     * The callback receives a Boolean and a non-null Throwable, so the caller cannot tell success
     * from failure by checking for null.
     */
    fun checkout(callback: (Boolean, Throwable) -> Unit) {
        RestaurantCartRepository.getInstance().checkout(callback)
    }

    fun getCartMenu(callback: (RestaurantCartMenu) -> Unit) {
        RestaurantCartRepository.getInstance().getCartMenu(callback)
    }

    fun isShowExclusionNotes(): Boolean {
        return showExclusionNotes
    }

    // Checks the sign-in state off the main thread and reports it on the main thread
    fun checkSignedIn(callback: (Boolean) -> Unit): Job {
        // The launch is tied to viewModelScope, so clearing the ViewModel cancels it and the
        // callback is then never called. The returned Job lets the caller cancel it earlier.
        return viewModelScope.launch(Dispatchers.Default) {
            val isSignedIn = isSignedInUseCase()
            withContext(Dispatchers.Main) {
                callback(isSignedIn)
            }
        }
    }

    /**
     * Because this is a suspend function, it must be called from a coroutine. The context is
     * passed through to the event repository as given.
     */
    suspend fun getCartSource(context: Context): String {
        return EventRepository.getInstance().getCartSource(context)
    }

}
