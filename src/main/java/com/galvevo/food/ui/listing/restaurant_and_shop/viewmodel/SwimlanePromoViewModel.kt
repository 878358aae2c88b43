/*
 * Loads the restaurants and shops named in a promo swimlane and exposes them as UI state.
 * loadSwimlane must run first to fill swimlaneData, whose restaurant IDs loadPromos reads.
 * loadPromos then either reuses what the two repositories already hold or starts one fetch in each
 * and waits for both to report. Each report goes through updateRestaurants or updateShops, which
 * replace the shared MutableStateFlow value with a modified copy. SwimlaneStateFlow turns that
 * state into a Boolean LiveData that is true only when some data is present and no load is
 * running.
 */
package com.galvevo.food.ui.listing.restaurant_and_shop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SwimlaneDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import addresssession.GetAddressSessionUseCase
import app.promo.state.ErrorUIState
import app.promo.state.SwimlanePromoUIState

class SwimlanePromoViewModel(
    private val getAddressSessionUseCase: GetAddressSessionUseCase
) : ViewModel() {

    private val restaurantRepository = RestaurantLandingRepository.instance
    private val shopsRepository = ShopsLandingListRepository.instance
    /**
     * The flow object is taken once here, but loadPromos reads its value on each call; a null
     * value sends it to the branch that only reuses held data.
     */
    private val currentAddressFlow = getAddressSessionUseCase().currentAddress

    // LiveData for swimlane information
    val swimlaneData = MutableLiveData<SwimlaneDTO?>()

    private val uiStateFlow = MutableStateFlow(SwimlanePromoUIState())
    val uiState: StateFlow<SwimlanePromoUIState> = uiStateFlow.asStateFlow()
    /**
     * Collection through asLiveData runs only while this LiveData has active observers.
     */
    val uiStateLiveData: LiveData<Boolean> = SwimlaneStateFlow(uiState).asLiveData()

    /**
     * An error stores a RestaurantsError and clears the restaurant list. Without an error, the
     * earlier error stays and the list is filled from the repository by ID.
     */
    private fun updateRestaurants(restaurantsId: List<Int>, errorResponse: ErrorResponseDTO?) {
        uiStateFlow.value = uiStateFlow.value.copy(
            errorUIState = errorResponse?.let {
                ErrorUIState.RestaurantsError(it)
            } ?: uiStateFlow.value.errorUIState,
            restaurantData = if (errorResponse == null) {
                restaurantRepository.getRestaurantsForIDs(restaurantsId)
            } else {
                emptyList()
            }
        )
    }

    /**
     * Follows the same rule as updateRestaurants for shops. An error gives a ShopsError and an
     * empty shop list; otherwise the list comes from getShopsForIDs and the earlier error stays.
     */
    private fun updateShops(shopsId: List<Int>, errorResponse: ErrorResponseDTO?) {
        uiStateFlow.value = uiStateFlow.value.copy(
            errorUIState = errorResponse?.let {
                ErrorUIState.ShopsError(it)
            } ?: uiStateFlow.value.errorUIState,
            shopData = if (errorResponse == null) {
                shopsRepository.getShopsForIDs(shopsId)
            } else {
                emptyList()
            }
        )
    }

    /**
     * onComplete(true) follows a fetch and onComplete(false) means nothing was fetched. onLoading
     * runs on the main thread after a fetch has signalled loading.
     */
    fun loadPromos(onComplete: (Boolean) -> Unit, onLoading: () -> Unit) {

        val currentAddress = currentAddressFlow.value
        val restaurantsId = swimlaneData.value?.swimlane?.restaurantIds
        val loadedIds = restaurantRepository.getRestaurantIds() + shopsRepository.getShopIds()
        // Fetches only when an address exists and the swimlane names some ID not yet held. For
        // example, swimlane IDs [4, 7] with held IDs [4, 9] fail containsAll, so both fetches
        // start; held IDs [4, 7, 9] go to the else branch.
        if ((currentAddress != null) && (!restaurantsId.isNullOrEmpty() && !loadedIds.containsAll(restaurantsId))) {
            // Counts finished fetches from 0 to 2. The fetch callbacks write it and showLoading,
            // and the polling loop below reads both.
            var dataLoaded = 0
            var showLoading = false
            // Compared by identity below, to tell an error left from an earlier load apart from
            // one reported during this load.
            val errorBeforeFetch = uiStateFlow.value.errorUIState
            viewModelScope.launch(Dispatchers.IO) {

                launch(Dispatchers.Main) {
                    // A false return means the list is filled at once from held data and the fetch
                    // is counted as done; otherwise onResult does both when the fetch reports.
                    if (!restaurantRepository.fetchRestaurantData(
                            address = currentAddress,
                            loadDistinct = true,
                            onLoading = { showLoading = true },
                            onResult = { _, error ->
                                updateRestaurants(restaurantsId, error)
                                dataLoaded += 1
                            }
                        )
                    ) {
                        updateRestaurants(restaurantsId, null)
                        dataLoaded += 1
                    }
                }

                launch(Dispatchers.Main) {
                    // This repeats the restaurant pattern for shops, passing the swimlane's
                    // restaurantsId list to updateShops.
                    if (!shopsRepository.fetchShopData(
                            address = currentAddress,
                            loadDistinct = true,
                            onLoading = { showLoading = true },
                            onResult = { _, error ->
                                updateShops(restaurantsId, error)
                                dataLoaded += 1
                            }
                        )
                    ) {
                        updateShops(restaurantsId, null)
                        dataLoaded += 1
                    }
                }

                // Poll until both fetches have reported back
                while (dataLoaded < 2) {
                    // Switches to the loading state only after a fetch has called onLoading and
                    // while isLoading is still false. Any error older than this load is replaced
                    // by EmptyState.
                    if (showLoading && !uiStateFlow.value.isLoading) {
                        launch(Dispatchers.Main) {
                            uiStateFlow.value = uiStateFlow.value.copy(
                                isLoading = true,
                                // An error reported by a fetch of this load is kept
                                errorUIState = uiStateFlow.value.errorUIState
                                    .takeIf { it !== errorBeforeFetch } ?: ErrorUIState.EmptyState
                            )
                            onLoading()
                        }
                    }
                    // Polls every 100 ms, so completion may be noticed up to about that long after
                    // the second report.
                    delay(100)
                }

                // Runs only after both fetches have reported, and clears the loading flag before
                // notifying the caller.
                launch(Dispatchers.Main) {
                    uiStateFlow.value = uiStateFlow.value.copy(isLoading = false)
                    onComplete(true)
                }
            }
        } else {
            // Nothing to fetch: update states with the data the repositories already hold
            updateRestaurants(restaurantsId ?: emptyList(), null)
            updateShops(restaurantsId ?: emptyList(), null)
            onComplete(false)
        }
    }

    // Load swimlane for a specific type
    fun loadSwimlane(swimlaneType: String) {
        // This assigns LiveData.value directly, so it must be called on the main thread.
        swimlaneData.value = restaurantRepository.getSwimlane(swimlaneType)
    }

    // Check if any of the given restaurants are available
    fun hasRestaurants(ids: List<Int>): Boolean {
        return restaurantRepository.getRestaurantsForIDs(ids).isNotEmpty()
    }

    // Check if any of the given shops are available
    fun hasShops(ids: List<Int>): Boolean {
        return shopsRepository.getShopsForIDs(ids).isNotEmpty()
    }

    /**
     * Each collector subscribes to the source state and gets one Boolean per state it sees. For
     * example, no restaurants, two shops and isLoading false emit true, while the same lists
     * during loading emit false.
     */
    private class SwimlaneStateFlow(private val sourceFlow: StateFlow<SwimlanePromoUIState>) :
        Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            sourceFlow.collect {
                val isNotEmpty =
                    it.restaurantData.isNullOrEmpty()
                        .not() || it.shopData.isNullOrEmpty().not()
                collector.emit(isNotEmpty && it.isLoading.not())
            }
        }
    }
}
