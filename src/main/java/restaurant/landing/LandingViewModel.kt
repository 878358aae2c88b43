/*
 * Backs a promo swimlane screen that shows restaurants and shops for one swimlane. loadSwimlane
 * finds the swimlane in the restaurant repository and publishes it in swimlaneLiveData. If the
 * swimlane is not cached, it first fetches the landing list for the session's address.
 * loadLandingData then reads that swimlane's IDs and, unless both repositories already hold all of
 * them, fetches restaurants and shops in parallel. Both paths write their results and any error
 * into the shared _state, which state and stateLiveData expose. loadLandingData depends on
 * swimlaneLiveData already holding a value; without one it falls through to the no-fetch branch
 * with an empty list.
 */
package restaurant.landing

import address.domain.GetSessionFlow
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import java.util.concurrent.atomic.AtomicInteger
import app.promo.state.ErrorUIState
import app.promo.state.SwimlanePromoUIState
import app.tracking.OnlineSalesTracker
import android.os.Bundle
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SwimlaneDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import app.model2.SearchCategory

class LandingViewModel(
    private val streamSelectedAddressUseCase: GetSessionFlow,
    private val onlineSalesTracker: OnlineSalesTracker,
) : ViewModel() {
    private val restaurantRepository = RestaurantLandingRepository.instance
    private val shopsRepository = ShopsLandingListRepository.instance
    /**
     * asLiveData only collects while the LiveData is observed, so its value can stay null until
     * the screen observes it, which sends loadLandingData to its no-fetch branch.
     */
    private val addressLiveData = streamSelectedAddressUseCase.sessionFlow().asLiveData()
    var selectedType = SearchCategory.RESTAURANT
    var swimlaneLiveData = MutableLiveData<SwimlaneDTO>()
        private set
    private val _state = MutableStateFlow(SwimlanePromoUIState())
    var state: StateFlow<SwimlanePromoUIState> = _state.asStateFlow()
        private set
    /**
     * True only when some data exists and loading has finished; for example, three restaurants
     * with isLoading still true gives false.
     */
    val stateLiveData: LiveData<Boolean> = state.map { (it.restaurantData.isNotEmpty() || it.shopData.isNotEmpty()) && !it.isLoading }.asLiveData()

    fun loadLandingData(
        onComplete: (Boolean) -> Unit,
        onLoading: () -> Unit,
    ) {
        val address = addressLiveData.value
        val landingItem = swimlaneLiveData.value
        val restaurantIDs = landingItem?.swimlane?.restaurantIds
        // Fetching is skipped when the cached IDs of both repositories cover every swimlane ID;
        // for example, swimlane IDs [1, 2] against cached IDs [1, 2, 5] go to the else branch.
        val currentIDs = listOf(*restaurantRepository.getRestaurantIds().toTypedArray(), *shopsRepository.getShopIds().toTypedArray())
        if (address != null && restaurantIDs != null && restaurantIDs.isNotEmpty() && !currentIDs.containsAll(restaurantIDs)) {
            // Each fetch adds one here, either from its onResult or from its fallback below, so
            // the poll loop ends at 2. loadingDone is set when either repository reports that it
            // has started loading.
            val finishedTasks = AtomicInteger(0)
            var loadingDone = false

            viewModelScope.launch(Dispatchers.Default) {
                launch(Dispatchers.IO) {
                    val restaurantsFetched = restaurantRepository.fetchRestaurantData(
                        address,
                        loadDistinct = true,
                        onLoading = { loadingDone = true },
                        onResult = { _, error ->
                            updateRestaurants(restaurantIDs, error)
                            finishedTasks.incrementAndGet()
                        }
                    )

                    // A false return means nothing was fetched: the state is filled from the cache
                    // and this task still counts as finished.
                    if (!restaurantsFetched) {
                        updateRestaurants(restaurantIDs, null)
                        finishedTasks.incrementAndGet()
                    }
                }

                launch(Dispatchers.IO) {
                    val shopsFetched = shopsRepository.fetchShopData(
                        address,
                        loadDistinct = true,
                        onLoading = { loadingDone = true },
                        onResult = { _, error ->
                            updateShops(restaurantIDs, error)
                            finishedTasks.incrementAndGet()
                        }
                    )

                    if (!shopsFetched) {
                        updateShops(restaurantIDs, null)
                        finishedTasks.incrementAndGet()
                    }
                }

                // Poll until both fetches have reported back; show the loading state once either one starts loading.
                while (finishedTasks.get() < 2) {
                    // This flips the state to loading with an EmptyState error and calls
                    // onLoading. The isLoading check stops later polls from repeating this once
                    // the flag is set.
                    if (loadingDone && !_state.value.isLoading) {
                        launch(Dispatchers.IO) {
                            _state.value =
                                _state.value.copy(isLoading = true, errorUIState = ErrorUIState.EmptyState)
                            onLoading()
                        }
                    }
                    delay(100)
                }

                // Runs only after both tasks have counted. It clears the loading flag and reports
                // that a fetch took place.
                launch(Dispatchers.IO) {
                    _state.value = _state.value.copy(isLoading = false)
                    onComplete(true)
                }
            }
        } else {
            // With no swimlane, the state is cleared to empty lists; otherwise it is filled from
            // the cache. false tells the caller that no fetch ran.
            updateRestaurants(restaurantIDs ?: emptyList(), null)
            updateShops(restaurantIDs ?: emptyList(), null)
            onComplete(false)
        }
    }

    // A swimlane the restaurant tab hasn't loaded yet (a link from outside) comes with the landing
    // list, fetched here for the session's address.
    fun loadSwimlane(swimlaneType: String) = viewModelScope.launch {
        // The landing list is fetched only when the swimlane is missing and the session has an
        // address. The lookup is then repeated and may still yield null.
        if (restaurantRepository.getSwimlane(swimlaneType) == null) streamSelectedAddressUseCase.sessionFlow().value?.let { restaurantRepository.fetchLandingList(it, onResult = null) }
        swimlaneLiveData.value = restaurantRepository.getSwimlane(swimlaneType)
    }

    /**
     * True when at least one of the given IDs resolves to a cached restaurant.
     */
    fun hasRestaurants(ids: List<Int>) = restaurantRepository.getRestaurantsForIDs(ids).toTypedArray().isNotEmpty()

    fun hasShops(ids: List<Int>) = shopsRepository.getShopsForIDs(ids).toTypedArray().isNotEmpty()

    fun trackSelection(
        bundle: Bundle,
        swimlaneTitle: String?,
    ) = viewModelScope.launch {
        // The selected category's key is sent along with the ad click.
        onlineSalesTracker.trackAdClick(bundle, selectedType.key, swimlaneTitle)
    }

    private fun updateRestaurants(
        restaurantIDs: List<Int>,
        errorResponseDTO: ErrorResponseDTO?,
    ) {
        // An error clears the restaurant list and replaces errorUIState. On success the earlier
        // errorUIState is kept, so a shop error survives.
        val restaurantData = if (errorResponseDTO == null) restaurantRepository.getRestaurantsForIDs(
            restaurantIDs
        ) else emptyList()
        // update applies the change atomically, because the two IO coroutines can call this and
        // updateShops at the same time.
        _state.update { currentState ->
            currentState.copy(
                errorUIState = if (errorResponseDTO != null) ErrorUIState.RestaurantsError(errorResponseDTO) else currentState.errorUIState,
                restaurantData = restaurantData,
            )
        }
    }

    /**
     * Follows the same error and clearing rules as updateRestaurants, for the shop list and
     * ShopsError.
     */
    private fun updateShops(shopIDs: List<Int>, errorResponseDTO: ErrorResponseDTO?) {
        val shopData = if (errorResponseDTO == null) shopsRepository.getShopsForIDs(shopIDs) else emptyList()
        _state.update { currentState ->
            currentState.copy(
                errorUIState = if (errorResponseDTO != null) ErrorUIState.ShopsError(errorResponseDTO) else currentState.errorUIState,
                shopData = shopData,
            )
        }
    }
}
