/*
 * Turns grocery screen views, taps, searches, API errors and order outcomes into analytics events,
 * which go mostly to Firebase Analytics and in a few cases also to Braze and Adjust. Each public
 * track method builds an Android Bundle through a private builder and logs it under a fixed event
 * name. Most builders are suspend functions because they merge in the session address coordinates
 * from the address provider, so callers must run them inside a coroutine. Many builders also read
 * the selected store from the grocery repository. One shared instance holds services fetched when
 * it is built, and its init block sets the Braze endpoint.
 */
package app.analytics7

import address.domain.FetchSessionAddress
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import androidx.preference.PreferenceManager
import app.di4.DebugFlags
import app.di6.AppServices
import app.di8.ServiceLocator
import app.domain.session.GetSavedUserUseCase
import app.extensions.BooleanFormatter
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.braze.support.toStringMap
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.inStockString
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.groceries.ViewDTO
import com.galvevo.food.core.datamodel.dto.groceries.enums.AdapterViewTypes
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceryBannerDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.GroceryFiltersDetailDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.repositories.GroceryRepository
import currency.CurrencyCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds no per-event state, so one instance can serve every screen and the track methods can run
 * in any order.
 */
class GroceryAnalyticsTracker {
    companion object {
        /**
         * The single shared tracker, built when the companion is first touched, so the application
         * object must already be available to the field initializers below.
         */
        val instance = GroceryAnalyticsTracker()
    }

    /**
     * Fetched once at construction, and both fields below come from it, so this line must stay
     * above them.
     */
    private val appComponent: AppServices =
        ServiceLocator.getService(MrDApp.getInstance().applicationContext, AppServices::class.java)

    /**
     * Supplies the session address whose coordinates buildAddressBundle adds to most events.
     */
    private val addressProvider: FetchSessionAddress = appComponent.getFetchSessionAddress()
    /**
     * Read in trackOrderAdjustEvents to find the saved user's order counts.
     */
    val userRepository: GetSavedUserUseCase = appComponent.getGetSavedUserUseCase()
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(MrDApp.getInstance())
    private val braze: Braze = Braze.getInstance(MrDApp.getInstance())
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())

    /**
     * Runs once, when the shared instance is created, so the endpoint override is in place before
     * any Braze event from this class is logged.
     */
    init {
        // Takes the endpoint Braze would use, keeps its path and query, swaps in a fixed
        // authority, and passes the result through config.ApiUrlSetting before returning it.
        Braze.setEndpointProvider { appboyEndpoint ->
            appboyEndpoint.buildUpon()
                .authority("monoceros.api.appboy.eu")
                .build().let { config.ApiUrlSetting.apply(it) }
        }
    }

    /**
     * Passes a null count, so buildAisleBundle adds no index key to this event.
     */
    suspend fun trackViewAisleLanding(aisle: AisleDTO?, landingOrigin: String?) {
        val bundle = buildAisleBundle(aisle = aisle, trackedItemsCount = null, landingOrigin = landingOrigin)
        firebaseAnalytics.logEvent("view_aisle_landing_groc", bundle)
    }

    /**
     * Only the address coordinates and the selected store's id are sent, and the id is null when
     * no store is selected.
     */
    suspend fun trackViewAisleSelectModal() {
        val bundle = buildAddressBundle().apply {
            putString("store_id", GroceryRepository.instance.getSelectedStore().value?.storeID)
        }
        firebaseAnalytics.logEvent("view_aisle_select_modal", bundle)
    }

    suspend fun trackViewBuyAgainSwimlane(layoutId: String?, viewType: String?) {
        val bundle = buildBuyAgainBundle(id = layoutId, type = viewType)
        firebaseAnalytics.logEvent("view_buy_again_swimlane", bundle)
    }

    suspend fun trackViewBuyAgainLanding(layoutId: String?, viewType: String?) {
        val bundle = buildBuyAgainBundle(id = layoutId, type = viewType)
        firebaseAnalytics.logEvent("view_buy_again_landing", bundle)
    }

    /**
     * Goes through buildSortOptionBundle, which logs sortMode under id, the id argument under
     * name, and name under prev_name only when name is given.
     */
    suspend fun trackViewBuyAgainSortToggle(sortMode: Int, id: String?, name: String? = null) {
        val bundle = buildSortOptionBundle(sortMode = sortMode, id = id, name = name)
        firebaseAnalytics.logEvent("view_buy_again_sort_toggle", bundle)
    }

    /**
     * The order's original slot windows and the slot windows now on offer are logged side by side
     * under different keys, so the two sets can be compared in one event.
     */
    suspend fun trackViewCheckoutExpiryModal(
        selectedStoreId: String?,
        pickingSlotCode: String?,
        orderPickingTimeRangeStart: String?,
        orderPickingTimeRangeEnd: String?,
        orderDeliveryTimeRangeStart: String?,
        orderDeliveryTimeRangeEnd: String?,
        currentPickingTimeRangeStart: String?,
        currentPickingTimeRangeEnd: String?,
        currentDeliveryTimeRangeStart: String?,
        currentDeliveryTimeRangeEnd: String?,
        selectedItemsCount: Int?
    ) {
        val bundle = buildAddressBundle().apply {
            putString("store_id", selectedStoreId)
            putString("picking_slot_code", pickingSlotCode)
            putString("current_picking_time_range_start", currentPickingTimeRangeStart)
            putString("current_picking_time_range_end", currentPickingTimeRangeEnd)
            putString("current_delivery_time_range_start", currentDeliveryTimeRangeStart)
            putString("current_delivery_time_range_end", currentDeliveryTimeRangeEnd)
            putString("picking_time_range_start", orderPickingTimeRangeStart)
            putString("picking_time_range_end", orderPickingTimeRangeEnd)
            putString("delivery_time_range_start", orderDeliveryTimeRangeStart)
            putString("delivery_time_range_end", orderDeliveryTimeRangeEnd)
            // A null count is sent as 0, so this key is present in every event.
            putInt("item_count", selectedItemsCount ?: 0)
        }
        firebaseAnalytics.logEvent("view_checkout_expiry_modal", bundle)
    }

    suspend fun trackViewDealsLanding(aisle: AisleDTO?) {
        val bundle = buildAisleDealsBundle(aisle = aisle)
        firebaseAnalytics.logEvent("view_deals_landing", bundle)
    }

    /**
     * A deals tab was shown, named by its tab label. Logged like the aisle form, off the caller's
     * thread.
     */
    fun trackViewDealsLanding(tabLabel: String?) {
        // The coroutine runs on the IO dispatcher in a new scope that nothing keeps or returns, so
        // the caller returns at once and can't wait for or cancel the logging.
        CoroutineScope(Dispatchers.IO).launch {
            val bundle = Bundle().apply {
                putString("name", tabLabel)
                putString("type", "Deals")
                putString("store_id", GroceryRepository.instance.getSelectedStore().value?.storeID)
                putAll(buildAddressBundle())
            }
            firebaseAnalytics.logEvent("view_deals_landing", bundle)
        }
    }

    /**
     * Has no parameters and no address, so it is logged at once without a coroutine.
     */
    fun trackViewVerticalFork() {
        firebaseAnalytics.logEvent("view_vertical_fork", null)
    }

    /**
     * Sends the whole product list. buildProductItems turns each product into a nested bundle, and
     * the optional aisle id and search term are added only when non-null.
     */
    suspend fun trackViewItemList(
        listId: String?,
        listName: String?,
        subAisleId: String?,
        index: Int,
        items: ArrayList<ProductDTO>,
        aisleId: Int? = null,
        searchTerm: String? = null
    ) {
        val bundle = buildProductListBundle(
            listId = listId,
            listName = listName,
            subAisleId = subAisleId,
            index = index,
            items = items,
            aisleId = aisleId,
            searchTerm = searchTerm
        )
        firebaseAnalytics.logEvent("view_item_list", bundle)
    }

    /**
     * Shares buildBannerBundle with trackViewLargeBannerLandingGroc and trackTapLargeBanner, so
     * the three events carry the same keys and differ only in name.
     */
    suspend fun trackViewLargeBannerGroc(view: BannerDTO?, storeId: String?, index: Int) {
        val bundle = buildBannerBundle(
            banner = view,
            storeId = storeId,
            index = index
        )
        firebaseAnalytics.logEvent("view_large_banner_groc", bundle)
    }

    suspend fun trackViewLargeBannerLandingGroc(view: BannerDTO?, storeId: String?, index: Int) {
        val bundle = buildBannerBundle(
            banner = view,
            storeId = storeId,
            index = index
        )
        firebaseAnalytics.logEvent("view_large_banner_landing_groc", bundle)
    }

    /**
     * A null banner still logs an event, carrying only the grid type, the store and the address.
     */
    suspend fun trackViewLargeBannerLandingSeeAll(view: BannerDTO?) {
        firebaseAnalytics.logEvent("view_large_banner_landing_see_all_groc", buildGridBannerBundle(view))
    }

    /**
     * Here the tracked item count is logged as the occasion's index.
     */
    suspend fun trackViewOccasion(occasion: GroceryBannerDTO?, trackedItemsCount: Int) {
        val bundle = buildOccasionBundle(
            occasion = occasion,
            index = trackedItemsCount
        )
        firebaseAnalytics.logEvent("view_occasion_groc", bundle)
    }

    /**
     * The index comes from the occasion's sort field rather than a count passed in by the caller.
     */
    suspend fun trackViewOccasionLanding(occasion: GroceryBannerDTO?) {
        val bundle = buildOccasionBundle(
            occasion = occasion,
            index = occasion?.sort
        )
        // Added after building, so it overwrites nothing. mapViewType gives null for view types
        // other than swimlane and grid.
        bundle.putString("type", mapViewType(occasion?.view?.type))
        firebaseAnalytics.logEvent("view_occasion_landing_groc", bundle)
    }

    /**
     * The path is logged under the type key, because buildOccasionBundle stores its path argument
     * as type.
     */
    suspend fun trackViewOccasionSwimlaneSeeAll(
        occasion: GroceryBannerDTO?,
        trackedItemsCount: Int,
        path: String?
    ) {
        firebaseAnalytics.logEvent(
            "view_occasion_swimlane_see_all_groc",
            buildOccasionBundle(
                occasion = occasion,
                index = trackedItemsCount,
                path = path
            )
        )
    }

    /**
     * No search term is passed, so search_term and catalogue_key go in as null entries.
     */
    suspend fun trackSearchBoxBegin(source: String?, storeId: String?) {
        val bundle = buildProductBundle(source = source, storeId = storeId)
        firebaseAnalytics.logEvent("search_box_begin_groc", bundle)
    }

    /**
     * The term is logged as given, and a null term goes in as a null entry.
     */
    suspend fun trackSearchNoResults(searchTerm: String?, source: String?, storeId: String?) {
        val bundle = buildProductBundle(source = source, storeId = storeId, searchTerm = searchTerm)
        firebaseAnalytics.logEvent("search_box_view_no_results_groc", bundle)
    }

    /**
     * Logs the address, store id and catalogue key.
     */
    suspend fun trackViewSelectBackup(storeId: String?, catalogueKey: String?) {
        firebaseAnalytics.logEvent("view_select_backup", buildCatalogueBundle(storeId, catalogueKey))
    }

    /**
     * Sends only the store and order ids, without address data, so it needs no coroutine.
     */
    fun trackViewAwaitingStore(storeId: String, orderId: Int) {
        val bundle = buildOrderBundle(storeId = storeId, orderId = orderId)
        firebaseAnalytics.logEvent("view_awaiting_store", bundle)
    }

    fun trackViewSmartShopper() {
        val bundle = Bundle()
        firebaseAnalytics.logEvent("view_smart_shopper", bundle)
    }

    fun trackViewDriverChat(storeId: String, orderId: Int) {
        val bundle = buildOrderBundle(storeId = storeId, orderId = orderId)
        firebaseAnalytics.logEvent("view_driver_chat_screen_groc", bundle)
    }

    /**
     * The count is always sent, while the order id is added only when one is given.
     */
    suspend fun trackStoreSelectionModal(storeId: String?, orderId: Int?, count: Int, source: String?) {
        val bundle = buildAddressBundle().apply {
            putString("store_id", storeId)
            putInt("count", count)
            putString("source", source)
            // Inside the let the captured orderId has already been checked for null, so putInt
            // receives a plain Int.
            orderId?.let {
                putInt("order_id", orderId)
            }
        }
        firebaseAnalytics.logEvent("view_store_selection_modal", bundle)
    }

    /**
     * buildErrorBundle adds only the error fields that are present, so a response without an error
     * body logs an event with no parameters.
     */
    fun trackFetchStores(error: ErrorResponseDTO) {
        val bundle = buildErrorBundle(error)
        firebaseAnalytics.logEvent("fetch_stores", bundle)
    }

    /**
     * Shares the view_item_list event name with trackViewItemList and trackSearchResults. Here the
     * list id is the on-screen order and the items come from the layout's products.
     */
    suspend fun trackViewItemListLayout(orderOnscreen: String?, layout: GroceriesLayoutDTO?, trackedItemsCount: Int) {
        val bundle = buildLayoutBundle(
            orderOnscreen = orderOnscreen,
            layout = layout,
            trackedItemsCount = trackedItemsCount
        )
        firebaseAnalytics.logEvent("view_item_list", bundle)
    }

    /**
     * Logged twice: to Firebase with the store and order ids, and to Braze under the same name
     * with no properties.
     */
    fun trackDriverTracking(storeId: String, orderId: Int) {
        firebaseAnalytics.logEvent(
            "view_driver_tracking_groc",
            buildOrderBundle(
                storeId = storeId,
                orderId = orderId
            )
        )
        braze.logCustomEvent("view_driver_tracking_groc")
    }

    /**
     * The swimlane event name is used only when viewType equals the DEALS_FOR_YOU layout type. For
     * any other type the event name is an empty string.
     */
    suspend fun trackViewDealsSwimlane(layoutId: String?, viewType: String?) {
        val bundle = buildDealsBundle(id = layoutId, type = viewType)
        firebaseAnalytics.logEvent(
            if (viewType == GroceriesLayoutDTO.LayoutType.DEALS_FOR_YOU.type) "view_deals_swimlane" else "",
            bundle
        )
    }

    fun trackOrderTracking(storeId: String, orderId: Int) {
        firebaseAnalytics.logEvent(
            "view_order_tracking_groc",
            buildOrderBundle(
                storeId = storeId,
                orderId = orderId
            )
        )
        braze.logCustomEvent("view_order_tracking_groc")
    }

    /**
     * Sends the landing view to three services. Braze gets the store id, trading status and type,
     * Firebase gets those plus the address and the store's delivery windows, and Adjust gets those
     * plus the address as partner parameters.
     */
    suspend fun trackGroceriesLanding(store: StoreDTO?, screenType: String?) {
        val groceriesBraze = "view_groceries_landing"
        // The string template turns a null store into the text "null" for trading_status instead
        // of leaving the value out.
        val brazeProperties = BrazeProperties().apply {
            addProperty("store_id", store?.storeID)
            addProperty("trading_status", "${store?.open}")
            addProperty("type", screenType)
        }

        braze.logCustomEvent(groceriesBraze, brazeProperties)
        val bundle = buildAddressBundle().apply {
            putString("store_id", store?.storeID)
            putString("trading_status", "${store?.open}")
            putString("type", screenType)
            putStoreDelivery(store)
        }
        firebaseAnalytics.logEvent("view_groceries_landing", bundle)

        // A second bundle is built without putStoreDelivery, so the Adjust event carries no
        // delivery windows, and it calls fetchSessionAddress a second time.
        val adjustEventTrack = buildAddressBundle().apply {
            putString("store_id", store?.storeID)
            putString("trading_status", "${store?.open}")
            putString("type", screenType)
        }

        // The token string is passed to the Adjust event as it stands.
        val event = AdjustEvent("ADJUST_EVENT_TOKEN_VIEW_GROCERIES_LANDING")
        Adjust.trackEvent(addBundleParameters(event, adjustEventTrack))
    }

    fun trackFetchGroceryLayout(error: ErrorResponseDTO) {
        val bundle = buildErrorBundle(error)
        firebaseAnalytics.logEvent("fetch_grocery_layout", bundle)
    }

    /**
     * Logs three events: a bare Firebase cancellation view, a bare Adjust event, and a Firebase
     * refund carrying the order id, total, quantity and currency.
     */
    fun trackOrderCancelled(order: GroceryOrderDTO) {
        firebaseAnalytics.logEvent("view_order_cancelled", null)
        val event = AdjustEvent("ADJUST_EVENT_TOKEN_ORDER_CANCELLED")
        Adjust.trackEvent(event)

        val bundle = Bundle().apply {
            putInt("transaction_id", order.id)
            putFloat("value", order.totals.total)
            // Quantity is the sum of the item quantities, not the number of lines. Items with
            // quantities 2 and 3 give 5, and a null item list gives 0.
            val quantity = (order.items?.toList() ?: emptyList()).sumOf { it.quantity }
            putInt("quantity", quantity)
            putString("currency", CurrencyCode.ZAR.toString())
        }

        firebaseAnalytics.logEvent("refund", bundle)
    }

    /**
     * Runs on the IO dispatcher because the saved user is loaded by a use case call before the
     * events are decided. The method itself returns right away.
     */
    fun trackOrderAdjustEvents(order: GroceryOrderDTO?) {
        CoroutineScope(Dispatchers.IO).launch {
            val user = userRepository.execute()
            val numberOfOrders = user?.groceryStatistics?.sumNoOfOrders ?: 0
            // The first-grocery-order event needs the saved user to match the order's customer and
            // to have no recorded grocery orders. For example, with sumNoOfOrders 0 and matching
            // ids it fires; with 1 it does not.
            if (user?.id == order?.customer?.id && numberOfOrders < 1) {
                val event = AdjustEvent("ADJUST_EVENT_TOKEN_FIRST_GROCERY_ORDER")
                Adjust.trackEvent(addOrderParameters(event, order))
            }

            // Sent for every call, whatever the user's history.
            val event = AdjustEvent("ADJUST_EVENT_TOKEN_GROCERY_ORDER")
            Adjust.trackEvent(addOrderParameters(event, order))

            // Reads the same grocery count as above. The first-order event also needs the general
            // order count to be zero, so a user with 0 grocery and 3 general orders gets the
            // grocery event but not this one.
            val numberOfGroceryOrders = user?.groceryStatistics?.sumNoOfOrders ?: 0
            val numberOfGeneralOrders = user?.statistics?.numberOfOrders ?: 0
            if (numberOfGroceryOrders == 0 && numberOfGeneralOrders == 0) {
                val eventOrderTotals = AdjustEvent("ADJUST_EVENT_TOKEN_FIRST_ORDER")
                Adjust.trackEvent(addOrderParameters(eventOrderTotals, order))
            }
        }
    }

    fun trackGrocerySearch(error: ErrorResponseDTO) {
        val bundle = buildErrorBundle(error)
        firebaseAnalytics.logEvent("grocery_search", bundle)
    }

    /**
     * The list id and name are fixed labels and the type is groceries, so search results share the
     * view_item_list event with other lists without carrying a product array.
     */
    suspend fun trackSearchResults(storeId: String?, searchTerm: String?) {
        val bundle = buildProductBundle(
            storeId = storeId,
            searchTerm = searchTerm
        ).apply {
            putString("item_list_id", "search_box_view_results_groc")
            putString("item_list_name", "search_box_view_results_groc")
            putString("type", "groceries")
        }

        firebaseAnalytics.logEvent("view_item_list", bundle)
    }

    /**
     * Uses buildSearchResultsBundle, whose keys are the same as buildSearchBackupBundle's, so this
     * event and the next carry identical parameters.
     */
    suspend fun trackBackupSearchNoResults(searchTerm: String?, storeId: String?, catalogueKey: String?) {
        firebaseAnalytics.logEvent(
            "view_backup_search_no_results_groceries",
            buildSearchResultsBundle(searchTerm, storeId, catalogueKey)
        )
    }

    suspend fun trackBackupSearchResults(searchTerm: String?, storeId: String?, catalogueKey: String?) {
        firebaseAnalytics.logEvent(
            "view_backup_search_results_groceries",
            buildSearchBackupBundle(searchTerm, storeId, catalogueKey)
        )
    }

    /**
     * Not a suspend function because buildSelectItemBundle adds no address, and the store id comes
     * from the product instead of the selected store.
     */
    fun trackSelectItem(source: String, product: ProductDTO, itemIndex: Int) {
        firebaseAnalytics.logEvent(
            "select_item",
            buildSelectItemBundle(source, product, itemIndex)
        )
    }

    /**
     * Logs the tap with orderOnscreen as the index. When the debug flag is on, the same bundle is
     * also written to the log as a string map under the event name.
     */
    suspend fun trackTapAisle(aisle: AisleDTO?, orderOnscreen: Int, landingOrigin: String?) {
        val bundle = buildAisleBundle(aisle, orderOnscreen, landingOrigin)
        firebaseAnalytics.logEvent("tap_aisle_groc", bundle)

        if (DebugFlags.debugAnalytics) {
            val map = bundle.toStringMap()
            Log.d("tap_aisle_groc", map.toString())
        }
    }

    /**
     * The address entries are merged last, so they would replace any earlier key of the same name,
     * though none of the keys above clash with them.
     */
    suspend fun trackTapBuyAgainFilters(
        id: Int,
        name: String?,
        order: Int,
        trackedItemsCount: Int,
        sortMode: String?
    ) {
        val bundle = Bundle().apply {
            putInt("id", id)
            putString("name", name)
            putInt("position", order)
            putString("store_id", GroceryRepository.instance.getSelectedStore().value?.storeID)
            putInt("item_count", trackedItemsCount)
            putString("sort_order", sortMode)
            putAll(buildAddressBundle())
        }
        firebaseAnalytics.logEvent("tap_buy_again_filters", bundle)
    }

    /**
     * Here the type argument is passed as name, so it ends up under prev_name.
     */
    suspend fun trackTapBuyAgainSortOption(sortMode: Int, id: String?, type: String?) {
        val bundle = buildSortOptionBundle(sortMode = sortMode, id = id, name = type)
        firebaseAnalytics.logEvent("tap_buy_again_sort_option", bundle)
    }

    /**
     * Uses buildDealsBundle, so the type is Deals only for the DEALS_FOR_YOU layout type and an
     * empty string otherwise.
     */
    suspend fun trackTapCombosSeeAll(layoutId: String?, viewType: String?) {
        val bundle = buildDealsBundle(id = layoutId, type = viewType)
        firebaseAnalytics.logEvent("tap_combos_see_all_swimlane", bundle)
    }

    suspend fun trackTapDealsSeeAll(layoutId: String?, viewType: String?) {
        val bundle = buildDealsBundle(id = layoutId, type = viewType)
        firebaseAnalytics.logEvent("tap_deals_see_all", bundle)
    }

    suspend fun trackTapDealsSwimlane(layoutId: String?, viewType: String?) {
        val bundle = buildDealsBundle(id = layoutId, type = viewType)
        firebaseAnalytics.logEvent("tap_deals_swimlane", bundle)
    }

    /**
     * Synchronous and address-free, and the type string is logged as given.
     */
    fun trackTapVerticalFork(type: String) {
        val bundle = Bundle().apply {
            putString("type", type)
        }
        firebaseAnalytics.logEvent("tap_vertical_fork", bundle)
    }

    /**
     * The banner index is logged as given, with the caller's store id rather than the repository's
     * selected store.
     */
    suspend fun trackTapLargeBanner(view: BannerDTO?, storeId: String?, index: Int) {
        val bundle = buildBannerBundle(
            banner = view,
            storeId = storeId,
            index = index
        )
        firebaseAnalytics.logEvent("tap_large_banner_groc", bundle)
    }

    fun trackTapLinkPdpView(itemName: String) {
        val bundle = Bundle().apply {
            putString("name", itemName)
        }
        firebaseAnalytics.logEvent("tap_link_pdp_view", bundle)
    }

    /**
     * Same bundle as trackViewOccasion, logged under the tap event name.
     */
    suspend fun trackTapOccasion(occasion: GroceryBannerDTO?, trackedItemsCount: Int) {
        val bundle = buildOccasionBundle(
            occasion = occasion,
            index = trackedItemsCount
        )
        firebaseAnalytics.logEvent("tap_occasion_groc", bundle)
    }

    suspend fun trackTapBuyAgainSwimlane(layoutId: String?, viewType: String?) {
        val bundle = buildBuyAgainBundle(id = layoutId, type = viewType)
        firebaseAnalytics.logEvent("tap_buy_again_swimlane", bundle)
    }

    /**
     * Uses the same keys as buildCatalogueBundle, with the address merged last instead of first.
     */
    suspend fun trackTapSearchBackup(storeId: String?, catalogueKey: String?) {
        firebaseAnalytics.logEvent("tap_search_backup", buildStoreCatalogueBundle(storeId, catalogueKey))
    }

    /**
     * Builds on the product bundle, then adds the selected product's details and the on-screen
     * position as strings.
     */
    suspend fun trackSearchResultSelect(
        source: String? = null,
        storeId: String? = null,
        aisleId: Int? = null,
        item: ProductDTO? = null,
        searchTerm: String?,
        orderOnscreen: Int
    ) {
        val bundle = buildProductBundle(
            source = source,
            storeId = storeId,
            aisleId = aisleId,
            searchTerm = searchTerm
        ).apply {
            putString("item_list_id", "search_box_view_results_groc")
            putString("item_list_name", "search_box_view_results_groc")
            putString("item_id", item?.catalogueKey)
            putString("item_name", item?.label)
            // A missing product or price gives the string 0.0.
            putString("price", "${item?.priceNow ?: 0.0f}")
            putString("currency", "ZAR")
            putString("index", "$orderOnscreen")
            putString("in_stock", item?.inStockString)
            putString("sponsored", BooleanFormatter.format(item?.sponsored ?: false))
            // buildProductBundle always adds the coordinates, so they are taken out here and this
            // select_item event goes out without address data.
            remove("address_latitude")
            remove("address_longitude")
        }

        firebaseAnalytics.logEvent("select_item", bundle)
    }

    fun trackTapSelectBackup(storeId: String, catalogKey: String) {
        val bundle = Bundle().apply {
            putString("store_id", storeId)
            putString("catalogue_key", catalogKey)
        }
        firebaseAnalytics.logEvent("tap_select_backup", bundle)
    }

    /**
     * Reuses putStoreDelivery so the tap event carries the same delivery fields as the landing
     * view. The order id is added only when not null.
     */
    suspend fun trackTapStoreSelectionModal(store: StoreDTO?, orderId: Int?, source: String?, tapSource: String?) {
        val bundle = buildAddressBundle().apply {
            putString("store_id", store?.storeID)
            putString("source", source)
            putString("tap_source", tapSource)
            putStoreDelivery(store)
            if (orderId != null) {
                putInt("order_id", orderId)
            }
        }

        firebaseAnalytics.logEvent("tap_store_selection_modal", bundle)
    }

    /**
     * Same bundle as trackViewItemListLayout, logged as a sub-aisle tap.
     */
    suspend fun trackTapSubAisle(orderOnscreen: String?, layout: GroceriesLayoutDTO?, trackedItemsCount: Int) {
        val bundle = buildLayoutBundle(
            orderOnscreen = orderOnscreen,
            layout = layout,
            trackedItemsCount = trackedItemsCount
        )
        firebaseAnalytics.logEvent("tap_sub_aisle", bundle)
    }

    suspend fun trackViewAisleGroc(aisle: AisleDTO?, orderOnscreen: Int, trackedItemsCount: String?) {
        // Passed by position, so orderOnscreen fills the index slot and the trackedItemsCount
        // string is logged under source.
        val bundle = buildAisleBundle(aisle, orderOnscreen, trackedItemsCount)
        firebaseAnalytics.logEvent("view_aisle_groc", bundle)
    }

    /**
     * Fetches the session address on every call. With no address, both coordinates are sent as
     * 0.0, so the keys are always present.
     */
    private suspend fun buildAddressBundle(): Bundle {
        val sessionAddress = addressProvider.fetchSessionAddress()
        return Bundle().apply {
            putDouble("address_latitude", sessionAddress?.latitude ?: 0.0)
            putDouble("address_longitude", sessionAddress?.longitude ?: 0.0)
        }
    }

    /**
     * A null aisle gives aisle_id -1 and a null name. The index key is left out when no count is
     * given.
     */
    private suspend fun buildAisleBundle(
        aisle: AisleDTO?,
        trackedItemsCount: Int?,
        landingOrigin: String?
    ) =
        Bundle().apply {
            putInt("aisle_id", aisle?.id ?: -1)
            putString("name", aisle?.title)
            putString("source", landingOrigin)
            putString("store_id", GroceryRepository.instance.getSelectedStore().value?.storeID)
            putAll(buildAddressBundle())
            if (trackedItemsCount != null) {
                putInt("index", trackedItemsCount)
            }
        }

    /**
     * Shares the name, type and store keys with the tab-label form of trackViewDealsLanding, so
     * both forms of the deals landing event look alike.
     */
    private suspend fun buildAisleDealsBundle(aisle: AisleDTO?) =
        Bundle().apply {
            putString("name", aisle?.title)
            putString("type", "Deals")
            putString("store_id", GroceryRepository.instance.getSelectedStore().value?.storeID)
            putAll(buildAddressBundle())
        }

    /**
     * The name is the banner title, falling back to its view's title. The same value is stored
     * under both campaign_name and banner_name.
     */
    private suspend fun buildBannerBundle(banner: BannerDTO?, storeId: String?, index: Int) = Bundle().apply {
        val name = banner?.title ?: banner?.view?.title
        putString("campaign_name", name)
        putString("campaign_type", banner?.adminCampaignType)
        putString("campaign_uuid", banner?.adminCampaignUUID)
        putString("banner_uuid", banner?.uuid)
        val bannerName = banner?.title ?: banner?.view?.title
        putString("banner_name", bannerName)
        putString("store_id", storeId)
        putInt("index", index)
        putAll(buildAddressBundle())
    }

    /**
     * Campaign keys are added only for a non-null banner, and the title is used without the
     * view-title fallback. The type, store and address are always added.
     */
    private suspend fun buildGridBannerBundle(banner: BannerDTO?) = Bundle().apply {
        banner?.let {
            putString("campaign_name", it.title)
            putString("campaign_type", it.adminCampaignType)
            putString("campaign_uuid", it.adminCampaignUUID)
            putString("banner_uuid", it.uuid)
        }

        putString("type", "grid")
        putString("store_id", GroceryRepository.instance.getSelectedStore().value?.storeID)
        putAll(buildAddressBundle())
    }

    /**
     * Sets the address and store directly instead of calling buildAddressBundle, so it makes one
     * address fetch.
     */
    private suspend fun buildBuyAgainBundle(id: String?, type: String?): Bundle {
        val sessionAddress = addressProvider.fetchSessionAddress()
        val store = GroceryRepository.instance.getSelectedStore().value
        return Bundle().apply {
            putDouble("address_latitude", sessionAddress?.latitude ?: 0.0)
            putDouble("address_longitude", sessionAddress?.longitude ?: 0.0)
            putString("store_id", store?.storeID)
            putSerializable("name", id)
            // Either buy-again marker gives BAI, and any other value, including null, gives FBI.
            putSerializable(
                "type",
                if (type == AdapterViewTypes.BUY_AGAIN.type[0] || type == GroceryFiltersDetailDTO.DesignationTypes.BUY_AGAIN.value) {
                    "BAI"
                } else {
                    "FBI"
                }
            )
        }
    }

    /**
     * Built like buildBuyAgainBundle, but the type is Deals only for the DEALS_FOR_YOU layout type
     * and an empty string otherwise.
     */
    private suspend fun buildDealsBundle(id: String?, type: String?): Bundle {
        val sessionAddress = addressProvider.fetchSessionAddress()
        val store = GroceryRepository.instance.getSelectedStore().value
        return Bundle().apply {
            putDouble("address_latitude", sessionAddress?.latitude ?: 0.0)
            putDouble("address_longitude", sessionAddress?.longitude ?: 0.0)
            putString("store_id", store?.storeID)
            putSerializable("name", id)
            putSerializable(
                "type",
                if (type == GroceriesLayoutDTO.LayoutType.DEALS_FOR_YOU.type) "Deals" else ""
            )
        }
    }

    /**
     * Not suspend and address-free. The HTTP code is added whenever an error body exists, and each
     * text field only when it is non-null.
     */
    private fun buildErrorBundle(errorResponseDTO: ErrorResponseDTO) = Bundle().apply {
        errorResponseDTO.error?.let {
            this.putInt("http_response_code", it.httpResponseCode)
        }
        errorResponseDTO.error?.errorCode?.let { putString("api_error_code", it) }
        errorResponseDTO.error?.developerMessage?.let { putString("api_error_message", it) }
        errorResponseDTO.error?.friendlyMessage?.let { putString("api_friendly_message", it) }
    }

    /**
     * A layout without a product selection gives sub_aisle_id -1, and a missing title gives an
     * empty name. The store comes from the layout's store code.
     */
    private suspend fun buildLayoutBundle(orderOnscreen: String?, layout: GroceriesLayoutDTO?, trackedItemsCount: Int?) =
        Bundle().apply {
            val subAisleId = layout?.productSelection?.subAisleID ?: -1
            putInt("sub_aisle_id", subAisleId)
            putString("item_list_id", orderOnscreen)
            putString("item_list_name", layout?.title ?: "")
            putString("store_id", layout?.storeCode)
            putString("name", layout?.title ?: "")
            putString("type", "groceries")
            putString("currency", "ZAR")
            putAll(buildAddressBundle())

            if (trackedItemsCount != null) {
                putInt("index", trackedItemsCount)
            }

            // The items array is added only when the layout has a product list, and an empty list
            // gives an empty array.
            layout?.products?.let {
                putParcelableArray("items", buildProductItems(it))
            }
        }

    /**
     * The name falls back from the occasion title to its view's title and is stored as both
     * campaign_name and occasion_name.
     */
    private suspend fun buildOccasionBundle(
        occasion: GroceryBannerDTO?,
        index: Int? = null,
        path: String? = null
    ) = Bundle().apply {
        val name = occasion?.title ?: occasion?.view?.title
        putString("campaign_name", name)
        putString("campaign_type", occasion?.adminCampaignType)
        putString("campaign_uuid", occasion?.adminCampaignUUID)
        putString("banner_uuid", occasion?.uuid)

        val occasionName = occasion?.title ?: occasion?.view?.title
        putString("occasion_name", occasionName)
        putString("store_id", GroceryRepository.instance.getSelectedStore().value?.storeID)
        putAll(buildAddressBundle())

        // Index and type are optional, and a null argument leaves the key out instead of putting a
        // null value.
        index?.let {
            putInt("index", it)
        }

        path?.let {
            putString("type", it)
        }
    }

    /**
     * Holds only the two ids, so callers outside a coroutine can use it.
     */
    private fun buildOrderBundle(storeId: String, orderId: Int) = Bundle().apply {
        putString("store_id", storeId)
        putInt("order_id", orderId)
    }

    /**
     * Only aisle_id is left out when null. Source, store, catalogue key and search term are always
     * put, even as null values.
     */
    private suspend fun buildProductBundle(
        source: String? = null,
        storeId: String? = null,
        aisleId: Int? = null,
        catalogueKey: String? = null,
        searchTerm: String? = null
    ) =
        Bundle().apply {
            putString("source", source)
            putString("store_id", storeId)
            if (aisleId != null) {
                putInt("aisle_id", aisleId)
            }
            putString("catalogue_key", catalogueKey)
            putString("search_term", searchTerm)
            putAll(buildAddressBundle())
        }

    /**
     * The aisle id and index are stored as strings here, while other builders store them as ints.
     */
    private suspend fun buildProductListBundle(
        listId: String?,
        listName: String?,
        subAisleId: String?,
        index: Int,
        items: ArrayList<ProductDTO>,
        aisleId: Int?,
        searchTerm: String?
    ) =
        Bundle().apply {
            putString("item_list_id", listId)
            putString("item_list_name", listName)
            if (subAisleId != null) {
                putString("sub_aisle_id", subAisleId)
            }
            aisleId?.let { putString("aisle_id", "$it") }
            putString("index", "$index")
            putString("type", "groceries")
            putString("store_id", GroceryRepository.instance.getSelectedStore().value?.storeID)
            putAll(buildAddressBundle())
            // Nested item bundles are built from the full list, so a large list makes a large
            // event.
            putParcelableArray("items", buildProductItems(items))
            if (searchTerm != null) {
                putString("search_term", searchTerm)
            }
        }

    /**
     * Each product's index is its zero-based position in the list passed in, not a position on
     * screen.
     */
    private fun buildProductItems(items: List<ProductDTO>): Array<Bundle> {
        return Array(items.size) { i: Int ->
            Bundle().apply {
                val item = items[i]
                putString("item_id", item.catalogueKey)
                putString("item_name", item.label)
                putFloat("price", item.priceNow ?: 0.0f)
                putInt("index", i)
                // A missing aisle or sub-aisle id becomes the string 0, so both category keys are
                // always present.
                putString("item_category", "${item.aisleID ?: 0}")
                putString("item_category2", "${item.subAisleID ?: 0}")
            }
        }
    }

    /**
     * Puts the address entries first, then the store and catalogue key.
     */
    private suspend fun buildCatalogueBundle(storeId: String?, catalogueKey: String?) =
        Bundle().apply {
            putAll(buildAddressBundle())
            putString("store_id", storeId)
            putString("catalogue_key", catalogueKey)
        }

    /**
     * Holds the same keys as buildSearchResultsBundle.
     */
    private suspend fun buildSearchBackupBundle(searchTerm: String?, storeId: String?, catalogueKey: String?) =
        Bundle().apply {
            putString("search_term", searchTerm)
            putString("store_id", storeId)
            putString("catalogue_key", catalogueKey)
            putAll(buildAddressBundle())
        }

    /**
     * Holds the same keys as buildSearchBackupBundle.
     */
    private suspend fun buildSearchResultsBundle(searchTerm: String?, storeId: String?, catalogueKey: String?) =
        Bundle().apply {
            putString("search_term", searchTerm)
            putString("store_id", storeId)
            putString("catalogue_key", catalogueKey)
            putAll(buildAddressBundle())
        }

    /**
     * The source string fills source, item_list_id and item_list_name alike.
     */
    private fun buildSelectItemBundle(source: String, item: ProductDTO, itemIndex: Int) =
        Bundle().apply {
            putString("source", source)
            putString("item_list_id", source)
            putString("item_list_name", source)
            putString("item_id", item.catalogueKey)
            putString("item_name", item.label)
            putString("currency", "ZAR")
            // A null price is rendered into the string as "null", unlike trackSearchResultSelect,
            // which falls back to 0.0.
            putString("price", "${item.priceNow}")
            putString("index", "$itemIndex")
            putString("in_stock", "${item.inStock}")
            putString("store_id", item.storeCode)
            putString("sponsored", BooleanFormatter.format(item.sponsored ?: false))
        }

    /**
     * Starts from the address bundle, so the coordinates are already present, and the passed
     * values are added on top.
     */
    private suspend fun buildSortOptionBundle(sortMode: Int, id: String?, name: String?) =
        buildAddressBundle().apply {
            putInt("id", sortMode)
            putString("name", id)
            name?.let { putString("prev_name", it) }
        }

    private suspend fun buildStoreCatalogueBundle(storeId: String?, catalogueKey: String?) =
        Bundle().apply {
            putString("store_id", storeId)
            putString("catalogue_key", catalogueKey)
            putAll(buildAddressBundle())
        }

    /**
     * The delivery time is added only when the store has one, while the four range strings are
     * always put, as null when the store or field is missing.
     */
    private fun Bundle.putStoreDelivery(store: StoreDTO?) {
        store?.deliveryTime?.let {
            putInt("delivery_time", it)
        }

        putString("picking_time_range_start", store?.pickingTimeRangeStart)
        putString("picking_time_range_end", store?.pickingTimeRangeEnd)
        putString("delivery_time_range_start", store?.deliveryTimeRangeStart)
        putString("delivery_time_range_end", store?.deliveryTimeRangeEnd)
    }

    /**
     * Maps the swimlane and grid view types to lowercase labels, and any other value, including
     * null, to null.
     */
    private fun mapViewType(viewType: String?): String? {
        if (viewType == ViewDTO.ViewType.SWIMLANES.type) {
            return "swimlane"
        }
        if (viewType == ViewDTO.ViewType.GRID.type) {
            return "grid"
        }
        return null
    }

    /**
     * Converts the bundle to a string map on each pass and adds every key's value as an Adjust
     * partner parameter under the same key.
     */
    private fun addBundleParameters(event: AdjustEvent, bundle: Bundle): AdjustEvent {
        for (key in bundle.keySet()) {
            event.addPartnerParameter(key, bundle.toStringMap().get(key))
        }
        return event
    }

    /**
     * Builds the revenue and partner parameters shared by the three order events in
     * trackOrderAdjustEvents.
     */
    private fun addOrderParameters(
        event: AdjustEvent,
        order: GroceryOrderDTO?
    ): AdjustEvent {
        // Prefers the display total. A null or zero display total falls back to the order's plain
        // total, so a display total of 0.0 with a total of 250.5 gives revenue 250.5 in ZAR.
        var frd = order?.displayTotals?.getTotalFromDisplayTotal()
        if (frd == null || frd == 0.0f) {
            frd = order?.totals?.total
        }
        // If both totals are missing, revenue is sent as 0.0 rather than leaving it out.
        event.setRevenue((frd ?: 0.0f).toDouble(), "ZAR")
        event.addPartnerParameter("store_id", order?.store?.storeID)
        event.addPartnerParameter("store_name", order?.store?.name)
        event.addPartnerParameter(
            "coupon_value",
            "${order?.discounts?.coupon?.discountValue}"
        )
        // Counts order lines, not summed quantities as in trackOrderCancelled, so two lines of
        // three units each give 2.
        event.addPartnerParameter(
            "total_item_quantity",
            "${order?.items?.size ?: 0}"
        )
        // The customer id is sent under both customer_id and external_id, and a null order gives
        // the text "null".
        event.addPartnerParameter("customer_id", "${order?.customer?.id}")
        event.addPartnerParameter("external_id", "${order?.customer?.id}")
        event.addPartnerParameter("product_id", "${order?.invoiceNumber}")
        return event
    }
}
