/*
 * Holds the UI state of a retail store landing screen and exposes it as one StateFlow. The screen
 * has three tabs (browse, categories, deals) and a cart. Each tab loader reports FetchState values
 * to a handler. The handler keeps the raw result and, once it is fetched, calls rebuildTabs.
 * rebuildTabs builds tab data only when the cart has loaded (or failed with 401) and the user is
 * signed in, so tab items carry cart quantities. Next-page and per-row component loads merge into
 * the existing TabData, guarded by sets of keys already requested. Cart work is forwarded to the
 * ZenteVikManager, which calls back through the three lambdas registered in init.
 */
package app.retail.category

import android.content.Context
import androidx.core.util.Consumer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.extensions.mergeRetailState
import app.extensions.selectTabState
import app.extensions.toBadgeItems
import app.fetch.FetchState
import app.productdetail.LandingViewEvent
import app.retail.CategoryLoader
import app.retail.ProductListLoader
import app.retail.RestaurantListLoader
import app.retail.cart.CartDelegate
import app.retail.cart.ZenteVikManager
import app.retail.pdp.RetailUIState
import app.retail.tabs.LandingTab
import analytics11.TapSearchFieldRetailStoreEvent
import analytics11.ViewMerchandisingCampaignFirebaseEvent
import analytics5.CartAnalyticsTracker
import app.swimlane.CartContainer
import app.swimlane.SwimlaneType
import com.google.gson.Gson
import app.listing.LogEvent
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.ui.detail.retail.fragment.CartAlertFragment
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.restaurant_cart.CartItemDTO
import com.galvevo.domain.model.restaurant_cart.RestaurantCartDTO
import com.galvevo.domain.model.retail.CreateCartRequestDTO
import com.galvevo.domain.model.retail.PageInfo
import com.galvevo.domain.model.retail.RetailResponseDTO
import com.galvevo.domain.model.retail.components.RetailComponentPayload
import com.galvevo.domain.model.retail.extensions.getPayloads
import com.galvevo.domain.model.retail.extensions.mapSwimlaneNodes
import com.galvevo.food.R
import com.galvevo.food.core.repositories.EventRepository
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import app.model2.SearchCategory
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.EnumMap
import java.util.HashMap

/**
 * Implements CartDelegate by delegation to cartDelegateImpl, so any CartDelegate member not
 * overridden here goes straight to it. hasActiveCart, isSignedIn and addItemToCart are overridden,
 * but each still just forwards to the same object.
 */
class RetailTabViewModel(
    private val browseTabRowsUseCase: RestaurantListLoader,
    private val categoriesTabUseCase: CategoryLoader,
    private val dealsTabRowsUseCase: ProductListLoader,
    private val cartDelegateImpl: ZenteVikManager
) : ViewModel(), CartDelegate by cartDelegateImpl {

    /* ------------------------------------------------------------------
     * Raw fetch results (kept so we can rebuild everything when cart arrives)
     * ------------------------------------------------------------------ */
    private var browseTabResult: FetchState? = null
    /**
     * Like browseTabResult, these keep the latest FetchState of their tab, including Loading and
     * Error. rebuildTabs only uses a value when it is Fetched.
     */
    private var categoriesTabResult: FetchState? = null
    private var dealsTabResult: FetchState? = null

    /**
     * Sends this screen's analytics: the search tap through sendSuspendingBrazeEvent and
     * merchandising row views through sendSuspendingAccountEvent.
     */
    private val tabRequests = CartAnalyticsTracker()

    /**
     * Every write copies the current RetailUIState, so fields not named in copy keep their
     * previous values.
     */
    private val mutableState = MutableStateFlow(RetailUIState())
    val state = mutableState.asStateFlow()

    /**
     * Keys of row-component requests already started, built as rowId + componentId. A key is added
     * before its request and is not removed in this class, so each pair is requested at most once
     * per view model.
     */
    private val loadingRowIds = hashSetOf<String>()
    /**
     * Page cursors already requested by loadBrowseRowsAfter. loadBrowseTab clears them, so a fresh
     * load can page again.
     */
    private val loadingBrowseNext = hashSetOf<String>()
    /**
     * Page cursors already requested by loadDealsRowsAfter. They are cleared in loadCategoriesTab.
     */
    private val loadingDealsNext = hashSetOf<String>()
    /**
     * Campaign IDs already reported, one set per tab, read by onRowEvent. Only BROWSE and DEALS
     * get a set here.
     */
    private val seenRowEvents = EnumMap<LandingTab, HashSet<String>>(
        LandingTab::class.java
    ).apply {
        this[LandingTab.BROWSE] = hashSetOf()
        this[LandingTab.DEALS] = hashSetOf()
    }

    init {
        // Lets the cart delegate rebuild the tabs, sync the cart and report cart results back here.
        cartDelegateImpl.observeCartState(
            { rebuildTabs() },
            { syncCartState() },
            { isCreateCart, result, onSuccessCallback, onErrorCallback ->
                handleCartResult(isCreateCart, result, onSuccessCallback, onErrorCallback)
            }
        )
    }

    /**
     * Loads the cart, the store and every tab in parallel.
     */
    fun loadAllTabs(
        id: Int,
        onExpiredCartDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit,
    ) {
        // loadBrowseTab, loadCategoriesTab and loadDealsTab launch their own coroutines, and
        // loadCart only starts a request. These async jobs therefore finish once the work is
        // started, not when results arrive. Results come back in any order through the handlers
        // and the cart callback. Each of these paths reruns rebuildTabs, so whichever arrives last
        // completes the state.
        viewModelScope.launch {
            listOf(
                viewModelScope.async { selectStore(id) },
                viewModelScope.async { loadCart(onExpiredCartDialogEvent) { rebuildTabs() } },
                viewModelScope.async { loadBrowseTab(id) },
                viewModelScope.async { loadCategoriesTab(id) },
                viewModelScope.async { loadDealsTab(id) }
            ).awaitAll()
        }
    }

    /** Loads the cart and every tab of the current store again. */
    fun reloadTabs(onExpiredCartDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit) {
        // Uses the storeID already in state, so it reloads the store most recently passed to
        // selectStore.
        loadAllTabs(state.value.storeID, onExpiredCartDialogEvent)
    }

    /**
     * Looks the shop up in ShopsLandingListRepository and stores it, even when the lookup gives
     * null.
     */
    fun selectStore(id: Int) {
        mutableState.value = mutableState.value.copy(
            storeID = id,
            store = ShopsLandingListRepository.instance.getShop(id)
        )
        // Badges are rebuilt only when a store was found. With a null store, promoItems keeps its
        // previous value.
        mutableState.value.store?.let {
            mutableState.value = mutableState.value.copy(
                promoItems = it.toBadgeItems()
            )
        }
    }

    /**
     * Starts saving the shops vertical as the last cart vertical, then forwards the event to the
     * cart delegate for the current store. Offer IDs the delegate reports as failed replace
     * itemWithCartError, and removeCartOffer later trims that list one ID at a time.
     */
    fun handleCartEvent(
        context: Context,
        event: LandingViewEvent.PendingCartEvent,
        onLogAnalyticalEvent: (LogEvent) -> Unit,
        onClearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,
    ) {
        saveLastCartVertical(context)
        dispatchCartEvent(
            context,
            state.value.storeID,
            event,
            onLogAnalyticalEvent,
            onClearCartDialogEvent
        ) { itemsWithCartError ->
            mutableState.value = mutableState.value.copy(itemWithCartError = itemsWithCartError)
        }

    }

    /**
     * Takes the store ID as a parameter rather than reading state.value.storeID. It passes every
     * argument unchanged to addItemToZenteVik.
     */
    fun dispatchCartEvent(
        context: Context,
        storeID: Int,
        event: LandingViewEvent.PendingCartEvent,
        onLogAnalyticalEvent: (LogEvent) -> Unit,
        onClearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,
        onErrorForCartItems: (List<Int>) -> Unit,
    ) {
        cartDelegateImpl.addItemToZenteVik(
            context,
            storeID,
            event,
            onLogAnalyticalEvent,
            onClearCartDialogEvent,
            onErrorForCartItems
        )
    }


    /* ------------------------------------------------------------------
     * Tab fetches
     * ------------------------------------------------------------------ */
    fun loadBrowseTab(storeId: Int) {
        // Clearing the cursors lets next-page requests made after this reload go through, even for
        // cursors used by the earlier load.
        loadingBrowseNext.clear()
        viewModelScope.launch {
            // The loader gets this coroutine as its scope and reports its progress as FetchState
            // values through onResult.
            browseTabRowsUseCase.fetchRestaurants(
                this,
                id = storeId,
                onResult = { onBrowseResult(it) })
        }
    }

    // Asks the cart delegate to load the cart.
    fun loadCartWithCallbacks(
        getCartHref: String,
        storeName: String,
        onLoading: () -> Unit,
        onCartLoaded: () -> Unit,
        onExpiredDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit,
    ) {
        cartDelegateImpl.loadCart(getCartHref, storeName, onLoading, onCartLoaded, onExpiredDialogEvent)
    }

    /**
     * The delegate's latest cart FetchState. rebuildTabs and syncCartState act only when it is
     * Fetched or Error.
     */
    fun getCartState() = cartDelegateImpl.getCartUpdateResult()

    override fun hasActiveCart(): Boolean = cartDelegateImpl.hasActiveCart()

    /**
     * rebuildTabs builds tab data only while this returns true.
     */
    override fun isSignedIn(): Boolean = cartDelegateImpl.isSignedIn()

    fun loadCategoriesTab(storeId: Int) {
        // Clears the cursors used by loadDealsRowsAfter, whose pages land in the categories tab.
        loadingDealsNext.clear()
        viewModelScope.launch {
            categoriesTabUseCase.loadCategories(
                this,
                categoryId = storeId, onResult = { onCategoriesResult(it) })
        }
    }

    fun loadDealsTab(storeId: Int) {
        viewModelScope.launch {
            dealsTabRowsUseCase.loadProductList(
                this,
                categoryId = storeId,
                onResult = { onDealsResult(it) })
        }
    }

    /* ------------------------------------------------------------------
     * Result handlers: store the raw result and rebuild once it is fetched.
     * ------------------------------------------------------------------ */
    private fun onBrowseResult(result: FetchState) {
        // The result is kept before branching, so a later rebuildTabs, for example when the cart
        // arrives, can reuse a Fetched result. Fetched does not write browseTabState directly. If
        // the cart is not ready, rebuildTabs does nothing and the tab stays in LoadingTabState
        // until the cart load calls rebuildTabs again. Complete changes nothing.
        browseTabResult = result

        when (result) {
            is FetchState.Error ->
                mutableState.value =
                    mutableState.value.copy(
                        browseTabState = RetailUIState.TabState.ErrorTabState(
                            result.error as ErrorResponseDTO
                        )
                    )

            FetchState.Complete -> Unit

            is FetchState.Fetched -> rebuildTabs()

            is FetchState.Loading ->
                mutableState.value = mutableState.value.copy(
                    browseTabState = RetailUIState.TabState.LoadingTabState
                )
        }

    }

    private fun onCategoriesResult(result: FetchState) {
        // Same flow as onBrowseResult, writing categoryTabState.
        categoriesTabResult = result

        when (result) {
            is FetchState.Error ->
                mutableState.value =
                    mutableState.value.copy(
                        categoryTabState = RetailUIState.TabState.ErrorTabState(
                            result.error as ErrorResponseDTO
                        )
                    )

            FetchState.Complete -> Unit

            is FetchState.Fetched -> rebuildTabs()

            is FetchState.Loading ->
                mutableState.value = mutableState.value.copy(
                    categoryTabState = RetailUIState.TabState.LoadingTabState
                )
        }
    }

    private fun onDealsResult(result: FetchState) {
        // Same flow as onBrowseResult, writing dealsTabState.
        dealsTabResult = result

        when (result) {
            is FetchState.Error ->
                mutableState.value =
                    mutableState.value.copy(
                        dealsTabState = RetailUIState.TabState.ErrorTabState(
                            result.error as ErrorResponseDTO
                        )
                    )

            FetchState.Complete -> Unit

            is FetchState.Fetched -> rebuildTabs()

            is FetchState.Loading ->
                mutableState.value = mutableState.value.copy(
                    dealsTabState = RetailUIState.TabState.LoadingTabState
                )
        }
    }

    /**
     * Rebuilds from scratch every tab whose kept result is Fetched. It runs after each fetched tab
     * result, after loadAllTabs' cart load, and when the cart delegate asks.
     */
    private fun rebuildTabs() {
        // Only build when the cart loaded (or failed with 401) and the user is signed in
        val cartResult = getCartState() as? FetchState.Fetched
        val cartErrorResult = getCartState() as? FetchState.Error
        val browse = browseTabResult as? FetchState.Fetched
        val categories = categoriesTabResult as? FetchState.Fetched
        val deals = dealsTabResult as? FetchState.Fetched

        // Cart Fetched, or a cart Error whose httpResponseCode is 401, lets the tabs build. With
        // 401, cartResult is null, so tabs get a cart container with null items. Any other cart
        // Error goes to the else branch. A cart that is still loading or unset leaves the state
        // untouched. Example: cart Fetched, signed in, browse Fetched, deals still Loading, so
        // only browse is rebuilt now and deals is rebuilt when its own result arrives.
        if (cartResult != null || ((cartErrorResult?.error as ErrorResponseDTO?)?.error?.httpResponseCode == 401)) {
            if (isSignedIn()) {
                cartResult?.let {
                    // Pushes the loaded items to the delegate before the tabs are built from the
                    // same cart.
                    updateCartItems((it.result as RestaurantCartDTO).items)
                }
                // A tab whose result is not Fetched is skipped, so it keeps whatever state its
                // handler last wrote, such as LoadingTabState.
                browse?.let { buildBrowseTabState(browseTabSuccessResult = it, cartResult) }
                // browse is passed along because the categories and deals tabs read their
                // quantity-picker flag from the browse response. It is false when browse has not
                // been fetched.
                if (categories != null) {
                    applyCategoriesTabState(
                        categoryTabSuccessResult = categories,
                        browseTabSuccessResult = browse,
                        cartResult
                    )
                }
                deals?.let { applyDealsTabState(it, browse, cartResult) }
            }
        } else if (cartErrorResult != null) {
            if ((cartErrorResult.error as ErrorResponseDTO).error?.httpResponseCode == 401) {
                return
            }
            // The same cart error replaces all three tab states, including tabs that already held
            // data.
            mutableState.value =
                mutableState.value.copy(
                    browseTabState = RetailUIState.TabState.ErrorTabState(
                        cartErrorResult.error,
                        true
                    ), // Show the error to the user
                    categoryTabState = RetailUIState.TabState.ErrorTabState(
                        cartErrorResult.error,
                        true
                    ), // Show the error to the user
                    dealsTabState = RetailUIState.TabState.ErrorTabState(
                        cartErrorResult.error,
                        true
                    ) // Show the error to the user
                )
        }
        return
    }

    /**
     * Turns the browse response into TabData, or into an empty state when no node can be shown. A
     * node can be shown when its type maps through SwimlaneType.fromCode and it has at least one
     * column edge. Example: nodes [unknown type with two edges, known type with no edges] give the
     * empty state, while adding one known-type node with one edge builds the data. All nodes,
     * shown or not, go into components.
     */
    private fun buildBrowseTabState(
        browseTabSuccessResult: FetchState.Fetched,
        cartSuccessResult: FetchState.Fetched?
    ) {
        val data =
            (browseTabSuccessResult.result as RetailResponseDTO).mapSwimlaneNodes()

        if (data.isNullOrEmpty() ||
            data.none { node ->
                node.type?.let { with(SwimlaneType) { it.fromCode() } } != null && node.columns?.edges?.isNotEmpty() == true
            }
        ) {
            mutableState.value = mutableState.value.copy(
                browseTabState = RetailUIState.TabState.EmptyTabState(
                    title = R.string.store_sections_not_available_title,
                    message = R.string.store_sections_not_available_msg,
                )
            )
            return
        }

        // Payloads are keyed by node id. Nodes without an id stay in components but get no entry,
        // and a repeated id keeps the last node's payloads.
        val payload: HashMap<String, List<RetailComponentPayload>> = hashMapOf()
        data.forEach { node ->
            node.id?.let { id ->
                payload[id] = node.getPayloads()
            }
        }

        // cartUpdateTime is the build time, so each rebuild carries a new value even when the cart
        // items are the same.
        mutableState.value = mutableState.value.copy(
            browseTabState = RetailUIState.TabState.TabData(
                page = (browseTabSuccessResult.result as RetailResponseDTO).data?.store?.rows?.pageInfo,
                components = data,
                payloads = payload,
                isQtyPickerEnabled = (browseTabSuccessResult.result as RetailResponseDTO).data?.store?.config?.enableQuantityPicker
                    ?: false,
                cart = CartContainer(
                    items = (cartSuccessResult?.result as RestaurantCartDTO?)?.items?.map {
                        CartContainer.CartItem(
                            offerId = it.offerId,
                            quantity = it.quantity
                        )
                    },
                    cartUpdateTime = System.currentTimeMillis()
                )
            )
        )
    }

    /**
     * Same filter, empty state and payload map as buildBrowseTabState, applied to the categories
     * response. Only isQtyPickerEnabled differs: it comes from the browse response and defaults to
     * false.
     */
    private fun applyCategoriesTabState(
        categoryTabSuccessResult: FetchState.Fetched,
        browseTabSuccessResult: FetchState.Fetched?,
        cartSuccessResult: FetchState.Fetched?
    ) {
        val data =
            (categoryTabSuccessResult.result as RetailResponseDTO).mapSwimlaneNodes()

        if (data.isNullOrEmpty() || data.none { node ->
                node.type?.let { with(SwimlaneType) { it.fromCode() } } != null && node.columns?.edges?.isNotEmpty() == true
            }) {
            mutableState.value = mutableState.value.copy(
                categoryTabState = RetailUIState.TabState.EmptyTabState(
                    title = R.string.store_sections_not_available_title,
                    message = R.string.store_sections_not_available_msg,
                )
            )
            return
        }

        val payload: HashMap<String, List<RetailComponentPayload>> = hashMapOf()
        data.forEach { node ->
            node.id?.let { id ->
                payload[id] = node.getPayloads()
            }
        }

        mutableState.value = mutableState.value.copy(
            categoryTabState = RetailUIState.TabState.TabData(
                page = (categoryTabSuccessResult.result as RetailResponseDTO).data?.store?.rows?.pageInfo,
                components = data,
                payloads = payload,
                isQtyPickerEnabled = (browseTabSuccessResult?.result as RetailResponseDTO?)?.data?.store?.config?.enableQuantityPicker
                    ?: false,
                cart = CartContainer(
                    items = (cartSuccessResult?.result as RestaurantCartDTO?)?.items?.map {
                        CartContainer.CartItem(
                            offerId = it.offerId,
                            quantity = it.quantity
                        )
                    },
                    cartUpdateTime = System.currentTimeMillis()
                )
            )
        )
    }

    /**
     * Same as applyCategoriesTabState for the deals response, except that the empty state uses the
     * deals title and message.
     */
    private fun applyDealsTabState(
        dealsTabSuccessResult: FetchState.Fetched,
        browseTabSuccessResult: FetchState.Fetched?,
        cartSuccessResult: FetchState.Fetched?
    ) {
        val data =
            (dealsTabSuccessResult.result as RetailResponseDTO).mapSwimlaneNodes()


        if (data.isNullOrEmpty() ||
            data.none { node ->
                node.type?.let { with(SwimlaneType) { it.fromCode() } } != null && node.columns?.edges?.isNotEmpty() == true
            }
        ) {
            mutableState.value = mutableState.value.copy(
                dealsTabState = RetailUIState.TabState.EmptyTabState(
                    title = R.string.store_deals_not_available_title,
                    message = R.string.store_deals_not_available_msg,
                )
            )
            return
        }

        val payload: HashMap<String, List<RetailComponentPayload>> = hashMapOf()
        data.forEach { node ->
            node.id?.let { id ->
                payload[id] = node.getPayloads()
            }
        }

        mutableState.value = mutableState.value.copy(
            dealsTabState = RetailUIState.TabState.TabData(
                page = (dealsTabSuccessResult.result as RetailResponseDTO).data?.store?.rows?.pageInfo,
                components = data,
                payloads = payload,
                isQtyPickerEnabled = (browseTabSuccessResult?.result as RetailResponseDTO?)?.data?.store?.config?.enableQuantityPicker
                    ?: false,
                cart = CartContainer(
                    items = (cartSuccessResult?.result as RestaurantCartDTO?)?.items?.map {
                        CartContainer.CartItem(
                            offerId = it.offerId,
                            quantity = it.quantity
                        )
                    },
                    cartUpdateTime = System.currentTimeMillis()
                )
            )
        )
    }

    /**
     * Fetches the browse page after the cursor rowsAfter. A cursor already in loadingBrowseNext is
     * ignored, so two requests for the same page start only one fetch. The cursor stays in the set
     * until loadBrowseTab clears it.
     */
    fun loadBrowseRowsAfter(
        storeId: Int,
        rowsAfter: String,

        ) {
        if (!loadingBrowseNext.contains(rowsAfter)) {
            loadingBrowseNext.add(rowsAfter)
            viewModelScope.launch {
                browseTabRowsUseCase.fetchRestaurants(
                    this,
                    id = storeId,
                    rowsAfter = rowsAfter,
                ) { result ->
                    onBrowseRowsAfterResult(result)
                }
            }
        }
    }

    /**
     * Does not store the result or call rebuildTabs. A fetched page is merged into the existing
     * tab, while an error replaces the whole browse tab with ErrorTabState.
     */
    private fun onBrowseRowsAfterResult(result: FetchState) {

        when (result) {
            is FetchState.Error -> mutableState.value =
                mutableState.value.copy(
                    browseTabState = RetailUIState.TabState.ErrorTabState(
                        result.error as ErrorResponseDTO
                    )
                )

            FetchState.Complete,
            is FetchState.Loading -> Unit


            is FetchState.Fetched -> {
                // A fetched response with null data is dropped without changing the state.
                if ((result.result as RetailResponseDTO).data != null) {
                    updateBrowseRows(result.result as RetailResponseDTO)
                }
            }
        }

    }

    private fun updateBrowseRows(
        result: RetailResponseDTO
    ) {
        val currentState = state.value.browseTabState

        // Merges only into a tab already showing TabData. If the tab is loading, empty or in
        // error, the page is discarded.
        if (currentState is RetailUIState.TabState.TabData) {
            val updatedState = currentState.mergeRetailState(result)
            val uiState = state.value.copy(browseTabState = updatedState)
            mutableState.value = uiState
        }
    }

    /**
     * Pages through categoriesTabUseCase, and its results update categoryTabState. Cursors are
     * de-duplicated through loadingDealsNext.
     */
    fun loadDealsRowsAfter(
        storeId: Int,
        rowsAfter: String,
    ) {
        if (!loadingDealsNext.contains(rowsAfter)) {
            loadingDealsNext.add(rowsAfter)

            viewModelScope.launch {
                categoriesTabUseCase.loadCategories(
                    this,
                    categoryId = storeId,
                    rowsAfter = rowsAfter,
                    onResult = { result ->
                        onDealsRowsAfterResult(result)
                    }
                )
            }
        }
    }

    /**
     * Same handling as onBrowseRowsAfterResult, applied to categoryTabState.
     */
    private fun onDealsRowsAfterResult(result: FetchState) {
        when (result) {
            is FetchState.Error -> mutableState.value =
                mutableState.value.copy(
                    categoryTabState = RetailUIState.TabState.ErrorTabState(
                        result.error as ErrorResponseDTO
                    )
                )

            FetchState.Complete,
            is FetchState.Loading -> Unit


            is FetchState.Fetched -> {
                if ((result.result as RetailResponseDTO).data != null) {
                    updateDealsRows(result.result as RetailResponseDTO)
                }
            }
        }
    }

    private fun updateDealsRows(
        result: RetailResponseDTO
    ) {
        // As in updateBrowseRows, the page is merged only when the categories tab already holds
        // TabData.
        val currentState = state.value.categoryTabState

        if (currentState is RetailUIState.TabState.TabData) {
            val updatedState = currentState.mergeRetailState(result)
            val uiState = state.value.copy(categoryTabState = updatedState)
            mutableState.value = uiState
        }
    }

    /**
     * Suspends while the tracker sends the event through sendSuspendingBrazeEvent.
     */
    suspend fun sendTapSearchEvent(event: TapSearchFieldRetailStoreEvent) {
        tabRequests.sendSuspendingBrazeEvent(event)
    }

    /**
     * Store name and vertical are read when the coroutine runs. With no store loaded, both are
     * sent as empty strings.
     */
    fun sendStoreAnalytics() {
        viewModelScope.launch {

            sendTapSearchEvent(
                TapSearchFieldRetailStoreEvent(
                    storeID = state.value.storeID,
                    storeName = state.value.store?.name.orEmpty(),
                    vertical = state.value.store?.vertical.orEmpty(),
                )
            )
        }
    }

    suspend fun handleRowEvent(event: ViewMerchandisingCampaignFirebaseEvent) {
        tabRequests.sendSuspendingAccountEvent(event)
    }

    /**
     * The campaign ID is marked before the send is launched, so a second call for the same
     * campaign on the same tab returns at once, even if the first send has not finished. On
     * CATEGORIES, the map has no set, the lookup gives null, the check never matches and each call
     * is sent.
     */
    fun onRowEvent(event: ViewMerchandisingCampaignFirebaseEvent) {
        val seen = seenRowEvents[state.value.currentTab]
        if (seen?.contains(event.campaignId) == true) return

        seenRowEvents[state.value.currentTab]?.add(event.campaignId)
        viewModelScope.launch { handleRowEvent(event) }
    }

    fun loadCart(
        onExpiredCartDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit,
        onCartLoaded: () -> Unit = {}
    ) {
        // Clears the cart state, then fires the cart request.
        reloadCartData()
        // The cart path is fixed. The store name comes from state and is an empty string when no
        // store is selected. The loading callback is empty, so this screen shows nothing while the
        // cart loads.
        loadCartWithCallbacks(
            getCartHref = "/restaurant/v3/cart",
            storeName = state.value.store?.name.orEmpty(),
            onLoading = {},
            onCartLoaded = onCartLoaded,
            onExpiredDialogEvent = onExpiredCartDialogEvent
        )
    }

    /**
     * Reloads one tab, by default the one on screen. The cart is reloaded only when isCartError is
     * true, and only then is onExpiredCartDialogEvent used. The tab's result still passes through
     * rebuildTabs, so it is built only once the cart condition there holds.
     */
    fun loadTab(
        tab: LandingTab = state.value.currentTab,
        isCartError: Boolean = false,
        onExpiredCartDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit
    ) {
        when (tab) {
            LandingTab.BROWSE -> loadBrowseTab(state.value.storeID)
            LandingTab.CATEGORIES -> loadCategoriesTab(state.value.storeID)
            LandingTab.DEALS -> loadDealsTab(state.value.storeID)
        }

        if (isCartError) {
            loadCart(onExpiredCartDialogEvent)
        }
    }

    /**
     * Forwards every argument unchanged to cartDelegateImpl.
     */
    override fun addItemToCart(
        createCartHref: String,
        storeID: Int,
        item: CreateCartRequestDTO.Item,
        address: AddressDTO,
        menuID: Int,
        cartType: String,
        onErrorCallback: () -> Unit,
        onSuccessCallback: (RestaurantCartDTO) -> Unit,
    ) {
        cartDelegateImpl.addItemToCart(
            createCartHref,
            storeID,
            item,
            address,
            menuID,
            cartType,
            onErrorCallback,
            onSuccessCallback
        )
    }

    /**
     * Returns the launched Job, which handleCartEvent does not wait on, so the save runs alongside
     * the cart event.
     */
    private fun saveLastCartVertical(context: Context) =
        viewModelScope.launch {
            EventRepository.instance
                .saveLastCartVertical(context, SearchCategory.SHOPS.key)
        }

    /**
     * Loads more components for one browse row, once per rowId + componentId key. Example: rowId
     * "r1" with componentId "c2" gives key "r1c2", and with a null componentId the key is
     * "r1null".
     */
    fun loadBrowseRowComponents(
        storeId: Int,
        rowId: String,
        componentId: String?
    ) {
        if (!loadingRowIds.contains(rowId + componentId)) {
            loadingRowIds.add(rowId + componentId)
            viewModelScope.launch {
                browseTabRowsUseCase.fetchRestaurants(
                    this,
                    id = storeId,
                    rowId = rowId,
                    componentId = componentId,
                    onResult = { result -> onBrowseRowComponentsResult(rowId, result) })

            }
        }
    }

    /**
     * On success, the new components are appended to that row through updateRowTabState. An error
     * replaces the whole browse tab with ErrorTabState.
     */
    private fun onBrowseRowComponentsResult(rowId: String, result: FetchState) {
        when (result) {
            is FetchState.Error -> mutableState.value =
                mutableState.value.copy(
                    browseTabState = RetailUIState.TabState.ErrorTabState(
                        result.error as ErrorResponseDTO
                    )
                )

            is FetchState.Loading -> Unit
            is FetchState.Fetched -> {
                if ((result.result as RetailResponseDTO).data != null) {
                    updateRowTabState(
                        rowId,
                        result.result as RetailResponseDTO,
                        state.value.browseTabState,
                        LandingTab.BROWSE
                    )
                }
            }

            FetchState.Complete -> Unit
        }
    }

    /**
     * Same guard as loadBrowseRowComponents, sharing loadingRowIds, so a browse and a deals
     * request with the same rowId and componentId share one key.
     */
    fun loadDealsRowComponents(
        storeId: Int,
        rowId: String,
        componentId: String?
    ) {
        if (!loadingRowIds.contains(rowId + componentId)) {
            loadingRowIds.add(rowId + componentId)

            viewModelScope.launch {
                dealsTabRowsUseCase.loadProductList(
                    this,
                    categoryId = storeId,
                    rowId = rowId,
                    componentId = componentId,
                    onResult = { result -> onDealsRowComponentsResult(rowId, result) })
            }
        }
    }

    /**
     * Same as onBrowseRowComponentsResult, writing dealsTabState and passing LandingTab.DEALS.
     */
    private fun onDealsRowComponentsResult(rowId: String, result: FetchState) {
        when (result) {
            is FetchState.Error -> mutableState.value =
                mutableState.value.copy(
                    dealsTabState = RetailUIState.TabState.ErrorTabState(
                        result.error as ErrorResponseDTO
                    )
                )

            is FetchState.Loading -> Unit
            is FetchState.Fetched -> {
                if ((result.result as RetailResponseDTO).data != null) {
                    updateRowTabState(
                        rowId,
                        result.result as RetailResponseDTO,
                        state.value.dealsTabState,
                        LandingTab.DEALS
                    )
                }
            }

            FetchState.Complete -> Unit
        }
    }

    /**
     * Appends a fetched row's components to the row rowId of a tab. It first copies the tab's
     * payload map, components, page, cart and picker flag. It then adds payloads from the response
     * row whose id is not already in that row and writes that row's list back. It updates the row
     * node's column pageInfo and stores the result through applyTabState.
     */
    private fun updateRowTabState(
        rowId: String,
        dto: RetailResponseDTO,
        tabState: RetailUIState.TabState?,
        currentTab: LandingTab
    ) {
        val components: MutableList<RetailResponseDTO.Node> = mutableListOf()
        val payloads: MutableList<RetailComponentPayload> = mutableListOf()
        val allComponentsIds = hashSetOf<String>()
        var payloadHashMap: HashMap<String, List<RetailComponentPayload>>? = null

        var currentPage: PageInfo? = null
        var updatedCart: CartContainer? = null
        var updatedQtyPickerEnabled = false

        // When the tab is not TabData, payloadHashMap stays null and the new payloads are not
        // stored. In that case applyTabState writes a TabData with no components, null page, null
        // cart and the picker off.
        if (tabState is RetailUIState.TabState.TabData) {
            // Copying the map keeps the TabData already in state unchanged until applyTabState
            // replaces it.
            payloadHashMap = tabState.payloads?.let { HashMap(it) }
            payloadHashMap?.get(rowId)?.let { payloads.addAll(it) }
            // Only ids from this row are checked. Example: the row holds payloads a and b and the
            // response brings a and c, so only c is appended, giving a, b, c.
            payloadHashMap?.get(rowId)?.mapNotNull { it.id }?.let { allComponentsIds.addAll(it) }
            tabState.components?.let { components.addAll(it) }
            currentPage = tabState.page
            updatedCart = tabState.cart
            updatedQtyPickerEnabled = tabState.isQtyPickerEnabled

        }

        dto.data?.store?.row?.columns?.edges?.forEach { edge ->
            edge.node?.payload?.let {
                if (!allComponentsIds.contains(it.id)) {
                    payloads += it
                }
            }
        }
        payloadHashMap?.set(rowId, payloads)
        // Only the first node whose id matches rowId is updated. If the response has no pageInfo,
        // the row keeps its old one.
        dto.data?.store?.row?.columns?.pageInfo?.let { pageInfo ->
            for (i in components.indices) {
                if (components[i].id == rowId) {
                    components[i] = components[i].copy(
                        columns = components[i].columns?.copy(pageInfo = pageInfo)
                    )
                    break
                }
            }
        }

        applyTabState(
            page = currentPage,
            components = components,
            unionPayloads = payloadHashMap,
            cart = updatedCart,
            updatedQtyPickerEnabled,
            currentTab = currentTab
        )
    }

    /**
     * Writes a fresh TabData for BROWSE or DEALS. For CATEGORIES nothing is written, so cart syncs
     * and row updates routed here leave that tab unchanged.
     */
    private fun applyTabState(
        page: PageInfo?,
        components: List<RetailResponseDTO.Node>?,
        unionPayloads: HashMap<String, List<RetailComponentPayload>>?,
        cart: CartContainer?,
        isQtyPickerEnabled: Boolean,
        currentTab: LandingTab
    ) {

        when (currentTab) {
            LandingTab.BROWSE -> {
                mutableState.value =
                    mutableState.value.copy(
                        browseTabState = RetailUIState.TabState.TabData(
                            page = page,
                            components = components,
                            payloads = unionPayloads,
                            isQtyPickerEnabled = isQtyPickerEnabled,
                            cart = cart
                        )
                    )
            }

            LandingTab.DEALS -> {
                mutableState.value =
                    mutableState.value.copy(
                        dealsTabState = RetailUIState.TabState.TabData(
                            page = page,
                            components = components,
                            payloads = unionPayloads,
                            isQtyPickerEnabled = isQtyPickerEnabled,
                            cart = cart
                        )
                    )
            }

            else -> {
                // no-op
            }
        }
    }

    /**
     * currentTab is read by onRowEvent, by loadTab's default argument and by applyCartToTabState.
     */
    fun selectTab(tab: LandingTab) {
        mutableState.value = mutableState.value.copy(currentTab = tab)
    }

    /**
     * Asks the delegate to clear its cart state. loadCart calls this before each new cart request.
     */
    fun reloadCartData() {
        cartDelegateImpl.clearZenteVikState()
    }

    /**
     * Removes every occurrence of offerID. An ID not in the list leaves the list as it was, but
     * the state is still written.
     */
    fun removeCartOffer(offerID: Int) {
        val updatedItems = state.value.itemWithCartError.filterNot { it == offerID }
        mutableState.value = mutableState.value.copy(itemWithCartError = updatedItems)
    }


    /* ------------------------------------------------------------------
     * Cart handling
     * ------------------------------------------------------------------ */
    fun updateCart(cartDTO: RestaurantCartDTO) {
        // handleCartResult calls this with each successful cart response, before the success
        // callback runs.
        cartDelegateImpl.updateLocalCart(cartDTO)
    }

    /**
     * A fetched cart is applied to the current tab. On a cart error with a non-null error body,
     * the cart held in RestaurantCartRepository.cartResponse is applied instead.
     */
    private fun syncCartState() {
        ((getCartState() as? FetchState.Fetched)?.result as RestaurantCartDTO?)?.let { cart ->
            applyCartToTabState(cart)
        }

        (getCartState() as? FetchState.Error)?.let { error ->
            error.error?.let {
                // Serializing to JSON and parsing back builds a new RestaurantCartDTO from that
                // value's fields. If cartResponse holds null, Gson turns it into "null" and parses
                // it back to null, which applyCartToTabState accepts.
                val gson = Gson()
                applyCartToTabState(
                    gson.fromJson(
                        gson.toJson(RestaurantCartRepository.getInstance().cartResponse.value),
                        RestaurantCartDTO::class.java
                    )
                )
            }
        }
    }

    /**
     * Refreshes the tab picked by selectTabState, keeping its page, components, payloads and
     * picker flag while swapping in the cart items with a fresh cartUpdateTime. A null cart gives
     * a container with null items. A tab that is not TabData is left alone.
     */
    private fun applyCartToTabState(cart: RestaurantCartDTO?) {
        cart?.let { updateCartItems(it.items) }

        when (val currentState = state.value.selectTabState()) {
            is RetailUIState.TabState.TabData -> {
                applyTabState(
                    page = currentState.page,
                    components = currentState.components ?: emptyList(),
                    unionPayloads = currentState.payloads,
                    cart = CartContainer(
                        items = cart?.items?.map {
                            CartContainer.CartItem(
                                offerId = it.offerId,
                                quantity = it.quantity
                            )
                        },
                        cartUpdateTime = System.currentTimeMillis()
                    ),
                    isQtyPickerEnabled = currentState.isQtyPickerEnabled,
                    currentTab = state.value.currentTab
                )
            }

            else -> return
        }
    }

    /**
     * rebuildTabs, applyCartToTabState and handleCartResult call this, so the delegate's item list
     * follows the latest cart seen here.
     */
    fun updateCartItems(cartItems: List<CartItemDTO>) {
        cartDelegateImpl.setCartItems(cartItems)
    }

    /**
     * Receives the delegate's add-to-cart results. Loading and Error set the repository's
     * cartUpdating flag through postValue, which delivers the value on the main thread. Error
     * passes the friendlyMessage, which may be null, to onErrorCallback, and nothing happens if
     * the callback itself is null.
     */
    private fun handleCartResult(
        isCreateCart: Boolean,
        result: FetchState,
        onSuccessCallback: (result: RestaurantCartDTO) -> Unit,
        onErrorCallback: Consumer<String?>?,
    ) {
        when (result) {
            is FetchState.Error -> {
                RestaurantCartRepository.getInstance().cartUpdating.postValue(false)
                onErrorCallback?.accept((result.error as ErrorResponseDTO).error?.friendlyMessage)

            }

            is FetchState.Loading -> {
                RestaurantCartRepository.getInstance().cartUpdating.postValue(true)
            }

            is FetchState.Fetched -> {
                updateCart(result.result as RestaurantCartDTO)
                onSuccessCallback.invoke(result.result as RestaurantCartDTO)
                if (isCreateCart) {
                    // Only a newly created cart gets its delivery type set. The empty lambda
                    // ignores the completion.
                    RestaurantCartRepository.getInstance().setDeliveryType("delivery") {}
                }
                (getCartState() as? FetchState.Fetched)?.let {
                    updateCartItems((it.result as RestaurantCartDTO).items)
                }
            }

            FetchState.Complete -> {
            }
        }
    }
}
