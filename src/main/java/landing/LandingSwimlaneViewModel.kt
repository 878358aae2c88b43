/*
 * Holds the state of one landing-page swimlane and builds the layout list it shows from cached
 * restaurant and shop data. Callers set identifiers and flags first, then call loadSwimlane,
 * loadBannerIds or updateRestaurantIds. Each stores an ID list and passes it to refreshItems,
 * which either sorts the fetched layouts or merges restaurants that share a group into stack
 * layouts. Merchandised-item swimlanes take a separate path: fetchMerchandisedItems runs on the IO
 * dispatcher and reports through a callback. Scroll position, list state and the loaded flag are
 * only stored here for the view to read back.
 */
package landing

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.extensions.hasSingleItem
import app.extensions.sortRestaurantLayouts
import app.model2.SearchCategory
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LandingSwimlaneViewModel: ViewModel() {

    private val restaurantRepository = RestaurantLandingRepository.instance
    private val shopsRepository = ShopsLandingListRepository.instance

    /**
     * Null until a refresh runs. After that it holds the sorted result, which may be empty.
     */
    private var swimlanes: List<RestaurantsDTO.RestaurantLayoutDTO>? = null
    private var swimlaneId: String? = null
    private var title: String? = null
    private var restaurantIds: List<Int>? = null
    private var listState: Parcelable? = null
    private var position = 0
    private var loaded = false
    private var pageKey: String? = null
    private var bannerId: String? = null
    private var endpoint: String? = null
    private var sectionName: String? = null

    // Banner
    private var hasBanner = false

    private var sortOrder: String? = null
    private var stackGroups: Boolean = false

    /**
     * Fixed at 250 and only exposed through getPageSize.
     */
    private val pageSize = 250

    // Item merch swimlane limit
    private var limit: Int? = null

    /** landingType - shops or restaurant, restaurant by default **/
    var landingType: SearchCategory = SearchCategory.RESTAURANT

    /** getLimit **/
    fun getLimit(): Int? = limit

    /** getEndpoint */
    fun getEndpoint(): String? = endpoint

    /**
     * getBannerId - pull banner ID from the view model
     */
    fun getBannerId(): String? = bannerId

    /**
     * getSectionName - section name stored in the view model
     * @return The String
     */
    fun getSectionName(): String? = sectionName

    /**
     * getHasBanner - whether the swimlane has a banner
     */
    fun getHasBanner(): Boolean = hasBanner

    /**
     * Get the swimlane items
     */
    val items: List<RestaurantsDTO.RestaurantLayoutDTO>? get() = swimlanes

    /**
     * getPosition - parent view scroll position
     */
    fun getPosition(): Int = position

    /**
     * getPageSize - page size
     */
    fun getPageSize(): Int = pageSize

    /**
     * getListState - recycler scroll state
     */
    fun getListState(): Parcelable? = listState

    /**
     * getLoaded - is the swimlane loaded
     */
    fun getLoaded(): Boolean = loaded

    /**
     * getSwimlaneId - return swimlaneId
     */
    fun getSwimlaneId(): String? = swimlaneId

    /**
     * loadBannerIds - load the swimlane items for the banner.
     * @param ids List<Int> of restaurant IDs. If not empty these are used rather than the
     * IDs of the cached banner.
     */
    fun loadBannerIds(ids: List<Int>) {
        // A missing banner ID is looked up as a blank key. The shops cache is checked only when
        // the restaurant cache returns null, and if neither has the banner the fallback list is
        // empty.
        val banner = restaurantRepository.getBanner(bannerId ?: "") ?: shopsRepository.getBanner(bannerId ?: "")
        val bannerIds = banner?.ids ?: emptyList()
        // A non-empty argument wins. With ids [] and banner ids [4, 9] the result is [4, 9]; with
        // ids [7] it is [7] whatever the banner holds.
        val finalIds = ids.ifEmpty { bannerIds }
        restaurantIds = finalIds
        refreshItems(finalIds)
    }

    fun updateRestaurantIds(ids: List<Int>) {
        restaurantIds = ids
        refreshItems(ids)
    }

    /**
     * loadSwimlane - load swimlane items from the repository.
     */
    fun loadSwimlane() {
        // If the lookup returns null, title, restaurantIds and sortOrder are all cleared and no
        // refresh runs, so swimlanes keeps its previous value.
        val swimlane = restaurantRepository.getSwimlane(swimlaneId ?: "")
        title = swimlane?.swimlane?.display?.title
        restaurantIds = swimlane?.swimlane?.restaurantIds
        sortOrder = swimlane?.sort
        restaurantIds?.let { refreshItems(it) }
    }

    private fun refreshItems(ids: List<Int>) {
        // The flag is read at refresh time, so setStackGroups must be called before any load
        // method for it to take effect.
        if (stackGroups) {
            buildStackedLayouts(ids)
        } else {
            swimlanes =
                fetchRestaurantLayouts(ids).sortRestaurantLayouts(sortOrder, swimlaneId)
        }
    }

    /**
     * Restaurant results come before shop results here, but the displayed order is set later by
     * sortRestaurantLayouts.
     */
    private fun fetchRestaurantLayouts(ids: List<Int>): List<RestaurantsDTO.RestaurantLayoutDTO> =
        // Search the cache for restaurants and shops.
        restaurantRepository.getRestaurantsForIDs(ids) +
                shopsRepository.getShopsForIDs(ids)

    private fun buildStackedLayouts(ids: List<Int>) {
        val layouts = fetchRestaurantLayouts(ids)
        // Builds (group ID, restaurant ID) pairs. Layouts without a restaurant drop out of the
        // pairs only; they stay in layouts and are kept later.
        val groupPairs = layouts.map { dto ->
            val restaurant = dto.restaurant
            (restaurant?.restaurantGroupId ?: -1) to (restaurant?.id ?: -1)
        }.filter { it.first != -1 }

        val restaurantGroupIds = groupPairs.map { it.first }
        // When hasSingleItem holds for the group-ID list, the plain sorted layouts are used and
        // nothing is stacked.
        if (restaurantGroupIds.hasSingleItem()) {
            swimlanes = layouts.sortRestaurantLayouts(sortOrder, swimlaneId)
            return
        }

        val processedGroups = mutableSetOf<Int>()
        // The first layout seen for each group stands in for the whole group, and later layouts of
        // that group are dropped. Example: A and B in group 5, C in group 8. A becomes a stack of
        // [A, B], B is dropped, and C stays as it is. Layouts with no group found are always kept.
        val newSwimlanes = layouts.mapNotNull { layout ->
            val group = layout.restaurant?.let { findGroup(it.restaurantGroupId) }
            // Groups whose groupId is null are all recorded under 0, so only the first layout
            // among them survives.
            if (group == null || !processedGroups.add(group.groupId ?: 0)) {
                when (group) {
                    null -> layout
                    else -> null
                }
            } else {
                val groupId = group.groupId
                val groupRestaurantIds = groupPairs.filter { it.first == groupId }.map { it.second }
                // A group with only one matching restaurant keeps its original layout instead of a
                // one-item stack. The stack takes the first layout's sortKey.
                if (groupRestaurantIds.size > 1) {
                    RestaurantsDTO.RestaurantLayoutDTO(
                        type = RestaurantsDTO.RestaurantLayoutDTO.Type.STACK.type,
                        payload = group.copy(
                            restaurantIds = groupRestaurantIds
                        ),
                        sortKey = layout.sortKey
                    )
                } else {
                    layout
                }
            }
        }
        swimlanes = newSwimlanes.sortRestaurantLayouts(sortOrder, swimlaneId)
    }

    /**
     * Shops landings fall back to the restaurant group cache. Other categories return null, so
     * their layouts pass through unstacked.
     */
    private fun findGroup(groupId: Int): RestaurantsDTO.RestaurantLayoutDTO.Payload? =
        when (landingType) {
            SearchCategory.SHOPS -> shopsRepository.getShopGroup(groupId) ?: restaurantRepository.getRestaurantGroup(groupId)
            SearchCategory.RESTAURANT -> restaurantRepository.getRestaurantGroup(groupId)
            else -> null
        }

    /**
     * scheduleCallback - invokes the callback after the given delay.
     */
    fun scheduleCallback(delay: Long, callback: () -> Unit) {
        // The coroutine is tied to viewModelScope, so the callback never runs if the ViewModel is
        // cleared before the delay ends.
        viewModelScope.launch{
            delay(delay)
            callback()
        }
    }

    /**
     * handleSwimlaneResult - helper function to handle the result of a swimlane fetch.
     * @param result The swimlane fetch result
     * @param error The error response
     */
    private fun LandingSwimlaneViewModel.handleSwimlaneResult(
        onComplete: (ItemMerchSwimlaneDTO?, ErrorResponseDTO?) -> Unit,
        result: ItemMerchSwimlaneDTO?,
        error: ErrorResponseDTO?
    ) {
        // A result with swimlane data is cached and returned as a copy retyped to
        // item_merch_department. A result with empty data is returned unchanged. A null result
        // forwards the error.
        if (result != null) {
            try {
                val safeSwimLane = result.swimlane?.swimlaneData ?: arrayListOf()

                if (safeSwimLane.isNotEmpty()) {
                    shopsRepository.setMerchandiseItemSwimlane("item_merch_department", result)
                    return@handleSwimlaneResult onComplete(result.copy(
                        type = "item_merch_department"
                    ), null)
                } else {
                    onComplete(result, null)
                }
            } catch (_: Exception) {
                // Any exception while handling the result reports null for both the result and the
                // error, so the error cannot be told apart from an empty outcome.
                onComplete(null, null)
            }
        } else {
            onComplete(null, error)
        }
    }

    /**
     * fetchMerchandisedItems - fetches merchandised items for the stored endpoint.
     * @param onComplete The callback to call with the merchandised items.
     * @return The job for the coroutine launched.
     */
    fun fetchMerchandisedItems(onComplete: (result: ItemMerchSwimlaneDTO?, error: ErrorResponseDTO?) -> Unit): Job {
        // The returned Job lets the caller cancel the fetch. onComplete is called from inside the
        // repository's callback and is not switched back to the main thread here, and an unset
        // endpoint is sent as a blank string.
        return viewModelScope.launch(Dispatchers.IO) {
                ShopsLandingListRepository.instance.fetchMerchandisedItemSwimlaneByEndpoint(getEndpoint() ?: "") { result, error ->
                    handleSwimlaneResult(onComplete, result, error)
                }
            }
    }

    fun setPageKey(pageKey: String?) {
        this.pageKey = pageKey
    }

    fun setEndpoint(endpoint: String?) {
        this.endpoint = endpoint
    }

    fun setStackGroups(stackGroups: Boolean) {
        this.stackGroups = stackGroups
    }

    fun setHasBanner(hasBanner: Boolean) {
        this.hasBanner = hasBanner
    }

    fun setLimit(limit: Int?) {
        this.limit = limit
    }

    /**
     * Must be set before loadBannerIds, which reads it for the cached-banner lookup.
     */
    fun setBannerId(id: String?) {
        this.bannerId = id
    }

    fun setSectionName(name: String?) {
        this.sectionName = name
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setListState(state: Parcelable?) {
        this.listState = state
    }

    /**
     * No load method sets this flag, so the view is responsible for keeping it current.
     */
    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    /**
     * loadSwimlane reads this ID, and sortRestaurantLayouts receives it, so set it before loading.
     */
    fun setSwimlaneId(id: String?) {
        this.swimlaneId = id
    }
}
