/*
 * Holds the UI state for a grid of merchandised items on a landing screen in one MutableStateFlow,
 * which every method changes by copying the current value. loadSwimlane takes one of two paths.
 * With no endpoint it reads a cached swimlane by key from the restaurant or shops repository. With
 * an endpoint it first shows a default state, then fetches through a debouncer, and a callback
 * turns the error, empty or item result into a ContentState. Before items enter the state they get
 * a restaurant from the repositories, and successFlow passes on only states that hold items.
 */
package restaurant.landing

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics11.RetailStoreEvent
import analytics5.CartAnalyticsTracker
import app.analytics9.LandingSource
import app.model2.SearchCategory
import app.promo.state.ContentState
import app.promo.state.ItemMerchGridUIState
import app.ui2.DebounceHandle
import app.ui2.createDebouncer
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneItemDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MerchLandingViewModel : ViewModel() {

    private val eventHandler= CartAnalyticsTracker()
    /**
     * Read and written only through getSource and setSource, starting empty; submitSearch uses its
     * own parameter of the same name and never touches this field.
     */
    private var source=""
    /**
     * The initial state carries a fresh LazyGridState; setGridState can later replace it so the
     * grid's scroll position travels with the state.
     */
    private val mutableState = MutableStateFlow(
        ItemMerchGridUIState(lazyGridState = LazyGridState())
    )
    val state: StateFlow<ItemMerchGridUIState> = mutableState.asStateFlow()
    /**
     * Because it wraps the StateFlow, a new collector first sees the current value, if that value
     * holds items, and then each later state that holds items.
     */
    val successFlow: Flow<ItemMerchGridUIState> = FilteredStateFlow(mutableState)

    /**
     * Every endpoint fetch from loadSwimlane is submitted through this handle, built with 500L on
     * viewModelScope.
     */
    private var debouncer: DebounceHandle = viewModelScope.createDebouncer(
        500L, viewModelScope
    )
    /**
     * The shops repository is asked first and the restaurant repository only when that returns
     * null, so null comes back only when neither knows the id.
     */
    private fun findRestaurant(id: Int): RestaurantDTO? {
        return ShopsLandingListRepository.instance.getShop(id) ?: RestaurantLandingRepository.instance.getRestaurant(id)
    }

    /**
     * Items are changed in place and the same objects are returned, so the restaurant lands on the
     * repository's own DTOs. A null list gives an empty list, so callers never see null, and a
     * missing restaurantId is looked up as 0. Items that already have a restaurant are left
     * untouched.
     */
    private fun attachRestaurants(vertical: SearchCategory, list:  List<ItemMerchSwimlaneItemDTO>?): List<ItemMerchSwimlaneItemDTO> {
        return list?.map { item ->
            if (vertical == SearchCategory.RESTAURANT){
                if (item.restaurant == null) {
                    item.restaurant =  RestaurantLandingRepository.instance.getRestaurant(restaurantId = item.restaurantId ?: 0)
                }
            }else{
                if (item.restaurant == null) {
                    item.restaurant =  findRestaurant(item.restaurantId ?: 0)
                }
            }
            item
        } ?: emptyList()
    }

    /**
     * The restaurant repository wins over the shops one. A null result is still written to the
     * state, which clears any earlier banner, and onResult runs on the caller's thread with the
     * same value.
     */
    fun loadBanner(bannerUUID: String, onResult: (BannerDTO?) -> Unit) {
        val banner = RestaurantLandingRepository.instance.getBanner(bannerUUID)
            ?: ShopsLandingListRepository.instance.getBanner(bannerUUID)
        mutableState.update { it.copy(banner = banner) }
        onResult(banner)
    }

    fun loadSwimlane(
        vertical: SearchCategory,
        endpoint: String? = null,
        title: String? = null,
        swimlaneKey: String = ""
    ): Job {
        return viewModelScope.launch(Dispatchers.Default) {
            // Once the grid holds content items, later calls do nothing, so returning to the
            // screen does not reload or refetch.
            if (mutableState.value.getContentItems().isNotEmpty()) return@launch

            // Both null and whitespace-only endpoints, for example "  ", take the cached-key path.
            if (endpoint.isNullOrBlank()){
                val swimlane = if (vertical.isShops()) {
                    ShopsLandingListRepository.instance.getMerchandiseItemSwimlane(swimlaneKey)
                } else {
                    RestaurantLandingRepository.instance.getMerchandiseItemSwimlane(swimlaneKey)
                }
                // With no cached swimlane, this still produces ItemsContentState with an empty
                // list, empty title and empty key, and that state passes successFlow. Dishes that
                // the landing has not given their restaurant yet get it here, as fetched ones do.
                mutableState.update {
                    it.copy(
                        title = swimlane?.swimlane?.titleInApp ?: "",
                        contentState = ContentState.ItemsContentState(items = attachRestaurants(vertical, swimlane?.swimlane?.swimlaneData)),
                        swimlaneKey =   swimlane?.swimlaneKey ?: ""
                    )
                }
            }else{
                // The caller's title shows at once while the debounced fetch is pending, and any
                // earlier content is replaced by DefaultContentState.
                mutableState.update {
                    it.copy(
                        title = title ?: "",
                        contentState = ContentState.DefaultContentState
                    )
                }

                debouncer.submit {
                    // This branch tests isRestaurant while the cached path tests isShops, so a
                    // vertical that is neither reads the restaurant cache there but fetches from
                    // the shops repository here.
                    if (vertical.isRestaurant()) {
                        RestaurantLandingRepository.instance.fetchMerchandisedItemSwimlaneByEndpoint(
                            endpoint
                        ) { data, error ->
                            onSwimlaneFetched(vertical, title, data, error)
                        }
                    } else {
                        ShopsLandingListRepository.instance.fetchMerchandisedItemSwimlaneByEndpoint(
                            endpoint
                        ) { data, error ->
                            onShopSwimlaneFetched(vertical, title, data, error)
                        }
                    }
                }
            }


        }
    }

    /**
     * An error wins even when data also arrived, and then only the caller's title is kept.
     * Otherwise the caller's title takes precedence over titleInApp. An empty list gives
     * EmptyContentState and leaves the previous swimlaneKey in place. Items give ItemsContentState
     * and store the fetched key.
     */
    private fun onSwimlaneFetched(
        vertical: SearchCategory,
        title: String?,
        data: ItemMerchSwimlaneDTO?,
        error: ErrorResponseDTO?
    ) {
        val list = attachRestaurants(vertical = vertical, data?.swimlane?.swimlaneData)
        // For example, error set with three items in data gives ErrorContentState; the items are
        // still enriched but dropped.
        mutableState.value = if (error != null) {
            mutableState.value.copy(
                title = title ?: "",
                contentState = ContentState.ErrorContentState(error = error)
            )
        } else if (list.isNullOrEmpty()) {
            mutableState.value.copy(
                title = title ?: data?.swimlane?.titleInApp ?: "",
                contentState = ContentState.EmptyContentState
            )
        } else {
            mutableState.value.copy(
                title = title ?: data?.swimlane?.titleInApp ?: "",
                swimlaneKey = data?.swimlaneKey ?: "",
                contentState = ContentState.ItemsContentState(items = list)
            )
        }
    }

    /**
     * Same branching as onSwimlaneFetched; it differs only in being the callback of the shops
     * repository's fetch.
     */
    private fun onShopSwimlaneFetched(
        vertical: SearchCategory,
        title: String?,
        data: ItemMerchSwimlaneDTO?,
        error: ErrorResponseDTO?
    ) {
        val list = attachRestaurants(vertical = vertical, data?.swimlane?.swimlaneData)
        mutableState.value = if (error != null) {
            mutableState.value.copy(
                title = title ?: "",
                contentState = ContentState.ErrorContentState(error = error)
            )
        } else if (list.isNullOrEmpty()) {
            mutableState.value.copy(
                title = title ?: data?.swimlane?.titleInApp ?: "",
                contentState = ContentState.EmptyContentState
            )
        } else {
            mutableState.value.copy(
                title = title ?: data?.swimlane?.titleInApp ?: "",
                swimlaneKey = data?.swimlaneKey ?: "",
                contentState = ContentState.ItemsContentState(items = list)
            )
        }
    }

    /**
     * Only reads the cache and leaves the state alone; any vertical other than RESTAURANT or SHOPS
     * falls back to the restaurant repository.
     */
    fun getSwimlaneByVertical(key:String,vertical: SearchCategory) :ItemMerchSwimlaneDTO?{
        return when(vertical){
            SearchCategory.RESTAURANT -> RestaurantLandingRepository.instance.getMerchandiseItemSwimlane(key)
            SearchCategory.SHOPS -> ShopsLandingListRepository.instance.getMerchandiseItemSwimlane(key)
            else ->  RestaurantLandingRepository.instance.getMerchandiseItemSwimlane(key)

        }
    }

    fun handleEvent(event: LandingSource) = eventHandler.sendBrazeEvent(event)
    suspend fun handleEventSuspend(event: RetailStoreEvent) = eventHandler.trackSuspendingEvent(event)
    /**
     * Both tracking calls run concurrently in a coroutine, and the function returns the given
     * source straight away, without waiting for either event to finish.
     */
    fun submitSearch(source:String,storeId: Int):String{
        val retailEvent = RetailStoreEvent.ItemMerchGrid(storeID = storeId,source = source)
        viewModelScope.launch {
            listOf(
                async{handleEventSuspend(retailEvent)},
                async{handleEvent(LandingSource.ItemMerchGrid(storeID = storeId,source = source))},
            ).awaitAll()
        }
        return retailEvent.source
    }
    fun setGridState(state: LazyGridState){
        mutableState.update { it.copy(lazyGridState = state) }
    }

    fun getSource(): String = source

    fun setSource(source: String){
        this.source = source
    }

    /** Emits only states whose content holds items. */
    class FilteredStateFlow(
        private val source: Flow<ItemMerchGridUIState>
    ) : Flow<ItemMerchGridUIState> {
        /**
         * States without items are dropped, not buffered. Because a StateFlow never completes,
         * this collect suspends until the collector's coroutine is cancelled.
         */
        override suspend fun collect(collector: FlowCollector<ItemMerchGridUIState>) {
            source.collect { value ->
                when (value.contentState) {
                    is ContentState.ItemsContentState -> collector.emit(value)
                    else -> {}
                }
            }
        }
    }

}
