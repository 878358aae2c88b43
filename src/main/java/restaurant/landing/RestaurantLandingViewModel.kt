/*
 * Backs a deals landing screen that lists restaurants and shops. All UI state lives in one
 * MutableStateFlow of DealsPromoUIState, and each update replaces the value with a modified copy.
 * refreshRestaurants fetches both deal lists for the selected address and polls shared counters
 * until the fetches report back. loadDeals then builds one tab per deals selector on a background
 * dispatcher, collapsing grouped restaurants into stack entries, and publishes the tabs on Main.
 * Tap and view callbacks send analytics events, and view events are de-duplicated through shownIds
 * until the tab changes.
 */
package restaurant.landing

import address.domain.GetSessionFlow
import analytics5.CartAnalyticsTracker
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.analytics5.EventTracker
import app.analytics9.LandingSource
import app.promo.state.DealsPromoUIState
import app.promo.state.ErrorUIState
import app.tracking.OnlineSalesTracker
import app.util.SafeRunner
import analytics11.RetailStoreEvent
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.SettingsRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import app.model2.SearchCategory
import analytics13.AnalyticsEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class RestaurantLandingViewModel(
    streamSelectedAddressUseCase: GetSessionFlow,
    private val onlineSalesTracker: OnlineSalesTracker,
) : ViewModel() {

    private val analytics = EventTracker(MrDApp.getInstance().firebaseAnalytics)
    private val restaurantRepository = RestaurantLandingRepository.instance
    private val shopsRepository = ShopsLandingListRepository.instance
    /**
     * asLiveData collects the session flow only while the LiveData has an active observer, so the
     * value that refreshRestaurants reads is the last collected address or null.
     */
    private val selectedAddress = streamSelectedAddressUseCase.sessionFlow()
        .asLiveData()
    /**
     * Each writer replaces the whole value with a copy, so collectors always receive a full
     * snapshot. loadDeals reads this value from a Default-dispatcher thread.
     */
    private val state = MutableStateFlow(DealsPromoUIState())
    val uiState = state.asStateFlow()

    private val uiStateLive = uiState.asLiveData()
    /**
     * Maps every emitted state to a boolean through EmptyStateFlow; see EmptyStateFlowCollector
     * for the rule.
     */
    private val emptyStateLive =
        EmptyStateFlow(uiState).asLiveData()

    /**
     * Starts empty, so the first selection of any non-empty tab name sends a tab view event.
     */
    private var selectedTab = ""
    /**
     * Restaurant ids and group ids share this one list, and a group with a null id is stored as 0.
     * An id that is already present suppresses the view event for any card with that number, until
     * onTabSelected clears the list.
     */
    private val shownIds = ArrayList<Int>()
    /**
     * Ensures the landing view event is sent once per ViewModel instance, however often the screen
     * restarts.
     */
    private var started = false

    private val eventProcessor = CartAnalyticsTracker()

    /**
     * Reads the singleton on every access instead of holding a reference.
     */
    private val settingsRepository: SettingsRepository
        get() = SettingsRepository.instance

    fun sendEvent(event: AnalyticsEvent) {
        analytics.logEvent(event)
    }

    /**
     * A tap on a ranked card sends two events: the plain tap event first, then the premium-ranking
     * tap event.
     */
    fun onRestaurantSelected(restaurantOrShop: RestaurantDTO) {
        sendEvent(AnalyticsEvent.LogTapRestaurantOrShopCard(restaurantOrShop))
        if (restaurantOrShop.premiumRank?.rank != null) {
            emitRestaurantPremiumEvent(restaurantOrShop)
        }
    }

    /**
     * Works like onRestaurantSelected, but the ranking is checked on activePremiumRank.
     */
    fun onGroupSelected(group: RestaurantsDTO.RestaurantLayoutDTO.Payload) {
        sendEvent(AnalyticsEvent.LogTapRestaurantOrShopGroupCard(group))
        if (group.activePremiumRank?.rank != null) {
            emitGroupPremiumEvent(group)
        }
    }

    private fun emitRestaurantPremiumEvent(restaurantOrShop: RestaurantDTO) {
        sendEvent(AnalyticsEvent.LogTapRestaurantOrShopPremiumRanking(restaurantOrShop))
    }

    private fun emitGroupPremiumEvent(payload: RestaurantsDTO.RestaurantLayoutDTO.Payload) {
        sendEvent(AnalyticsEvent.LogTapRestaurantOrShopGroupPremiumRanking(payload))
    }

    fun onScreenStarted() {
        if (!started) {
            started = true
            sendEvent(AnalyticsEvent.LogViewPromoDealsLanding)
        }
    }

    /**
     * Example: showing restaurant 42 twice logs one card view; after a tab change clears shownIds,
     * showing it again logs it again. The id is recorded only after the events are sent.
     */
    fun onRestaurantShown(restaurantOrShop: RestaurantDTO) {
        if (shownIds.contains(restaurantOrShop.id)) {
            return
        }
        sendEvent(AnalyticsEvent.LogViewRestaurantOrShopCard(restaurantOrShop))
        if (restaurantOrShop.premiumRank?.rank != null) {
            emitShopPremiumEvent(restaurantOrShop)
        }
        shownIds.add(restaurantOrShop.id)
    }

    /**
     * Every group with a null groupId maps to slot 0, so only the first of them is logged until
     * the list is cleared.
     */
    fun onGroupShown(group: RestaurantsDTO.RestaurantLayoutDTO.Payload) {
        if (shownIds.contains(group.groupId ?: 0)) {
            return
        }
        sendEvent(AnalyticsEvent.LogViewRestaurantOrShopGroupCard(group))
        if (group.activePremiumRank?.rank != null) {
            emitGroupRankEvent(group)
        }
        shownIds.add(group.groupId ?: 0)
    }

    private fun emitGroupRankEvent(payload: RestaurantsDTO.RestaurantLayoutDTO.Payload) {
        sendEvent(AnalyticsEvent.LogViewRestaurantOrShopGroupPremiumRanking(payload))
    }

    private fun emitShopPremiumEvent(shop: RestaurantDTO) {
        sendEvent(AnalyticsEvent.LogViewRestaurantOrShopPremiumRanking(shop))
    }

    private fun selectTab(tabName: String) {
        // only send an event if the tab differs from the
        // previously selected tab
        if (selectedTab != tabName) {
            selectedTab = tabName
            sendEvent(AnalyticsEvent.LogViewDealsTab(selectedTab))
        }
    }

    /**
     * On error the restaurant list is emptied and the error state is set. With a null error, the
     * list is reloaded from the repository cache and the existing error state is kept.
     * refreshRestaurants passes null when a fetch returns false, so that path reloads the cache
     * and sets no error.
     */
    private fun updateRestaurantDeals(error: ErrorResponseDTO?) {
        state.value = state.value.copy(
            restaurantData = if (error == null) restaurantRepository.getDeals() else emptyList(),
            errorUIState = if (error != null) ErrorUIState.RestaurantsError(error) else state.value.errorUIState
        )
    }

    /**
     * Same rule as updateRestaurantDeals, applied to the shop list and ShopsError.
     */
    private fun updateShopDeals(error: ErrorResponseDTO?) {
        state.value = state.value.copy(
            shopData = if (error == null) shopsRepository.getDeals() else emptyList(),
            errorUIState = if (error != null) ErrorUIState.ShopsError(error) else state.value.errorUIState
        )
    }

    fun getRestaurant(restaurantId: Int): RestaurantDTO? =
        restaurantRepository.getRestaurant(restaurantId)

    /**
     * Drops null entries and null restaurants, then removes duplicate ids while keeping first-seen
     * order. Example: entries for ids 3, null, 3, 5 give [3, 5]. A null repository result gives an
     * empty list.
     */
    fun getRestaurantIdsForFilter(type: String): List<Int> {
        return restaurantRepository.getRestaurantsForDealFilterType(type)?.mapNotNull {
            it?.restaurant?.id
        }?.distinct() ?: emptyList()
    }

    private fun getRestaurantsForIds(dealRestaurantIds: List<Int>): List<RestaurantsDTO.RestaurantLayoutDTO> {
        return restaurantRepository.getRestaurantsForIDs(dealRestaurantIds)
    }

    private fun getPreferences(context: Context) : SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Empties the working collections of loadDeals once its coroutine ends. It clears them only
     * when both hold entries; if either is empty, neither is touched.
     */
    private fun clearCollections(
        restaurantDeals: MutableSet<Pair<RestaurantDTO.SelectorDTO,
                List<RestaurantsDTO.RestaurantLayoutDTO>>>,
        tabData: MutableList<Pair<RestaurantDTO.SelectorDTO,
                List<RestaurantsDTO.RestaurantLayoutDTO>>>,
        throwable: Throwable?,
    ) {
        if (restaurantDeals.isNotEmpty() && tabData.isNotEmpty()) {
            restaurantDeals.clear()
            tabData.clear()
        }
    }

    /**
     * Restaurant groups are checked first, and shop groups only when that lookup returns null.
     * Callers pass 0 for restaurants without a group id.
     */
    private fun findGroup(groupId: Int): RestaurantsDTO.RestaurantLayoutDTO.Payload? {
        return restaurantRepository.getRestaurantGroup(groupId) ?: shopsRepository.getShopGroup(groupId)
    }

    /**
     * Mutates the receiver in place. Each deal keeps only the ids that also appear in the group's
     * restaurantIds, in the deal's own order. Example: group ids [1, 2] and deal ids [2, 3, 1]
     * give [2, 1]. A null group id list leaves every deal empty, and null deals become an empty
     * list. Running it again gives the same result.
     */
    private fun RestaurantsDTO.RestaurantLayoutDTO.Payload.filterDealRestaurants() {
        // first get our group deals
        val groupDeals = this.deals ?: emptyList()
        // then filter down the IDs from the group to the IDs in the group
        // that we care about.
        val newDeals = groupDeals.map { deal ->
            val basicIds = deal.restaurantIds
            val relevantIds = basicIds.mapNotNull { id ->
                val groupIds = this.restaurantIds ?: emptyList()
                if (groupIds.contains(id)) {
                    id
                } else {
                    null
                }
            }
            deal.copy(restaurantIds = relevantIds)
        }
        this.deals = newDeals
    }

    suspend fun processEvent(event: RetailStoreEvent) =
        eventProcessor.trackSuspendingEvent(event)

    /**
     * Starts both tasks concurrently and returns the event name at once, before either task has
     * finished.
     */
    fun loadLanding(storeId: Int): String {
        val event = RetailStoreEvent.HotDeals(storeId)
        viewModelScope.launch {
            val all = listOf(
                viewModelScope.async { processEvent(event) },
                viewModelScope.async { handleUiEvent(LandingSource.HotDeals(storeId)) }
            )
            all.awaitAll()
        }
        return event.eventName
    }

    fun handleUiEvent(event: LandingSource) {
        eventProcessor.sendBrazeEvent(event)
    }

    /**
     * With no selected address, both lists are cleared and onComplete(false) runs synchronously.
     * Otherwise, each fetch's first callback sets complete, and its second callback or a false
     * return increments errors. The polling loop ends only after errors has been incremented
     * twice, counting from both fetches together.
     */
    fun refreshRestaurants(onComplete: (Boolean) -> Unit, onLoading: () -> Unit) {
        val addressDTO = selectedAddress.value
        if (addressDTO == null) {
            state.value = state.value.copy(restaurantData = emptyList(), shopData = emptyList())
            onComplete.invoke(false)
            return
        }

        // These plain local variables are shared between the two Main-dispatched fetch coroutines
        // and the polling loop on IO.
        var complete = false
        var errors = 0

        // The IO coroutine only polls. The fetches run as Main-dispatched children, so the
        // repository calls and state updates stay on Main.
        viewModelScope.launch(Dispatchers.IO) {
            launch(Dispatchers.Main) {
                val restSuccess = restaurantRepository.fetchRestaurantData(
                    addressDTO,
                    true,
                    { complete = true },
                    { _, error ->
                        updateRestaurantDeals(error)
                        errors++
                    })
                // A fetch that returns false counts once toward the loop's exit and refreshes the
                // list with no error.
                if (!restSuccess) {
                    updateRestaurantDeals(null)
                    errors++
                }
            }
            launch(Dispatchers.Main) {
                val shopSuccess = shopsRepository.fetchShopData(
                    addressDTO,
                    true,
                    { complete = true },
                    { _, error ->
                        updateShopDeals(error)
                        errors++
                    })
                if (!shopSuccess) {
                    updateShopDeals(null)
                    errors++
                }
            }
            // poll until both fetches have reported back, showing the
            // loading state once a fetch has started
            while (errors < 2) {
                // Once a fetch reports completion and the state is not already loading, the Main
                // thread shows loading. Setting EmptyState also makes emptyStateLive emit false.
                if (complete && !state.value.isLoading) {
                    launch(Dispatchers.Main) {
                        state.value = state.value.copy(isLoading = true,
                                        errorUIState = ErrorUIState.EmptyState)
                        onLoading.invoke()
                    }
                }
                // Re-checks the counters every 100 ms.
                delay(100)
            }
            // The final update and onComplete(true) are posted to Main; at this point errors has
            // reached 2.
            launch(Dispatchers.Main) {
                state.value = state.value.copy(isLoading = false)
                onComplete.invoke(true)
            }
        }
    }

    /**
     * A null context turns both flags off. The dietary flag comes from default shared preferences
     * with a default of false. The context only gates the QA setting, which is read from the
     * settings repository.
     */
    fun updateCardSettings(context: Context?) {
        val dietaryTagsEnabled =
            context?.let { getPreferences(it).getBoolean(
                "RESTAURANT_DIETARY_TAGS", false) } ?: false
        val idsEnabled =
            context?.let { settingsRepository.getQaSetting(
                QASettingDto.QaSettingId.RESTAURANT_ID_ON_CARD).toBoolean()
            } ?: false
        state.value = state.value.copy(
            dietaryTagsEnabled = dietaryTagsEnabled,
            isIDsEnabled = idsEnabled,
            windowWidth = MrDApp.getInstance().screenWidth
        )
    }

    /**
     * Returns the launched Job. The ad click is recorded under the restaurant search category key.
     */
    fun trackRestaurantOpen(bundle: Bundle, destination: String?) = viewModelScope.launch {
        onlineSalesTracker.trackAdClick(
            bundle,
            SearchCategory.RESTAURANT.key,
            destination
        )
    }

    /**
     * Clearing shownIds lets cards in the new tab log view events again. The index is stored even
     * when selectTab finds the same name and sends nothing.
     */
    fun onTabSelected(index: Int, tabName: String) {
        if (shownIds.isNotEmpty()) {
            shownIds.clear()
        }
        state.value = state.value.copy(currentTabIndex = index)
        selectTab(tabName)
    }

    /**
     * Copies the map so the previous state's map is never mutated. The pair replaces any earlier
     * entry for the same filter type.
     */
    fun putFilterState(type: String, statePair: Pair<Int, Int>) {
        val newTabListStates = state.value.tabListStates.toMutableMap()
        newTabListStates[type] = statePair
        state.value = state.value.copy(tabListStates = newTabListStates)
    }

    val dealsEmptyState: RestaurantsDTO.DealsDto.EmptyStateDto?
        get() {
            // The restaurant repository's empty state wins; the shop repository is asked only when
            // that result is null.
            return restaurantRepository.getDealsEmptyState() ?: shopsRepository.getDealsEmptyState()
        }

    // name of the first primary filter of the landing's filter selectors
    val primaryFilterName: String
        get() {
            // Layouts are scanned in order for the first response value that is a
            // FilterSelectorsDTO. If anything in the chain is missing, the result is "".
            val filter = restaurantRepository.getLandingList().value?.layouts
                ?.firstNotNullOfOrNull { it?.response?.value as? FilterSelectorsDTO }
                ?.primaryFilters?.firstOrNull()
            return filter?.name ?: ""
        }

    /**
     * Sets loading synchronously on the caller. It captures tabListStates and the selectors up
     * front, builds the tabs on Default, and publishes them on Main in one copy.
     */
    fun loadDeals() {
        val restaurantDeals = mutableSetOf<Pair<RestaurantDTO.SelectorDTO, List<RestaurantsDTO.RestaurantLayoutDTO>>>()
        val tabData = mutableListOf<Pair<RestaurantDTO.SelectorDTO, List<RestaurantsDTO.RestaurantLayoutDTO>>>()

        state.value = state.value.copy(isLoading = true)
        val newTabListStates = state.value.tabListStates.toMutableMap()
        val newTabs = dealsSelectors
        viewModelScope.launch(Dispatchers.Default) {
            // pairs of each selector with the sorted restaurants for its filter
            val categoryRestaurants = newTabs.mapNotNull {
                val categoryRestaurantIds = getRestaurantIdsForFilter(it.filteringType)
                if (categoryRestaurantIds.isNotEmpty()) {
                    it to sortRestaurants(categoryRestaurantIds)
                } else {
                    null
                }
            }
            // A linked set keeps insertion order, so tabs follow the selector sort order.
            restaurantDeals.addAll(categoryRestaurants)

            // replace restaurants that belong to a group with one stack per group
            restaurantDeals.forEach { category ->
                val newCategories = ArrayList<RestaurantsDTO.RestaurantLayoutDTO>()
                for (restaurantLayout in category.second) {
                    val restaurantOrShop = restaurantLayout.restaurant
                    // A restaurant without a group id looks up group 0.
                    val restaurantGroup = findGroup(restaurantOrShop?.restaurantGroupId ?: 0)
                    // Stacking applies only when the group exists, has more than one restaurant id
                    // and has at least one deal. Example: a group listing a single restaurant
                    // leaves that restaurant as an individual card.
                    if (restaurantGroup != null && (restaurantGroup.restaurantIds?.size ?: 0) > 1 && restaurantGroup.deals?.isNotEmpty() == true) {
                        // restaurant is in a group
                        val groupAlreadyAdded = newCategories.any {
                            it.payload?.groupId == restaurantGroup.groupId
                        }
                        // The ALL tab stacks any eligible group; other tabs need a group deal with
                        // the same filteringType. When a qualifying group fails this test, or is
                        // already stacked, the restaurant is left out of the tab entirely.
                        if (!groupAlreadyAdded &&
                            (
                                    category.first.filteringType == RestaurantDTO.SelectorDTO.Type.ALL.type ||
                                            restaurantGroup.deals?.any { it.filteringType == category.first.filteringType }
                                                ?: false
                                    )
                        ) {
                            SafeRunner.runLogged {
                                restaurantGroup.filterDealRestaurants()
                            }
                            // The stack takes the sortKey of the first member met in the sorted
                            // list.
                            newCategories.add(
                                RestaurantsDTO.RestaurantLayoutDTO(
                                    type = RestaurantsDTO.RestaurantLayoutDTO.Type.STACK.type,
                                    payload = restaurantGroup,
                                    sortKey = restaurantLayout.sortKey // FIXME: this assumes all items in the group have the same sort key
                                )
                            )
                        }
                    } else {
                        newCategories.add(restaurantLayout)
                    }
                }
                // Both sorts are stable, so the payload sort decides first and ties keep the
                // deals-availability order. Entries without a payload score 2, like unavailable
                // groups. Available group stacks therefore lead, followed by everything else in
                // availability order.
                val sortedCategories = newCategories.sortedWith(DealsAvailabilityComparator()).sortedWith(PayloadAvailabilityComparator())
                tabData += category.first to sortedCategories
                // Seeds a Pair(0, 0) for each filter type only while the published state has no
                // tabs, which keeps saved states on later loads.
                if (state.value.tabs.isEmpty()) {
                    newTabListStates[category.first.filteringType] = Pair(0, 0)
                }
            }

            // swing to the main thread to actually update our data
            withContext(Dispatchers.Main) {
                state.value = state.value.copy(
                    isLoading = false,
                    title = primaryFilterName,
                    dealsEmptyState = dealsEmptyState,
                    tabListStates = newTabListStates,
                    tabs = tabData.toList())
            }
        }.invokeOnCompletion {
            // Runs when the coroutine completes, fails or is cancelled; the completion cause is
            // passed through.
            clearCollections(restaurantDeals, tabData, it)
        }
    }

    /**
     * Re-reads the repository and sorts by ascending sort on every access.
     */
    val dealsSelectors: List<RestaurantDTO.SelectorDTO>
        get() = restaurantRepository.getDealsSelectors().sortedWith(SelectorSortComparator())

    fun getShop(shopId: Int): RestaurantDTO? = shopsRepository.getShop(shopId)


    /**
     * The first comparator keeps the repository order. The stable second sort then orders
     * available non-collect-only cards (0), then available collect-only cards (1), then
     * unavailable cards or entries without a restaurant (2).
     */
    private fun sortRestaurants(relevantIds: List<Int>) : List<RestaurantsDTO.RestaurantLayoutDTO> {
        return getRestaurantsForIds(relevantIds).sortedWith(NoOpLayoutComparator())
            .sortedWith(RestaurantAvailabilityComparator())
    }

    // emits whether both deal lists are empty once an error state is set
    private class EmptyStateFlow(
        private val sourceFlow: Flow<DealsPromoUIState>,
    ) : Flow<Boolean> {
        /**
         * Wraps the downstream collector so that each upstream state is mapped to a boolean as it
         * arrives.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            sourceFlow.collect(EmptyStateFlowCollector(collector))
        }
    }

    private class EmptyStateFlowCollector(
        private val collector: FlowCollector<Boolean>,
    ) : FlowCollector<DealsPromoUIState> {
        /**
         * EmptyState always maps to false. Either error variant maps to true only when both lists
         * are empty. Example: a RestaurantsError alongside 3 shops gives false.
         */
        override suspend fun emit(value: DealsPromoUIState) {
            collector.emit(
                when (value.errorUIState) {
                    is ErrorUIState.EmptyState -> {
                        false
                    }
                    is ErrorUIState.RestaurantsError, is ErrorUIState.ShopsError -> {
                        value.restaurantData.isEmpty() && value.shopData.isEmpty()
                    }
                }
            )
        }
    }

    /**
     * Reports every pair as equal, so sorting with it keeps the input order.
     */
    private class NoOpLayoutComparator : Comparator<RestaurantsDTO.RestaurantLayoutDTO> {
        override fun compare(p0: RestaurantsDTO.RestaurantLayoutDTO, p1: RestaurantsDTO.RestaurantLayoutDTO): Int {
            return compareValues(0, 0)
        }
    }

    /**
     * Example: an available collect-only card scores 1 and an unavailable one scores 2, so the
     * collect-only card sorts first. A null restaurant scores 2.
     */
    private class RestaurantAvailabilityComparator : Comparator<RestaurantsDTO.RestaurantLayoutDTO> {
        override fun compare(p0: RestaurantsDTO.RestaurantLayoutDTO, p1: RestaurantsDTO.RestaurantLayoutDTO): Int {
            // items that are collect only go below items that are not
            val firstScore = if (p0.restaurant?.isAvailable == true) {
                // unavailable is greater
                if (p0.restaurant?.isCollectOnly == true) {
                    // collect only is greater
                    1
                } else {
                    0
                }
            } else {
                2
            }
            val secondScore = if (p1.restaurant?.isAvailable == true) {
                if (p1.restaurant?.isCollectOnly == true) {
                    1
                } else {
                    0
                }
            } else {
                2
            }
            return compareValues(firstScore, secondScore)
        }
    }

    /**
     * Orders selectors by ascending sort value.
     */
    private class SelectorSortComparator : Comparator<RestaurantDTO.SelectorDTO> {
        override fun compare(p0: RestaurantDTO.SelectorDTO, p1: RestaurantDTO.SelectorDTO): Int {
            return compareValues(p0.sort, p1.sort)
        }
    }

    /**
     * Uses the same scoring as RestaurantAvailabilityComparator, applied after grouping, where
     * group stacks have no restaurant and score 2.
     */
    private class DealsAvailabilityComparator : Comparator<RestaurantsDTO.RestaurantLayoutDTO> {
        override fun compare(p0: RestaurantsDTO.RestaurantLayoutDTO, p1: RestaurantsDTO.RestaurantLayoutDTO): Int {
            // items that are collect only go below items that are not
            val firstScore = if (p0.restaurant?.isAvailable == true) {
                // unavailable is greater
                if (p0.restaurant?.isCollectOnly == true) {
                    // collect only is greater
                    1
                } else {
                    0
                }
            } else {
                2
            }
            val secondScore = if (p1.restaurant?.isAvailable == true) {
                if (p1.restaurant?.isCollectOnly == true) {
                    1
                } else {
                    0
                }
            } else {
                2
            }
            return compareValues(firstScore, secondScore)
        }
    }

    /**
     * An available payload scores 0 and anything else scores 2. Individual restaurant entries have
     * no payload, so they tie with unavailable groups.
     */
    private class PayloadAvailabilityComparator : Comparator<RestaurantsDTO.RestaurantLayoutDTO> {
        override fun compare(p0: RestaurantsDTO.RestaurantLayoutDTO, p1: RestaurantsDTO.RestaurantLayoutDTO): Int {
            val firstScore = if (p0.payload?.isAvailable() == true) {
                0
            } else {
                2
            }
            val secondScore = if (p1.payload?.isAvailable() == true) {
                0
            } else {
                2
            }
            return compareValues(firstScore, secondScore)
        }
    }
}
