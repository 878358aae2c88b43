/*
 * Holds the landing screen's filter settings and one UI state with restaurant and shop lists, and
 * refreshes both lists from two repositories. Callers store sort, category, search, store ids and
 * ranking type through the setters, then call refreshLanding. It either fetches fresh data for the
 * selected address in two parallel IO jobs, or rebuilds the lists from what the repositories
 * already hold. Both paths write into one MutableStateFlow through updateRestaurants and
 * updateShops. That flow is exposed as a StateFlow and as a Boolean LiveData, and ranking and
 * landing events are sent to the analytics tracker in coroutines on viewModelScope.
 */
package landing

import address.domain.GetSessionFlow
import analytics11.RetailStoreEvent
import analytics5.CartAnalyticsTracker
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics9.LandingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.concurrent.atomic.AtomicInteger
import app.model2.SearchCategory
import app.renlato.state.ErrorUiState
import app.renlato.state.RestaurantOrShopsUIState
import app.tracking.OnlineSalesTracker
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.datamodel.dto.shops.DepartmentDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LandingViewModel(
    streamSelectedAddressUseCase: GetSessionFlow,
    private val onlineSalesTracker: OnlineSalesTracker
): ViewModel() {

    private val eventHandler: CartAnalyticsTracker = CartAnalyticsTracker()
    private val selectedAddressStream = streamSelectedAddressUseCase
    private val restaurantRepository = RestaurantLandingRepository.instance
    private val shopsRepository = ShopsLandingListRepository.instance
    /**
     * asLiveData collects only while the LiveData has an active observer. Until then its value
     * stays null, and refreshLanding then takes its no-fetch branch.
     */
    private val addressLiveData: LiveData<AddressDTO?> = selectedAddressStream.sessionFlow().asLiveData()
    /**
     * The key of this category is passed to trackLanding's impression call.
     */
    private var landingType: SearchCategory = SearchCategory.RESTAURANT

    private var sortOrder: String? = null
    private var categoryId: String? = null
    private var filtered = false
    private var searchTerm: String? = null
    private var storeIds = listOf<Int>()
    private var rankingType: String? = null
    private var sourceTag: String? = null

    /**
     * On an error the restaurant list is emptied and RestaurantsError is set. Otherwise the
     * layouts for storeIds are read from the repository and the existing error is kept, so a
     * success here does not erase an error the shops path has set.
     */
    private fun updateRestaurants(storeIds: List<Int>, errorResponseDTO: ErrorResponseDTO?) {
        val dataItems = if (errorResponseDTO != null) emptyList<RestaurantsDTO.RestaurantLayoutDTO>() else restaurantRepository.getRestaurantsForIDs(storeIds)
        stateFlow.update { value -> value.copy(
            errorUIState = if (errorResponseDTO != null) {
                ErrorUiState.RestaurantsError(errorResponseDTO)
            } else {
                value.errorUIState
            },
            restaurantData = dataItems
        ) }
    }
    /**
     * Mirrors updateShops' restaurant counterpart, with ShopsError. Shop items use the same
     * RestaurantLayoutDTO type, because getRestaurantsAndShops concatenates both lists.
     */
    private fun updateShops(storeIds: List<Int>, errorResponseDTO: ErrorResponseDTO?) {
        val shopItems = if (errorResponseDTO != null) emptyList<RestaurantsDTO.RestaurantLayoutDTO>() else shopsRepository.getShopsForIDs(storeIds)
        stateFlow.update { value -> value.copy(
            errorUIState = if (errorResponseDTO != null) {
                ErrorUiState.ShopsError(errorResponseDTO)
            } else {
                value.errorUIState
            },
            shopData = shopItems
        ) }
    }
    /**
     * The setters only store values; nothing reloads until refreshLanding runs, and the storeIds
     * stored here decide whether it fetches.
     */
    fun setSortOrder(sortOrder: String?) {
        this.sortOrder = sortOrder
    }
    fun setCategoryId(categoryId: String?) {
        this.categoryId = categoryId
    }
    fun setFiltered(filtered: Boolean) {
        this.filtered = filtered
    }
    fun setSourceTag(sourceTag: String?) {
        this.sourceTag = sourceTag
    }
    fun setSearchTerm(searchTerm: String?) {
        this.searchTerm = searchTerm
    }
    fun setStoreIds(storeIds: List<Int>) {
        this.storeIds = storeIds
    }
    fun setRankingType(rankingType: String?) {
        this.rankingType = rankingType
    }
    fun setLandingType(search: SearchCategory) {
        this.landingType = search
    }
    /**
     * Returns the launched Job, so a caller may cancel or join it.
     */
    fun trackLanding(bundle: Bundle, source: String?) = viewModelScope.launch {
        onlineSalesTracker.trackAppsFlyerImpression(bundle, landingType.key, source)
    }

    /**
     * Fetches only when an address is known, storeIds is non-empty and some requested id is
     * missing from the combined known ids. For example, known ids [1,2,3] with storeIds [2,5] miss
     * 5 and fetch, while storeIds [2,3] skip the fetch and end with onComplete(false).
     */
    fun refreshLanding(onComplete: (b: Boolean) -> Unit, onLoading: () -> Unit) {
        val address = addressLiveData.value
        val restaurantIdsList = restaurantRepository.getRestaurantIds() + shopsRepository.getShopIds()
        if (address != null && storeIds.isNotEmpty() && !restaurantIdsList.containsAll(storeIds)) {
            // loadingStarted is set by either repository's loading callback. numberReturned counts
            // finished sources, and the wait below ends when it reaches 2.
            var loadingStarted = false
            val numberReturned = AtomicInteger(0)
            // Captured before the fetch so the === check below resets only the error from before
            // this refresh. An error object set by this refresh's own callbacks differs from it
            // and survives.
            val previousError = stateFlow.value.errorUIState
            viewModelScope.launch(Dispatchers.Main) {
                launch(Dispatchers.IO) {
                    val fetchRestaurantData = restaurantRepository.fetchRestaurantData(address, true, { loadingStarted = true },
                        { _, errorResponseDTO ->
                            updateRestaurants(storeIds, errorResponseDTO)
                            numberReturned.incrementAndGet()
                        })
                    // A false return still rebuilds the list without an error and counts this
                    // source, so the polling loop can still reach 2.
                    if (!fetchRestaurantData) {
                        updateRestaurants(storeIds, null)
                        numberReturned.incrementAndGet()
                    }
                }
                launch(Dispatchers.IO) {
                    val fetchShopData = shopsRepository.fetchShopData(address, true, { loadingStarted = true },
                        { _, errorResponseDTO ->
                            updateShops(storeIds, errorResponseDTO)
                            numberReturned.incrementAndGet()
                        })
                    if (!fetchShopData) {
                        updateShops(storeIds, null)
                        numberReturned.incrementAndGet()
                    }
                }
                // Polls every 100 ms until both sources are counted. Once a loading callback has
                // fired and the state is not yet loading, it marks isLoading, clears the stale
                // error and calls onLoading.
                while (numberReturned.get() < 2) {
                    if (loadingStarted && !stateFlow.value.isLoading) {
                        launch(Dispatchers.IO) {
                            stateFlow.update { current -> current.copy(
                                isLoading = true,
                                errorUIState = if (current.errorUIState === previousError) ErrorUiState.NoError else current.errorUIState
                            ) }
                            onLoading()
                        }
                    }
                    delay(100)
                }
                // Runs only after both sources are counted: clears isLoading, then reports true to
                // the caller.
                launch(Dispatchers.IO) {
                    stateFlow.value = stateFlow.value.copy(isLoading = false)
                    onComplete(true)
                }
            }
        } else {
            // No-fetch path: both lists are rebuilt from repository data with no error, the
            // existing error state is kept, and false tells the caller nothing was fetched.
            updateRestaurants(storeIds, null)
            updateShops(storeIds, null)
            onComplete(false)
        }
    }

    fun getCategoryId(): String? {
        return categoryId
    }

    fun getSortOrder(): String? {
        return sortOrder
    }

    /**
     * Emits true only when at least one list is non-empty and no load is running.
     */
    fun getStateLiveData(): LiveData<Boolean> = stateLiveData

    fun getDepartment(term: String): DepartmentDTO? {
        return shopsRepository.getDepartment(term)
    }

    fun isFiltered(): Boolean {
        return filtered
    }
    fun getSearchTerm(): String? {
        return searchTerm
    }
    fun getStoreIds(): List<Int> {
        return storeIds
    }

    fun getMerchSwimlane(key: String): ItemMerchSwimlaneDTO? {
        return shopsRepository.getMerchandiseItemSwimlane(key)
    }

    fun getRestaurantsAndShops(ids: List<Int>): List<RestaurantsDTO.RestaurantLayoutDTO> {
        return restaurantRepository.getRestaurantsForIDs(ids) + shopsRepository.getShopsForIDs(ids)
    }

    fun getRankingType(): String? {
        return rankingType
    }

    /**
     * Property initializers run in declaration order, so stateFlow, state and stateLiveData exist
     * before any method can be called on the instance.
     */
    private val stateFlow: MutableStateFlow<RestaurantOrShopsUIState> =
        MutableStateFlow(RestaurantOrShopsUIState())
    val state = stateFlow.asStateFlow()
    private val stateLiveData = MappedStateFlow(state).asLiveData()

    /**
     * Maps each UI state to a Boolean as it is collected. For example, non-empty restaurantData
     * with isLoading true emits false, and emits true once isLoading turns false.
     */
    private class MappedStateFlow(
        private val source: Flow<RestaurantOrShopsUIState>
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(
                object : FlowCollector<RestaurantOrShopsUIState> {
                    override suspend fun emit(value: RestaurantOrShopsUIState) {
                        collector.emit((value.restaurantData.isNotEmpty() || value.shopData.isNotEmpty()) && !value.isLoading)
                    }
                }
            )
        }
    }

    fun onEvent(event: LandingSource) {
        eventHandler.sendBrazeEvent(event = event)
    }

    fun getLandingType(): SearchCategory = landingType


    /**
     * When rankingType equals "premium_ranking", standard-list events are built. Any other value,
     * null included, builds department events tagged with rankingType, or an empty string for
     * null.
     */
    fun startStoreRanking(storeID: Int): String? {
        val landingSource: LandingSource
        val event: RetailStoreEvent
        if (rankingType == "premium_ranking") {
            event = RetailStoreEvent.ShopsLandingStandardList(storeID = storeID)
            landingSource = LandingSource.ShopsLandingStandardList(storeID)
        } else {
            event = RetailStoreEvent.ShopsLandingDepartment(storeID = storeID, source = rankingType ?: "")
            landingSource = LandingSource.ShopsLandingDepartment(storeID = storeID, source = rankingType ?: "")
        }
        // Both events are sent concurrently in viewModelScope. The function returns event.source
        // at once, without waiting for them.
        viewModelScope.launch {
            listOf(viewModelScope.async {
                processEvent(event)
            },
                viewModelScope.async {
                    onEvent(landingSource)
                }).awaitAll()
        }
        return event.source
    }

    /**
     * Suspends until the tracker has handled the event. startStoreRanking runs it alongside the
     * landing-source event.
     */
    suspend fun processEvent(event: RetailStoreEvent) {
        eventHandler.trackSuspendingEvent(event)
    }


}
