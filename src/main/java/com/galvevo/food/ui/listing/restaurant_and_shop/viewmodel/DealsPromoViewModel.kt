/*
 * Backs the deals listing by merging restaurant and shop deals into one DealsUiState held in a
 * MutableStateFlow and exposed as a StateFlow, as LiveData, and as a derived "empty" LiveData.
 * loadDeals fetches both sources in parallel for the session address and moves the state through
 * loading to done. The other public methods only read what the two repositories already hold, so
 * they reflect the most recent fetch. getRetailStore also sends analytics events through the
 * tracker.
 */
package com.galvevo.food.ui.listing.restaurant_and_shop.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import deals.DealsError
import deals.DealsUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import addresssession.GetAddressSessionUseCase
import analytics11.RetailStoreEvent
import analytics5.CartAnalyticsTracker
import app.analytics9.LandingSource

class DealsPromoViewModel(
    private val getAddressSessionUseCase: GetAddressSessionUseCase
) : ViewModel() {
    private val restaurantRepository = RestaurantLandingRepository.instance
    private val shopRepository = ShopsLandingListRepository.instance
    private val eventHandler = CartAnalyticsTracker()

    /**
     * Shared address session, read once at the start of each loadDeals call; a later change does
     * not reload by itself.
     */
    private val currentAddress: MutableStateFlow<AddressDTO?> =
        getAddressSessionUseCase.addressSession().currentAddress
    private val uiState: MutableStateFlow<DealsUiState> = MutableStateFlow(DealsUiState())
    private val uiStateFlow: StateFlow<DealsUiState> = uiState.asStateFlow()
    /**
     * Maps each emitted DealsUiState to a Boolean by wrapping the downstream collector, so every
     * state change yields one empty/non-empty value.
     */
    private class DealsEmptyFlow(
        private val uiStateFlow: Flow<DealsUiState>
    ): Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) = uiStateFlow.collect(DealsEmptyFlowCollector(collector))
    }
    private class DealsEmptyFlowCollector(
        private val collector: FlowCollector<Boolean>
    ): FlowCollector<DealsUiState> {
        /**
         * Example: a ShopError with both lists empty emits true, and the same lists under NoError
         * emit false; an error while either list still has items emits false.
         */
        override suspend fun emit(value: DealsUiState) = collector.emit(
            // Empty only after an error left no restaurants and no shops
            value.error.let {
                when(it) {
                    is DealsError.NoError -> false
                    is DealsError.RestaurantError,
                    is DealsError.ShopError -> true
                } && value.restaurants.isEmpty() && value.shops.isEmpty()
            }
        )
    }
    private val uiStateLiveData = uiStateFlow.asLiveData()
    /**
     * Collects through the same uiStateFlow, so it changes together with uiStateLiveData.
     */
    private val isEmptyLiveData = DealsEmptyFlow(uiStateFlow).asLiveData()

    /**
     * A null error means success: the restaurant list is reloaded from the repository and the
     * previous error is kept, not reset to NoError. A non-null error empties the list and records
     * RestaurantError.
     */
    private fun setRestaurantError(error: ErrorResponseDTO?) {
        val restaurants = if(error == null) restaurantRepository.getDeals() else emptyList()
        uiState.value = uiState.value.copy(
            error = error?.let{ DealsError.RestaurantError(error=error) } ?: uiState.value.error,
            restaurants = restaurants
        )
    }
    /**
     * Same rule as setRestaurantError for the shop side, storing ShopError on failure.
     */
    private fun setShopError(error: ErrorResponseDTO?) {
        val shops = if(error == null) shopRepository.getDeals() else emptyList()
        uiState.value = uiState.value.copy(
            error = error?.let{ DealsError.ShopError(error=error) } ?: uiState.value.error,
            shops = shops
        )
    }

    // Load Data functions
    fun loadDeals(
        onComplete: (Boolean) -> Unit,
        onLoading: () -> Unit
    ) {
        // Without an address nothing is fetched; both lists are filled from whatever the
        // repositories hold, and onComplete(false) runs synchronously.
        val address = currentAddress.value
        if(null == address) {
            setRestaurantError(null)
            setShopError(null)
            return onComplete(false)
        }

        // finished counts completed sources and must reach 2, one per branch, for the wait loop
        // below to end. success turns true once either repository reports loading via onLoading.
        var finished = 0
        var success = false

        viewModelScope.launch(Dispatchers.IO) {
            launch(Dispatchers.Main) {
                // A false return from the fetch is treated as finished straight away, with the
                // list read from the repository; otherwise the callback stores the result and
                // counts the branch.
                if(
                    !restaurantRepository.fetchRestaurantData(
                        address = address,
                        loadDistinct = true,
                        onLoading = { success = true }
                    ) {
                            _, error ->
                        setRestaurantError(error)
                        finished++
                    }
                ) {
                    setRestaurantError(null)
                    finished++
                }
            }
            launch(Dispatchers.Main) {
                // Mirrors the restaurant branch for shops; the two branches run independently, so
                // their callbacks may finish in either order.
                if(
                    !shopRepository.fetchShopData(
                        address = address,
                        loadDistinct = true,
                        onLoading = { success = true }
                    ) {
                            _, error ->
                        setShopError(error)
                        finished++
                    }
                ) {
                    setShopError(null)
                    finished++
                }
            }

            // Wait until both the restaurant and the shop fetch have finished
            while(finished < 2) {
                // Polled every 100 ms: the loading state is posted only when some source is
                // loading and the state is not already loading. This means onLoading fires once
                // per switch into loading, not on every tick.
                var setLoading = false
                if(success) {
                    if(!uiState.value.isLoading) {
                        setLoading = true
                    }
                }
                if(setLoading) {
                    launch(Dispatchers.Main) {
                        // Entering loading also clears any earlier error to NoError, which makes
                        // the empty flow emit false.
                        uiState.value = uiState.value.copy(
                            isLoading = true,
                            error = DealsError.NoError
                        )
                        onLoading()
                    }
                }
                delay(100)
            }

            // Reached only after both sources finish. onComplete(true) is called even when one or
            // both fetches set an error.
            launch(Dispatchers.Main) {
                uiState.value = uiState.value.copy(
                    isLoading = false
                )
                onComplete(true)
            }
        }
    }

    fun resolveEmptyState(): RestaurantsDTO.DealsDto.EmptyStateDto? {
        // The restaurant empty state takes precedence; the shop one is used only when the
        // restaurant side has none.
        return restaurantRepository.getDealsEmptyState() ?: shopRepository.getDealsEmptyState()
    }

    fun getPrimaryFilterName(): String {
        // Walks landing list, then the first layout response that is a FilterSelectorsDTO, then
        // its first primary filter. Any missing step returns "".
        val list = restaurantRepository.getLandingList().value
            ?: return ""
        val filterSelectors = list.layouts?.mapNotNull { it?.response?.value }?.firstOrNull { it is FilterSelectorsDTO }
            ?: return ""

        val primaryFilters = (filterSelectors as FilterSelectorsDTO).primaryFilters.firstOrNull()
            ?: return ""
        return primaryFilters.name ?: ""
    }

    fun getDealIdsForType(type: String): List<Int> {
        // Ids are de-duplicated within each source only. An id present in both restaurants and
        // shops appears twice in the result.
        val restaurantIds = restaurantRepository
            .getRestaurantsForDealFilterType(type)
            ?.mapNotNull { it?.restaurant?.id }
            ?.distinct() ?: emptyList()
        val shopIds = shopRepository
            .getShopsForDealFilterType(type)
            ?.mapNotNull { it?.restaurant?.id }
            ?.distinct() ?: emptyList()
        return restaurantIds + shopIds
    }

    // Get deal selectors and sort them by sort field
    fun getDealSelectors(): List<RestaurantDTO.SelectorDTO> {
        // Each side is sorted separately by sort and restaurants come first. Example: restaurant
        // sorts [2,5] and shop sorts [1] give [2,5,1].
        val restaurantSelectors = restaurantRepository.getDealsSelectors()
            .sortedWith(RestaurantSelectorComparator())
        val shopSelectors = shopRepository.getDealsSelectors()
            .sortedWith(ShopSelectorComparator())
        return restaurantSelectors + shopSelectors
    }

    /**
     * The restaurant or shop with this id from the landing lists already loaded; null when
     * neither holds it.
     */
    fun getRestaurant(restaurantId: Int): RestaurantDTO? =
        restaurantRepository.getRestaurant(restaurantId) ?: shopRepository.getShop(restaurantId)

    /**
     * Reports the store opened from the deals listing and gives the source its screen is opened
     * with. The events are sent after this returns.
     */
    fun getRetailStore(restaurantId: Int): String {
        // The returned source string comes from this event; the launched coroutine sends the
        // tracked event first, then the Braze event.
        val retailEvent = RetailStoreEvent.HotDeals(storeID = restaurantId)
        viewModelScope.launch {
            eventHandler.trackSuspendingEvent(retailEvent)
            eventHandler.sendBrazeEvent(LandingSource.HotDeals(storeID = restaurantId))
        }
        return retailEvent.source.orEmpty()
    }

    /**
     * The restaurant cards, then the shop cards, on the deals tab of this filtering type.
     */
    fun getRestaurantsByFilter(type: String): List<RestaurantsDTO.RestaurantLayoutDTO> =
        restaurantRepository.getRestaurantsForDealFilterType(type) +
            shopRepository.getShopsForDealFilterType(type)

    /**
     * Public read-only views; callers observe state but only this class changes it.
     */
    val uiState_flow: StateFlow<DealsUiState> get() = uiStateFlow
    val uiState_live get() = uiStateLiveData
    val isEmpty_live get() = isEmptyLiveData

    /**
     * compareValues places a null sort before any value, so selectors without a sort lead their
     * group.
     */
    class RestaurantSelectorComparator: Comparator<RestaurantDTO.SelectorDTO> {
        override fun compare(
            first: RestaurantDTO.SelectorDTO,
            second: RestaurantDTO.SelectorDTO
        ): Int = compareValues(first.sort, second.sort)
    }
    /**
     * Same ordering as RestaurantSelectorComparator, applied to the shop selectors.
     */
    class ShopSelectorComparator: Comparator<RestaurantDTO.SelectorDTO> {
        override fun compare(
            first: RestaurantDTO.SelectorDTO,
            second: RestaurantDTO.SelectorDTO
        ): Int = compareValues(first.sort, second.sort)
    }
}
