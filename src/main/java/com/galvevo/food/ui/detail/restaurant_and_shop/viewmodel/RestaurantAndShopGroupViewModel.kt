package com.galvevo.food.ui.detail.restaurant_and_shop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItem.SpecialFilterDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.datamodel.dto.shops.DepartmentDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import addresssession.GetAddressSessionUseCase
import app.renlato.state.ErrorUiState
import app.renlato.state.RestaurantOrShopsUIState

class RestaurantAndShopGroupViewModel(
    private val getAddressSessionUseCase: GetAddressSessionUseCase
) : ViewModel() {

    private val restaurantRepository =  RestaurantLandingRepository.instance
    private val shopRepository = ShopsLandingListRepository.instance

    private val currentAddressFlow = getAddressSessionUseCase.getAddressSession().currentAddress
    private val _mutableState = MutableStateFlow(RestaurantOrShopsUIState())
    // State that the view can observe. It's the combined final state.
    val readOnlyState = _mutableState.asStateFlow()

    /**
     * True only when at least one list has items and no load is in progress.
     */
    val uiStateLiveData: LiveData<Boolean> = readOnlyState
        .map { (it.restaurantData.isNotEmpty() || it.shopData.isNotEmpty() ) && !it.isLoading }
        .asLiveData()


    var requestKey: String? = null
    var sourceTag: String? = null
    var term: String? = null
    var merchandiseType: String? = null
    /**
     * Read by fetchAll and passed to both repositories' id lookups.
     */
    var ids: List<Int> = emptyList<Int>()
    var specialFilter : SpecialFilterDTO?  = null

    /**
     * Without an error the status is kept as is, so a failure set by the shop update stays in
     * place after the restaurant update.
     */
    private fun updateRestaurants(ids: List<Int>, error: ErrorResponseDTO?) {
        // Combine the results by creating a NEW state object in the MutableStateFlow.
        // It doesn't overwrite, it combines.
        _mutableState.value = _mutableState.value.copy(
            // Restaurants for the ids, or none on error.
            restaurantData = if (error == null) restaurantRepository.getRestaurantsForIDs(ids) else emptyList(),
            // If the call failed, the final state should be a failure.
            errorUIState = error?.let { ErrorUiState.RestaurantsError(it) } ?: _mutableState.value.errorUIState
        )
    }

    /**
     * Same rule as the restaurant update: on error the shop list is emptied, otherwise the status
     * is left unchanged.
     */
    private fun updateShops(ids: List<Int>, error: ErrorResponseDTO?) {
        // Combine the results by creating a NEW state object in the MutableStateFlow.
        // It doesn't overwrite, it combines.
        _mutableState.value = _mutableState.value.copy(
            // Shops for the ids, or none on error.
            shopData = if (error == null) shopRepository.getShopsForIDs(ids) else emptyList(),
            // If the call failed, the final state should be a failure.
            errorUIState = error?.let { ErrorUiState.ShopsError(it) } ?: _mutableState.value.errorUIState
        )

    }


    /**
     * The single public method to start the entire combined fetch process.
     */
    fun fetchAll(
        onComplete: (Boolean) -> Unit,
        onLoading: () -> Unit
    ) {
        val currentAddress = currentAddressFlow.value
        val allMergedIds = restaurantRepository.getRestaurantIds() + shopRepository.getShopIds()
        // Fetching is skipped when there is no address, no ids were set, or every requested id is
        // already held by one of the two repositories; an empty id list always takes this path.
        if (currentAddress == null || ids.isEmpty() || allMergedIds.containsAll(ids)) {

            // Nothing to fetch: use the data already loaded
            updateRestaurants(ids, null) // use preexisting IDs
            updateShops(ids, null) // use preexisting IDs
            // False tells the caller no network fetch ran; the true below means one did.
            onComplete(false)
            return
        }

        // --- PHASE 1: Concurrently fetch data, tracking progress on the Main thread ---
        viewModelScope.launch(Dispatchers.Main) {
            // Variables to hold the results from the background work
            var isLoading = false
            // Counts finished calls, failed or not; each call adds one, either through its
            // callback or through a false return.
            var countSuccess = 0
            // Launch two parallel network calls.
            launch(Dispatchers.Main) {
                var success = restaurantRepository.fetchRestaurantData(
                    currentAddress,
                    loadDistinct = true,
                    onLoading = {
                        isLoading = true
                    },
                    onResult =
                        { value, error ->
                            updateRestaurants(ids, error)
                            countSuccess++
                        })

                if (!success) {
                    // No result through the callback: update from the repository and count it as done
                    updateRestaurants(ids, null)
                    countSuccess++
                }
            }
            launch(Dispatchers.Main) {
                var success = shopRepository.fetchShopData(
                    currentAddress,
                    loadDistinct = true,
                    onLoading = { isLoading = true },
                    onResult = { value, error ->
                        updateShops(ids, error)
                        countSuccess++
                    })
                if (!success) {
                    // No result through the callback: update from the repository and count it as done
                    updateShops(ids, null)
                    countSuccess++
                }
            }

            // Polls every 100 ms until both calls have reported, so results are delivered only
            // after restaurants and shops are both updated.
            while (countSuccess < 2) {
                // Loading has started but the state doesn't show it yet:
                // switch it on and tell the caller
                if(isLoading && !_mutableState.value.isLoading) {
                    launch(Dispatchers.Main){
                        _mutableState.value = _mutableState.value.copy(
                            isLoading = true,
                            errorUIState = ErrorUiState.NoError
                        )
                        onLoading()
                    }
                }
                delay(100)
            }
            // --- PHASE 2: Switch back to Main thread to deliver results ---
            launch(Dispatchers.Main) {
                // Only the loading flag is cleared; status keeps whatever the update methods or
                // the loading step last set.
                _mutableState.value = _mutableState.value.copy(
                    // Clear 'loading' whether or not a spinner was shown.
                    isLoading = false
                )
                onComplete(true)
            }


        }
    }

    fun findDepartment(term: String): DepartmentDTO? {
        return shopRepository.getDepartment(term)
    }

    fun findMerchandiseSwimlane(type: String): ItemMerchSwimlaneDTO? {
        return shopRepository.getMerchandiseItemSwimlane(type)
    }

    fun getRestaurantsAndShops(ids:List<Int>):List<RestaurantsDTO.RestaurantLayoutDTO> {
        // Restaurants come first, then shops, in one list.
        return  restaurantRepository.getRestaurantsForIDs(ids) + shopRepository.getShopsForIDs(ids)
    }
}
