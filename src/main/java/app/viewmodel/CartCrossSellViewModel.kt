/*
 * Builds one cart-button UI state from three streams and drives a cross-sell sheet from it: the
 * selected address, the restaurant cart response, and the readiness of the restaurant and shop
 * landing lists. Each merged event first checks whether the cart still matches the address. It
 * then waits a bounded time for the cart's restaurant or shop to load, and publishes a copy of
 * lastState. lastState holds the validation flags, while isLoading lives only in the published
 * state and is toggled by showSheet and hideSheet. showCartCrossSell sets loading, fetches
 * suggestions, either hands them to the caller or navigates to the cart, and clears loading 500 ms
 * later.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.isSamePlace
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CrossSellSuggestionsDTO
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import cart2.CrossSellLauncher
import address.domain.GetSessionFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.*
import app.navigation.LandingNavigator
import app.di4.OrderNavigationActions
import uistate.CartButtonUIState
import uistate.CartScreenState.Address as AddressState2
import uistate.CartScreenState.Cart as CartState
import uistate.CartScreenState.Landing as LandingState

class CartCrossSellViewModel(
    private val streamSelectedAddressUseCase: GetSessionFlow,
) : ViewModel() {

    /**
     * Readiness of each landing repository as a flow; landingFlow merges both, so either list
     * becoming ready produces an event.
     */
    private val restaurantReadyFlow = RestaurantLandingRepository.instance.getResourcesReady().asFlow()
    private val shopReadyFlow = ShopsLandingListRepository.instance.getResourcesReady().asFlow()

    /**
     * Source of the cross_sell_enabled flag read in fetchCrossSellSuggestions; a missing key reads
     * as false.
     */
    private val preferences =
        PreferenceManager.getDefaultSharedPreferences(MrDApp.instance.applicationContext)

    private val selectedAddressFlow = streamSelectedAddressUseCase.sessionFlow()
    /**
     * Its value is read synchronously at the start of every combined event and stays null until an
     * address has been delivered to it.
     */
    private val selectedAddressLiveData = selectedAddressFlow.asLiveData()
    private val cartFlow =
        RestaurantCartRepository.getInstance().cartResponse.asFlow().map { cartDTO -> CartState(cartDTO) }
    /**
     * Only true readiness values pass, so a landing list turning not-ready produces no event.
     */
    private val landingFlow =
        merge(restaurantReadyFlow, shopReadyFlow)
            .filter { ready -> ready }.map { ready -> LandingState(ready) }
    private val addressFlow = selectedAddressFlow.map { address -> AddressState2(address) }

    private val cartUpdatingFlow = RestaurantCartRepository.getInstance().cartUpdating.asFlow()

    /**
     * Merging keeps events separate, so the when block below knows which source changed; no source
     * waits for the others.
     */
    private val combinedFlow = merge(addressFlow, cartFlow, landingFlow)

    /**
     * Validation snapshot that the init collectors assign; every write to mutableState is a copy
     * of it.
     */
    private var lastState = CartButtonUIState()
    private val mutableState = MutableStateFlow(lastState.copy())
    private val state = mutableState.asStateFlow()

    init {
        // Steps run in order per event: a mismatched address is published first, before the wait
        // in awaitBothResourcesReady that can last about three seconds.
        combinedFlow.flowOn(Dispatchers.Default).onEach { event ->

            val address = selectedAddressLiveData.value
            val cartResponse = getCartResponse()
            val cartAddress = cartResponse?.customer?.address

            // Immediately invalidate address if no longer matches cart (a cart not started yet has no address to match)
            if (cartAddress != null && !address.isSamePlace(cartAddress)) {
                lastState = lastState.copy(
                    addressValidated = false,
                )
                mutableState.value = lastState.copy()
            }

            // Computed once before the when, so every branch records the same landing result for
            // restaurants and shops.
            val landingValid = awaitBothResourcesReady()

            val newState = when (event) {
                is AddressState2 -> {
                    val addressValid = isAddressPresent(event.address)
                    // An address event carries no cart, so cart validity uses the first CartState
                    // that cartFlow delivers.
                    val cartValid = isCartMatchingAddress(cartFlow.firstOrNull()?.cart)
                    lastState.copy(
                        addressValidated = addressValid,
                        cartValidated = cartValid,
                        restaurantsLandingValidated = landingValid,
                        shopsLandingValidated = landingValid,
                    )
                }

                is CartState -> {
                    // The fresh timestamp makes newState differ from lastState even when no flag
                    // changed, so every cart emission republishes.
                    val cartValid = isCartMatchingAddress(event.cart)
                    lastState.copy(
                        cartUpdateTimestamp = System.currentTimeMillis(),
                        cartValidated = cartValid,
                        restaurantsLandingValidated = landingValid,
                        shopsLandingValidated = landingValid
                    )
                }

                is LandingState -> {
                    lastState.copy(
                        landingListUpdateTimestamp = System.currentTimeMillis(),
                        restaurantsLandingValidated = landingValid,
                        shopsLandingValidated = landingValid
                    )
                }
            }

            // Equality skips redundant publications; an address event whose flags are unchanged
            // emits nothing.
            if (lastState != newState) {
                withContext(Dispatchers.Main) {
                    lastState = newState
                    // isLoading is carried over from the live state, so a validation update never
                    // opens or closes the sheet.
                    mutableState.value = lastState.copy(isLoading = mutableState.value.isLoading)
                }
            }


        }.launchIn(viewModelScope)

        // Cart-updating events show or hide the sheet only while the state is fully validated;
        // otherwise they are ignored.
        cartUpdatingFlow.flowOn(Dispatchers.Default).onEach { isUpdating ->
            val uiState = state.value
            if (uiState.isFullyValidated()) {
                if (isUpdating) showSheet() else hideSheet()
            }
        }.launchIn(viewModelScope)

        viewModelScope.launch {
            // Each new address that differs from the cart address, or is null, publishes
            // addressValidated = false without changing lastState, so the next combined event
            // recomputes from lastState.
            selectedAddressFlow.collect { newAddress ->
                if (!isCartAddressSame(newAddress)) {
                    mutableState.value = lastState.copy(addressValidated = false)
                }
            }
        }
    }

    fun getSelectedAddressLiveData() = selectedAddressLiveData

    fun getSelectedAddressFlow() = selectedAddressFlow

    fun getStateFlow() = state

    /**
     * A null destination counts as not the same; otherwise the result comes from isSamePlace
     * against a cart address that may be null.
     */
    fun isCartAddressSame(destinationAddress: AddressDTO?): Boolean {
        if (destinationAddress != null) {
            val cartAddress = getCartResponse()?.customer?.address
            return destinationAddress.isSamePlace(cartAddress)
        }
        return false
    }

    fun getCartResponse(): CartResponseDTO? {
        return RestaurantCartRepository.getInstance().cartResponse.value
    }

    /**
     * Both conditions are required: at least one item, and the selected address in the same place.
     * Example: an empty item list gives false whatever the address.
     */
    private fun isCartMatchingAddress(cart: CartResponseDTO?): Boolean {
        val cartAddress = cart?.customer?.address
        return !cart?.items.isNullOrEmpty()
                && selectedAddressFlow.value?.isSamePlace(cartAddress) == true
    }

    private fun isAddressPresent(address : AddressDTO?) : Boolean {
        return address != null
    }

    /**
     * isLoading doubles as the sheet-visible flag.
     */
    fun isSheetShowing(): Boolean {
        return state.value.isLoading
    }

    fun hideSheet() {
        // Only update if the state is not already true/false to avoid unnecessary emissions
        val newState = state.value.copy(isLoading = false)
        // Only call if it's actually changing the value
        if (mutableState.value != newState) {
            mutableState.value = newState
        }
    }

    fun showSheet() {
        // Only update if the state is not already true/false to avoid unnecessary emissions
        val newState = state.value.copy(isLoading = true)
        // Only call if it's actually changing the value
        if (mutableState.value != newState) {
            mutableState.value = newState
        }

    }

    /**
     * Returns at once while loading is already set, so repeated taps do not start a second fetch.
     */
    fun showCartCrossSell(showCartCrossSellSheet: (CrossSellSuggestionsDTO) -> Unit) {

        val showing = isSheetShowing()
        if (showing) return

        showSheet()

        fetchCrossSellSuggestions { localSuggestions, errorResponseDTO ->
            onCrossSellResult(showCartCrossSellSheet, localSuggestions, errorResponseDTO)
        }
    }

    /**
     * Fetches cross-sell suggestions for the current cart when the feature is enabled,
     * otherwise reports an empty result.
     */
    fun fetchCrossSellSuggestions(onComplete: (CrossSellSuggestionsDTO?, ErrorResponseDTO?) -> Unit) {
        // With the flag off, the callback gets (null, null) straight away on the calling thread.
        val enabled = preferences.getBoolean("cross_sell_enabled", false)
        if (enabled) {
            val cartUuid = getCartResponse()?.uuid
            // A null or empty cart uuid also yields (null, null), which onCrossSellResult treats
            // as having no suggestions.
            if (!cartUuid.isNullOrEmpty()) {
                CrossSellLauncher.launchCrossSellFetch(
                    scope = viewModelScope,
                    cartUuid = cartUuid,
                    onComplete = onComplete
                )
            } else {
                onComplete(null, null)
            }
        } else {
            onComplete(null, null)
        }
    }

    private fun onCrossSellResult(
        showCartCrossSellSheet: (CrossSellSuggestionsDTO) -> Unit,
        localSuggestions: CrossSellSuggestionsDTO?,
        errorResponseDTO: ErrorResponseDTO?
    ) {
        // Null suggestions, null sections and empty sections all lead to the cart fallback;
        // errorResponseDTO is not inspected.
        val hasSuggestions =
            !localSuggestions?.sections.isNullOrEmpty()

        if (hasSuggestions) {
            showCartCrossSellSheet(localSuggestions!!)
        } else {
            val navController = LandingNavigator
            val currentDestination = navController.getCurrentDestination()
            // Navigates only when the current destination is not already the cart fragment, which
            // avoids stacking a second cart screen.
            if (currentDestination == null || currentDestination.id != com.galvevo.food.R.id.restaurantCartFragment) {
                navController.navigateAction(com.galvevo.food.R.id.restaurantCartFragment, OrderNavigationActions.actionToCart())
            }
        }
        // Runs on both branches, so loading is cleared whether the sheet was shown or the user was
        // sent to the cart.
        viewModelScope.launch {
            delay(500)
            hideSheet()
        }
    }

    private suspend fun awaitRestaurant(): Boolean {
        // When the cart has no restaurant id, no wait happens and the result is false; otherwise
        // the lookup gives up after 3000 ms.
        val restaurant =
            getCartResponse()?.restaurant?.id?.let { it ->
                RestaurantLandingRepository.instance
                    .waitForRestaurantWithTimeout(it, 3000)
            }
        return restaurant != null
    }

    private suspend fun awaitShop(): Boolean {
        val shop = getCartResponse()?.restaurant?.id?.let { it ->
            ShopsLandingListRepository.instance
                .waitForShopWithTimeout(it, 3000)
        }

        return shop != null
    }

    /**
     * Returns true as soon as either lookup finds its entity, and false once both have finished
     * without one.
     */
    private suspend fun awaitBothResourcesReady(): Boolean {
        // First check, if neither is currently ready, we can stop early.
        if (RestaurantLandingRepository.instance.getResourcesReady().value == false
            && ShopsLandingListRepository.instance.getResourcesReady().value == false
        ) return false

        var restaurantResult = false
        var shopResult = false
        var restaurantDone = false
        var shopDone = false

        // Both lookups run concurrently, and the loop below checks their flags every 100 ms.
        // Example: the restaurant is found at 400 ms, the loop exits on its next check at about
        // 500 ms, and the shop lookup keeps running in viewModelScope.
        viewModelScope.launch {
            restaurantResult = awaitRestaurant()
            restaurantDone = true
        }

        viewModelScope.launch {
            shopResult = awaitShop()
            shopDone = true
        }

        // Poll loop
        do {
            delay(100)
        } while (
            !(restaurantResult || shopResult)
            && !(restaurantDone && shopDone)
        )

        return restaurantResult || shopResult
    }

}
