/*
 * Drives a floating cart button's state from three sources: address changes, cart changes and
 * signals that restaurant or shop resources are ready. These are merged into one stream of
 * CartEvent values and handled one at a time on a background dispatcher. Each event first waits
 * for the cart's restaurant or shop to be found, then derives a new CartButtonState from
 * lastState. The new state is published on the main thread only when it differs. show and hide set
 * visibility directly, and requestCrossSell fetches suggestions only when a stored preference
 * allows it.
 */
package com.galvevo.food.presentation.viewModels

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import cartbutton.CartButtonState
import cartbutton.CartEvent
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.isSamePlace
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import cart2.CrossSellLauncher
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CrossSellSuggestionsDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import addresssession.GetAddressSessionUseCase

@StabilityInferred(parameters = 0)
class FloatingCartButtonViewModel(
    private val getAddressSessionUseCase: GetAddressSessionUseCase
) : ViewModel() {
    /**
     * Each derived state is built by copying lastState, and only a copy of it is ever exposed
     * through cartButtonState.
     */
    private var lastState = CartButtonState()
    private val cartButtonState = MutableStateFlow(lastState.copy())
    val buttonState: StateFlow<CartButtonState> = cartButtonState.asStateFlow()
    private val preferences =
        PreferenceManager.getDefaultSharedPreferences(MrDApp.instance.applicationContext)
    /**
     * Reads the repository's current cart on each access, so it can be null before any cart has
     * loaded.
     */
    val cartResponse: CartResponseDTO? get() = RestaurantCartRepository.getInstance().cartResponse.value
    val isButtonVisible: Boolean get() = cartButtonState.value.isVisible

    /**
     * Emits only true readiness signals from either repository, so a Resources event always starts
     * with isReady true.
     */
    private val restaurantLoadedFlow =
        merge(
            RestaurantLandingRepository.instance.getResourcesReady().asFlow(),
            ShopsLandingListRepository.instance.getResourcesReady().asFlow()
        )
            .filter { isReady -> isReady }
            .map { isReady -> CartEvent.Resources(isReady) }
    private val addressFlow =
        getAddressSessionUseCase.getSession().currentAddress.asStateFlow()
            .map { address -> CartEvent.Address(address) }

    private val cartFlow =
        RestaurantCartRepository.getInstance().cartResponse.asFlow()
            .map { cartResponse -> CartEvent.Cart(cartResponse) }

    private val cartButtonFlow =
        merge(
            addressFlow,
            cartFlow,
            restaurantLoadedFlow
        )

    /**
     * Events are handled sequentially, so a slow wait in handleState delays every later address,
     * cart or resource event.
     */
    init {
        viewModelScope.launch(Dispatchers.Default) {
            cartButtonFlow.collect(::handleState)
        }
    }

    /**
     * If the preference is off, onComplete gets (null, null) at once. If it is on but the cart has
     * no uuid, nothing is launched and onComplete is not called.
     */
    fun requestCrossSell(onComplete: (CrossSellSuggestionsDTO?, ErrorResponseDTO?) -> Unit) {
        if (preferences.getBoolean("cross_sell_enabled", false)) {
            val cartUuid = RestaurantCartRepository.getInstance().cartResponse.value?.uuid
            if (!cartUuid.isNullOrEmpty()) {
                CrossSellLauncher.launchCrossSellFetch(viewModelScope, cartUuid, onComplete)
            }
        } else {
            onComplete(null, null)
        }
    }

    /**
     * Writes only when visibility actually changes and leaves lastState untouched.
     */
    fun hide() {
        val newState = cartButtonState.value.copy(isVisible = false)
        if (cartButtonState.value != newState)
            cartButtonState.value = newState
    }

    fun show() {
        val newState = cartButtonState.value.copy(isVisible = true)
        if (cartButtonState.value != newState)
            cartButtonState.value = newState
    }

    private fun hasAddress(address: AddressDTO?): Boolean {
        return address != null
    }

    /**
     * Returns false for a missing or empty item list or when there is no current address;
     * otherwise it compares the session address with the cart's customer address.
     */
    private fun isCartForCurrentAddress(cart: CartResponseDTO?): Boolean {
        val currentAddress = getAddressSessionUseCase.getSession().currentAddress.value
        if (cart?.items.isNullOrEmpty() || currentAddress == null) return false
        return currentAddress.isSamePlace(cart?.customer?.address)
    }

    private suspend fun waitForRestaurantAvailable(): Boolean {
        // Returns false when there is no cart or restaurant id; otherwise it is true only if the
        // lookup, given 3000 ms, returns a restaurant.
        val restaurantId = RestaurantCartRepository.getInstance().cartResponse.value?.restaurant?.id
            ?: return false
        val restaurant =
            RestaurantLandingRepository.instance.waitForRestaurantWithTimeout(restaurantId, 3000L)
        return restaurant != null
    }

    private suspend fun waitForShopAvailable(): Boolean {
        // Uses the same restaurant id from the cart as the shop key.
        val shopId = RestaurantCartRepository.getInstance().cartResponse.value?.restaurant?.id
            ?: return false
        val shop =
            ShopsLandingListRepository.instance.waitForShopWithTimeout(shopId, 3000L)
        return shop != null
    }

    // Polls until the cart's restaurant or shop is found, or both lookups have finished.
    private suspend fun waitForResources(): Boolean {
        // The check uses "== false", so a null readiness value does not count as not ready. The
        // early return happens only when both repositories report false.
        if (RestaurantLandingRepository.instance.getResourcesReady().value == false &&
            ShopsLandingListRepository.instance.getResourcesReady().value == false)
            return false
        var restaurantReady = false
        var shopReady = false
        var restaurantChecked = false
        var shopChecked = false
        // Both lookups run concurrently, and the loop below checks their flags every 100 ms.
        viewModelScope.launch {
            restaurantReady = waitForRestaurantAvailable()
            restaurantChecked = true
        }
        viewModelScope.launch {
            shopReady = waitForShopAvailable()
            shopChecked = true
        }
        do {
            delay(100)
        } while (restaurantReady == false &&
            shopReady == false &&
            ((restaurantChecked && shopChecked) == false))
        // For example, if the restaurant is found while the shop lookup is still running, the loop
        // exits on its next tick and returns true.
        return restaurantReady || shopReady
    }

    private suspend fun handleState(cartEvent: CartEvent) {
        val isResourcesLoaded = waitForResources()
        val newState = when (cartEvent) {
            is CartEvent.Address -> {
                lastState.copy(
                    hasAddress = hasAddress(cartEvent.address),
                    isCartForAddress = isCartForCurrentAddress(cartFlow.firstOrNull()?.cart),
                    isResourcesReady = isResourcesLoaded,
                    isLoaded = isResourcesLoaded
                )
            }
            is CartEvent.Cart -> {
                lastState.copy(
                    lastLoadedAt = System.currentTimeMillis(),
                    isCartForAddress = isCartForCurrentAddress(cartEvent.cart),
                    isResourcesReady = isResourcesLoaded,
                    isLoaded = isResourcesLoaded
                )
            }
            is CartEvent.Resources -> {
                lastState.copy(
                    lastFailedAt = if (isResourcesLoaded) lastState.lastFailedAt else System.currentTimeMillis(),
                    isResourcesReady = isResourcesLoaded,
                    isLoaded = isResourcesLoaded
                )
            }
        }
        // An unchanged state returns here, so there is no switch to the main thread and no
        // emission.
        if (lastState == newState) return
        // lastState is written only on the main thread, while the events are collected on
        // Dispatchers.Default.
        withContext(Dispatchers.Main) {
            lastState = newState
            cartButtonState.value = lastState.copy()
        }
    }
}
