/*
 * Drives a retail category screen: it loads a category's content as either swimlane rows or a
 * product grid, merges that content with the shopper's cart, and publishes the result as one
 * immutable RetailSublistUIState through a StateFlow. Content loaders and the cart delegate each
 * report FetchState values through callbacks. Content results are stored in fields, and
 * handleCartAndCategoryResults renders only once both content and cart are usable, so it is called
 * from the content callbacks, the cart-loaded callback and the cart observer alike. Paging
 * requests are deduplicated by key sets, and grid pages accumulate until a new view target resets
 * them.
 */
package app.retail.category

import analytics11.TapSearchFieldRetailStoreEvent
import analytics5.CartAnalyticsTracker
import android.content.Context
import androidx.core.util.Consumer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.listing.LogEvent
import app.fetch.FetchState
import app.model2.SearchCategory
import app.productdetail.LandingViewEvent
import app.retail.CategoryListLoader
import app.retail.CategorySiblingsLoader
import app.retail.ProductLoader
import app.retail.cart.CartDelegate
import app.retail.cart.ZenteVikManager
import app.retail.pdp.RetailSublistUIState
import app.retail.pdp.RetailSublistUIState.ContentState
import app.swimlane.CartContainer
import app.swimlane.SwimlaneLayout
import app.swimlane.SwimlaneType
import app.ui2.extractProducts
import com.google.gson.Gson
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.restaurant_cart.CartItemDTO
import com.galvevo.domain.model.restaurant_cart.RestaurantCartDTO
import com.galvevo.domain.model.retail.CreateCartRequestDTO
import com.galvevo.domain.model.retail.PageInfo
import com.galvevo.domain.model.retail.ProductGridViewResponseDTO
import com.galvevo.domain.model.retail.RetailCategorySiblingResponseDTO
import com.galvevo.domain.model.retail.RetailResponseDTO
import com.galvevo.domain.model.retail.components.ProductSwimlaneItemDTO
import com.galvevo.domain.model.retail.components.RetailComponentPayload
import com.galvevo.domain.model.retail.extensions.getUpdatedPayloadHashMapFromComponents
import com.galvevo.domain.model.retail.extensions.mapSwimlaneNodes
import com.galvevo.domain.model.retail.extensions.mergeComponents
import com.galvevo.domain.model.retail.extensions.mergePageInfo
import com.galvevo.domain.model.retail.extensions.getPageInfo
import com.galvevo.domain.model.retail.extensions.getPayloads
import com.galvevo.food.core.repositories.EventRepository
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.ui.detail.retail.fragment.CartAlertFragment
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Cart operations of CartDelegate are forwarded to cartDelegateImpl by Kotlin delegation; methods
 * overridden below bypass that forwarding.
 */
class CategoryViewModel(
    private val getCategorySiblingsUseCase: CategorySiblingsLoader,
    private val getSublistCategoriesRowsUseCase: ProductLoader,
    private val getCategoriesProductGridUseCase: CategoryListLoader,
    private val cartDelegateImpl: ZenteVikManager,
) : ViewModel(), CartDelegate by cartDelegateImpl {

    private val cartAnalyticsTracker = CartAnalyticsTracker()

    /**
     * Every update replaces the whole state with a copy, so collectors of uiStateFlow always see a
     * complete snapshot.
     */
    private val uiState = MutableStateFlow(RetailSublistUIState())
    val uiStateFlow: StateFlow<RetailSublistUIState> = uiState.asStateFlow()

    /**
     * All grid payloads loaded so far, across pages, in arrival order; emptied only by
     * resetPendingState.
     */
    private val productGridItems = mutableListOf<RetailComponentPayload>()
    /**
     * Keys of rowID plus column cursor already requested by loadRowPage, so each row page is
     * fetched at most once.
     */
    private val loadedRowIds = mutableSetOf<String>()
    /**
     * Keys of rows-page requests already sent by loadMoreRows; cleared whenever loadCategoryRows
     * starts a fresh category.
     */
    private val loadedCategoryRequests = mutableSetOf<String>()

    /**
     * Latest FetchState from the category rows loader, including Loading and Error, so only a
     * current Fetched value is ever rendered.
     */
    private var categorySuccessResult: FetchState? = null
    /**
     * Holds the latest product grid FetchState, set by onCategoryProductsResult, not the cart
     * result.
     */
    private var cartSuccessResult: FetchState? = null
    /**
     * The rows result last turned into a CategoryView, compared by identity so a repeat call only
     * refreshes the cart.
     */
    private var appliedCategoryResult: FetchState? = null
    /**
     * The grid result last appended to productGridItems, compared by identity so one page is never
     * appended twice.
     */
    private var appendedGridResult: FetchState? = null

    init {
        // Registers three callbacks with the cart delegate: one re-runs the combined cart and
        // content rendering, one syncs cart items into the visible content, and one handles
        // results of cart mutations.
        cartDelegateImpl.observeCartState(
            { handleCartAndCategoryResults() },
            { syncCartState() }
        ) { isCreateCart, result, onSuccessCallback, onErrorCallback ->
            handleCartResult(isCreateCart, result, onSuccessCallback, onErrorCallback)
        }
    }


    private fun applyCartItemErrors(itemsWithCartError:List<Int>){
        uiState.value = uiState.value.copy(
            itemWithCartError = itemsWithCartError
        )
    }


    /**
     * Error clears the shared cartUpdating flag and passes the server's friendly message to the
     * caller; Loading sets the flag; Fetched stores the cart, notifies the caller, sets delivery
     * type for newly created carts, and pushes the delegate's current cart items.
     */
    private fun handleCartResult(isCreateCart:Boolean,result: FetchState,  onSuccessCallback: (RestaurantCartDTO) -> Unit, onErrorCallback: Consumer<String?>?) {
        when (result) {
            is FetchState.Error ->  {
                RestaurantCartRepository.getInstance().cartUpdating.postValue(false)
                // The error is cast to ErrorResponseDTO, so any other error type throws here.
                onErrorCallback?.accept((result.error as ErrorResponseDTO).error?.friendlyMessage)
            }
            FetchState.Loading ->  RestaurantCartRepository.getInstance().cartUpdating.postValue(true)
            FetchState.Complete ->{}
            is FetchState.Fetched -> {
                val cartResult = result
                saveCart(cartResult.result as RestaurantCartDTO)
                onSuccessCallback(cartResult.result as RestaurantCartDTO)
                if(isCreateCart)
                    RestaurantCartRepository.getInstance().setDeliveryType(
                        "delivery"
                    ) {}

                // Re-reads the delegate's stored result rather than using cartResult, so items are
                // only set when the delegate currently holds a Fetched cart.
                val items = getCartResult()

                if(items is FetchState.Fetched)
                    setCartItems((items.result as RestaurantCartDTO).items)
            }
        }
    }
    /**
     * Cart related fun's
     */

    fun getCartResult() : FetchState? {
        return cartDelegateImpl.getCartUpdateResult()
    }


    /**
     * Keeps the badge quantities on screen in line with the cart: a fetched cart is used directly,
     * and after a cart error the repository's last known cart is shown instead.
     */
    private fun syncCartState() {
        val cartResult = getCartResult()
        if (cartResult is FetchState.Fetched) {
            (cartResult.result as RestaurantCartDTO?)?.let { updateCartItemsInState(it) }
        }
        (getCartResult() as? FetchState.Error)?.takeIf { it.error != null }?.let {
            // Round-tripping through Gson yields a separate RestaurantCartDTO instance; a null
            // repository value comes back as null, which updateCartItemsInState accepts.
            val gson = Gson()
            val copyCart= gson.fromJson(gson.toJson(RestaurantCartRepository.getInstance().cartResponse.value), RestaurantCartDTO::class.java);
            updateCartItemsInState(copyCart)
        }
    }

    /**
     * Only CategoryView and GridView carry a cart; in loading, empty or error states the items are
     * still forwarded to the delegate but the UI state is left unchanged.
     */
    private fun updateCartItemsInState(cart: RestaurantCartDTO?) {
        cart?.let { setCartItems(it.items) }
        val state = uiState.value.contentState
        if (state is ContentState.CategoryView) {
            // Items map to offerId and quantity pairs; a null cart gives a null item list, and the
            // timestamp changes on every call.
            uiState.value = uiState.value.copy(
                contentState = state.copy(
                    cart = CartContainer(
                        items = cart?.items?.map {
                            CartContainer.CartItem(
                                offerId = it.offerId,
                                quantity = it.quantity
                            )
                        },
                        cartUpdateTime = System.currentTimeMillis()
                    )
                )
            )
        } else if (state is ContentState.GridView) {
            uiState.value = uiState.value.copy(
                contentState = state.copy(
                    cart = CartContainer(
                        items = cart?.items?.map {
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
    }


    /**
     * Turns a fetched rows response into a CategoryView, or EmptyState when nothing displayable
     * came back.
     */
    private fun applySwimlaneResult(categoryScreenSuccessResult: FetchState.Fetched,cartSuccessResult: FetchState.Fetched?){
        // When re-rendering the same result object, for example after a cart change, the existing
        // components are kept and only the cart is refreshed.
        if (categoryScreenSuccessResult === appliedCategoryResult && uiState.value.contentState is ContentState.CategoryView) {
            updateCartItemsInState(cartSuccessResult?.result as RestaurantCartDTO?)
            return
        }
        appliedCategoryResult = categoryScreenSuccessResult
        val swimlaneNodes = (categoryScreenSuccessResult.result as RetailResponseDTO).mapSwimlaneNodes()
        // At least one node must have a type SwimlaneType recognizes and at least one column edge;
        // e.g. nodes A (known type, 3 edges) and B (unknown type) give a CategoryView with both A
        // and B as components.
        if (swimlaneNodes.isNotEmpty() && swimlaneNodes.any {
                it.type?.let { type ->
                    with(SwimlaneType) { type.fromCode() }
                } != null && !it.columns?.edges.isNullOrEmpty()
            }) {
            val payloads = HashMap<String, List<RetailComponentPayload>>()

            // Payloads are keyed by swimlane id; nodes without an id stay in components but get no
            // payload entry.
            swimlaneNodes.forEach { swimlane ->
                swimlane.id?.let { id ->
                    payloads[id] = swimlane.getPayloads()
                }
            }

            uiState.value = uiState.value.copy(
                contentState = ContentState.CategoryView(
                    page = (categoryScreenSuccessResult.result as RetailResponseDTO).data?.store?.rows?.pageInfo,
                    components = swimlaneNodes,
                    payloads = payloads,
                    isQtyPickerEnabled = (categoryScreenSuccessResult.result as RetailResponseDTO).data?.store?.config?.enableQuantityPicker ?: false,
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
        }else{
            uiState.value = uiState.value.copy(
                contentState = ContentState.EmptyState
            )
        }
    }

    /**
     * Appends a grid page to the accumulated items and shows all of them as a GridView, or
     * EmptyState when none are products.
     */
    private fun applyProductGridResult(gridScreenSuccessResult: FetchState.Fetched,cartSuccessResult: FetchState.Fetched?)
    {
        // Each grid page's items are added once and accumulate; only resetPendingState empties the list.
        if (gridScreenSuccessResult !== appendedGridResult) {
            appendedGridResult = gridScreenSuccessResult
            productGridItems += (gridScreenSuccessResult.result as ProductGridViewResponseDTO).extractProducts()
        }
        // The check looks only at ProductSwimlaneItemDTO entries, but payloads below keeps every
        // accumulated item; e.g. pages of 10 and 8 items show 18 payloads.
        val products = productGridItems.filterIsInstance<ProductSwimlaneItemDTO>()

        if (products.isNotEmpty()) {
            uiState.value = uiState.value.copy(
                contentState = ContentState.GridView(
                    page = (gridScreenSuccessResult.result as ProductGridViewResponseDTO).data?.store?.productGridView?.rows?.pageInfo,
                    payloads = productGridItems,
                    isQtyPickerEnabled = (gridScreenSuccessResult.result as ProductGridViewResponseDTO).data?.store?.config?.enableQuantityPicker ?: false,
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
        } else {
            uiState.value = uiState.value.copy(
                contentState = ContentState.EmptyState
            )
        }
    }

    /**
     * Central gate that combines the cart state with whichever content result is pending; it runs
     * from the content callbacks and from cart callbacks, so whichever arrives last triggers
     * rendering.
     */
    private fun handleCartAndCategoryResults() {
        val cart = getCartResult() as? FetchState.Fetched
        val cartError = getCartResult() as? FetchState.Error
        val categoryResult = categorySuccessResult as? FetchState.Fetched
        val gridResult = cartSuccessResult as? FetchState.Fetched

        when {
            (cart == null && (cartError?.error as ErrorResponseDTO?)?.error?.httpResponseCode != 401) && cartError != null -> {
                uiState.value = uiState.value.copy(
                    contentState = ContentState.Error(
                        cartError.error as ErrorResponseDTO
                    )
                )
            }

            // A cart error with code 401 still lets the screen render once the cart is ready
            (cart != null || (cartError?.error as ErrorResponseDTO?)?.error?.httpResponseCode == 401) && isCartReady() -> {
                cart?.let { setCartItems((it.result as RestaurantCartDTO).items) }
                // If both results are pending, the grid is applied after the rows view and its
                // state replaces it.
                categoryResult?.let { applySwimlaneResult(it,cart) }
                gridResult?.let { applyProductGridResult(it,cart) }
            }
        }
    }

    

    /**
     * All result handling fun's
     * */

    private fun onCategoryRowsResult(categoryScreenSuccessResult:FetchState){
        // Stored before branching so a later Loading or Error clears any earlier Fetched value
        // from rendering.
        categorySuccessResult = categoryScreenSuccessResult
        when (categoryScreenSuccessResult) {
            is FetchState.Error -> {
                uiState.value = uiState.value.copy(
                    contentState = ContentState.Error(categoryScreenSuccessResult.error as ErrorResponseDTO)
                )
            }
            FetchState.Loading -> {
                uiState.value = uiState.value.copy(
                    contentState = ContentState.CategoryLoading
                )
            }
            is FetchState.Fetched -> handleCartAndCategoryResults()
            FetchState.Complete -> {}
        }

    }

    /**
     * A null nextAPI means the first page; later pages are appended by applyProductGridResult.
     */
    private fun onCategoryProductsResult(nextAPI: String? = null,categoryProductsSuccessResult:FetchState){
        cartSuccessResult = categoryProductsSuccessResult
        when (categoryProductsSuccessResult) {
            is FetchState.Error -> {
                uiState.value = uiState.value.copy(
                    contentState = ContentState.Error(categoryProductsSuccessResult.error as ErrorResponseDTO)
                )
            }
            FetchState.Loading -> {
                // Only the first page shows a loading screen, so the already visible grid stays on
                // screen while more pages load.
                if (nextAPI == null) {
                    uiState.value = uiState.value.copy(
                        contentState = ContentState.GridLoading
                    )
                }
            }
            is FetchState.Fetched -> {
                handleCartAndCategoryResults()
            }
            FetchState.Complete -> {}
        }
    }

    /**
     * Siblings feed the category switcher; failures and loading are ignored and keep the previous
     * list, and a null list becomes empty.
     */
    private fun onCategorySiblingsResult(categorySiblingsSuccessResult:FetchState){
        when(categorySiblingsSuccessResult){
            is FetchState.Error -> {}
            FetchState.Loading -> {}
            is FetchState.Fetched -> {
                uiState.value = uiState.value.copy(
                    siblings = (categorySiblingsSuccessResult.result as RetailCategorySiblingResponseDTO).data?.store?.categoryView?.siblings ?: emptyList()
                )
            }
            FetchState.Complete -> {}
        }
    }

    /**
     * Appends the next page of rows to an existing CategoryView; results arriving in any other
     * state are dropped, but an error replaces the whole content.
     */
    private fun onRowsPageResult(categoryScreenSuccessResult:FetchState){
        if (categoryScreenSuccessResult is FetchState.Fetched) {
            val currentContentState = uiState.value.contentState
            if (currentContentState is ContentState.CategoryView) {
                val result = categoryScreenSuccessResult

                uiState.value = uiState.value.copy(
                    contentState = currentContentState.copy(
                        page = currentContentState.page.mergePageInfo(
                            (result.result as RetailResponseDTO).getPageInfo()
                        ),
                        components = currentContentState.components.mergeComponents(
                            (result.result as RetailResponseDTO).mapSwimlaneNodes()
                        ),
                        payloads = currentContentState.payloads.getUpdatedPayloadHashMapFromComponents(
                            (result.result as RetailResponseDTO).mapSwimlaneNodes()
                        ),
                        cart = currentContentState.cart,
                        isQtyPickerEnabled = currentContentState.isQtyPickerEnabled
                    )
                )
            }
        } else if (categoryScreenSuccessResult is FetchState.Error) {
            uiState.value = uiState.value.copy(
                contentState = ContentState.Error(categoryScreenSuccessResult.error as ErrorResponseDTO)
            )
        }

    }

    /**
     * Handles the next page of columns for one row; errors and responses without data are ignored
     * and leave the row as it is.
     */
    private fun onRowPageResult(rowID:String,rowSuccessResult:FetchState){
        when(rowSuccessResult){
            is FetchState.Error -> {}
            FetchState.Loading -> {}
            is FetchState.Fetched -> {
                val rowResult = rowSuccessResult.result as RetailResponseDTO
                if (rowResult.data != null) {
                    updateRowColumns(rowID, rowResult)
                }
            }
            FetchState.Complete -> {}
        }
    }

    /**
     * Appends the newly loaded columns of one row to the category view,
     * skipping payloads that are already shown, and updates the row's page info.
     */
    private fun updateRowColumns(rowId: String, result: RetailResponseDTO) {
        val components = ArrayList<RetailResponseDTO.Node>()
        var updatedPayloads: HashMap<String, List<RetailComponentPayload>>? = null
        val rowPayloads = ArrayList<RetailComponentPayload>()
        // Ids of payloads already shown in this row; e.g. existing ids a, b plus incoming b, c
        // leave the row as a, b, c.
        val loadedPayloadIds = HashSet<String>()
        val categoryView = uiStateFlow.value.contentState as? ContentState.CategoryView
        val cart = (uiStateFlow.value.contentState as? ContentState.CategoryView)?.cart
        var qtyPickerEnabled = false
        var page: PageInfo? = null
        if (categoryView != null) {
            // Copies the map so the current state object is not mutated before the new state is
            // published.
            updatedPayloads = categoryView.payloads?.let { HashMap(it) }
            updatedPayloads?.let { payloads ->
                rowPayloads.addAll(payloads[rowId] ?: emptyList())
                loadedPayloadIds.addAll(payloads[rowId]?.mapNotNull { it.id } ?: emptyList())
            }
            qtyPickerEnabled = categoryView.isQtyPickerEnabled
            categoryView.components?.forEach { components.add(it) }
            page = categoryView.page
        }
        result.data?.store?.row?.columns?.edges?.forEach { edge ->
            edge.node?.payload?.let { payload ->
                if (!loadedPayloadIds.contains(payload.id)) {
                    rowPayloads.add(payload)
                }
            }
        }
        updatedPayloads?.put(rowId, rowPayloads)
        // Only the first component whose id matches gets the new column page info, which carries
        // the row's next cursor.
        result.data?.store?.row?.columns?.pageInfo?.let { pageInfo ->
            for (index in components.indices) {
                if (components[index].id == rowId) {
                    components[index] = components[index].copy(
                        columns = components[index].columns?.copy(pageInfo = pageInfo)
                    )
                    break
                }
            }
        }
        uiState.value = uiState.value.copy(
            contentState = ContentState.CategoryView(
                page = page,
                components = components,
                payloads = updatedPayloads,
                isQtyPickerEnabled = qtyPickerEnabled,
                cart = cart
            )
        )
    }

    /**
     * Drops accumulated grid items and pending content results so a new view target does not
     * render data from the previous one.
     */
    private fun resetPendingState(){
        productGridItems.clear()
        categorySuccessResult = null
        cartSuccessResult = null
    }

    /**
     * All API loaders below
     * */

    fun loadCategoryRows(storeId: Int, categoryID: String) {
        // A new category starts with no recorded row-page requests, so its pages can be fetched
        // again.
        loadedCategoryRequests.clear()

        viewModelScope.launch {
            // The launched coroutine is passed as scope, and every state the loader reports goes
            // to onCategoryRowsResult.
            getSublistCategoriesRowsUseCase.fetchCategory(
                scope = this,
                retailId = storeId,
                categoryID = categoryID
            ) { result -> onCategoryRowsResult(result) }
        }
    }

    /**
     * nextAPI is the grid page cursor; leave it null for the first page.
     */
    fun loadCategoryProductGrid(storeId: Int, categoryID: String, nextAPI: String? = null) {
        viewModelScope.launch {
            getCategoriesProductGridUseCase.loadCategories(
                scope = this,
                id = storeId,
                categoryId = categoryID,
                pageCursor = nextAPI
            ) { result ->
                onCategoryProductsResult(nextAPI, result)
            }
        }
    }

    fun loadCategorySiblings(storeId: Int, id: String) {
        viewModelScope.launch {
            getCategorySiblingsUseCase.loadCategorySiblings(
                scope = this,
                id = storeId,
                categoryId = id
            ) { result -> onCategorySiblingsResult(result) }
        }
    }

    /**
     * The store is looked up from the shared shops list repository; its name is later used for
     * cart loading and analytics.
     */
    fun selectStore(id: Int) {
        uiState.value = uiState.value.copy(
            storeID = id,
            store = ShopsLandingListRepository.instance.getShop(id)
        )
    }

    fun loadCategoryScreen(
        storeId: Int,
        categoryID: String,
        viewTarget: String?,
        bannerUUID: String?,
        onExpiredCartDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit,
    ) {
        // The banner is set synchronously, before any of the parallel loads start.
        bannerUUID?.let {
            uiState.value = uiState.value.copy(
                banner = ShopsLandingListRepository.instance.getBanner(it)
            )
        }
        viewModelScope.launch {
            // Store selection, cart loading, content loading and siblings loading are started as
            // parallel children and awaited together; the cart callback re-runs
            // handleCartAndCategoryResults so content rendered before the cart arrives is merged
            // once it does.
            listOf(
                async {
                    selectStore(storeId)
                },
                async {
                    loadCart({
                        handleCartAndCategoryResults()
                    }, onExpiredCartDialogEvent)
                },
                async {
                    applyViewTarget(
                        storeID = storeId,
                        categoryID = categoryID,
                        viewTarget = viewTarget
                    )
                },
                async {
                    loadCategorySiblings(
                        storeId = storeId,
                        id = categoryID
                    )
                }
            ).awaitAll()
        }
    }


    /**
     * Saves the shops vertical in the background without waiting, then forwards the pending cart
     * event for the current store; offers that fail are recorded as cart errors in the UI state.
     */
    fun handleCartAction(
        context: Context,
        event: LandingViewEvent.PendingCartEvent,
        onLogAnalyticalEvent: (LogEvent) -> Unit,
        onClearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit
    ) {

        launchSaveLastCartVertical(context = context)

        switchCartStore(
            context = context,
            storeID = uiStateFlow.value.storeID,
            event = event,
            onLogAnalyticalEvent = onLogAnalyticalEvent,
            onClearCartDialogEvent = onClearCartDialogEvent
        ){ itemsWithCartError->
            applyCartItemErrors(itemsWithCartError)
        }
    }

    fun switchCartStore(context: Context, storeID: Int, event: LandingViewEvent.PendingCartEvent, onLogAnalyticalEvent: (LogEvent) -> Unit, onClearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,onErrorForCartItems:(List<Int>)->Unit){
        cartDelegateImpl.addItemToZenteVik(context, storeID, event, onLogAnalyticalEvent, onClearCartDialogEvent,onErrorForCartItems)
    }

    fun isCartBusy(): Boolean{
        return cartDelegateImpl.isApiDebouncerBusy()
    }

    /**
     * handleCartAndCategoryResults requires this before rendering content with a cart.
     */
    fun isCartReady(): Boolean{
        return cartDelegateImpl.hasApiDebouncer()
    }

    fun loadMoreRows( storeId: Int, categoryID: String, rowsAfter: String) {
        // Parts are joined without separators; e.g. storeId 12, category "3a" and cursor "x" give
        // "123ax".
        val key = "$storeId$categoryID$rowsAfter"
        if(!loadedCategoryRequests.contains(key)) {
            // The key is recorded before the request, so a failed page is not requested again
            // until loadCategoryRows clears the set.
            loadedCategoryRequests.add(key)

            viewModelScope.launch {
                getSublistCategoriesRowsUseCase.fetchCategory(
                    scope = this,
                    retailId = storeId,
                    categoryID = categoryID,
                    rowsAfter = rowsAfter
                ) { result ->
                    onRowsPageResult(result)
                }
            }
        }
    }

    suspend fun postAnalyticsEvent(event: TapSearchFieldRetailStoreEvent) =
        cartAnalyticsTracker.sendSuspendingBrazeEvent(event)

    /**
     * A missing store yields empty name and vertical strings in the event.
     */
    fun trackCartScreen() {
        viewModelScope.launch {
            val event = TapSearchFieldRetailStoreEvent(
                storeID = uiStateFlow.value.storeID,
                storeName = uiStateFlow.value.store?.name.orEmpty(),
                vertical = uiStateFlow.value.store?.vertical.orEmpty()
            )

            postAnalyticsEvent(event)
        }
    }




    /**
     * Clears the delegate's cart state before fetching, so earlier cart results are not reused;
     * the store name is read at call time and is empty if no store is selected yet.
     */
    fun loadCart(onCartLoaded: () -> Unit = {}, onExpiredCartDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit) {
        refreshCart()
        fetchCart(
            "/restaurant/v3/cart",
            uiStateFlow.value.store?.name.orEmpty(),
            onLoading = { },
            onCartLoaded = { onCartLoaded() },
            onExpiredDialogEvent = { expiredCartDialogModel ->
                onExpiredCartDialogEvent(
                    expiredCartDialogModel
                )
            }
        )
    }

    fun loadRowPage(storeId: Int, categoryID:String, rowID: String, rowCursor:String?) {
        // A null cursor is concatenated as the text "null"; e.g. row "r1" gives "r1null".
        val key=rowID+rowCursor
        if(!loadedRowIds.contains(key)) {
            loadedRowIds.add(key)
            viewModelScope.launch {
                getSublistCategoriesRowsUseCase.fetchCategory(
                    scope = this,
                    retailId = storeId,
                    categoryID = categoryID,
                    rowId = rowID,
                    columnsAfter = rowCursor
                ) { result ->
                    onRowPageResult(rowID, result)
                }
            }
        }
    }

    /**
     * Chooses how the category is displayed from the view target label and starts the matching
     * loader; targets that do not parse show an error screen.
     */
    fun applyViewTarget(
       storeID: Int,
       categoryID: String,
       viewTarget:String?
    ) {

        val target = viewTarget?.let { SwimlaneLayout.fromLabel(it) }
        // The selected sibling and view type are recorded before loading, so the switcher reflects
        // the new choice at once.
        uiState.value = uiState.value.copy(
            currentViewType = target,
            checkedSiblingID = categoryID
        )

        // Must run before the new load starts, otherwise results of the previous target could be
        // rendered.
        resetPendingState()
        val message="Unknown target Type: $viewTarget"
        when (target) {
            SwimlaneLayout.PRODUCT_GRID -> {
                loadCategoryProductGrid(
                    storeId = storeID,
                    categoryID = categoryID
                )
            }

            SwimlaneLayout.CATEGORY_VIEW -> {
                loadCategoryRows(
                    storeId = storeID,
                    categoryID = categoryID
                )
            }

            null -> {
                uiState.value = uiState.value.copy(
                    contentState = ContentState.Error(
                        ErrorResponseDTO(
                            Throwable(message),
                            message
                        )
                    )
                )
            }
        }
    }

    /**
     * Returns the launched Job; callers do not wait for it.
     */
    private fun launchSaveLastCartVertical(context: Context) =
        viewModelScope.launch {
            EventRepository.instance
                .saveLastCartVertical(context, SearchCategory.SHOPS.key)
        }


    fun createCart(
        createCartHref: String,
        storeID: Int,
        item: CreateCartRequestDTO.Item,
        address: AddressDTO,
        menuID: Int,
        cartType: String,
        onErrorCallback: () -> Unit,
        onSuccessCallback: (RestaurantCartDTO) -> Unit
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

    fun saveCart(cart: RestaurantCartDTO) {
        cartDelegateImpl.updateLocalCart(cart)
    }

    /**
     * Overridden explicitly so the call goes through cartDelegateImpl, the same delegate used by
     * the other cart methods.
     */
    override fun setCartItems(cartItems: List<CartItemDTO>) {
        cartDelegateImpl.setCartItems(cartItems)
    }

    fun refreshCart() {
        cartDelegateImpl.clearZenteVikState()
    }

    /** Clears the offers marked with a cart error. */
    fun clearErrors() {
        applyCartItemErrors(emptyList())
    }

    /**
     * Removes every entry equal to offerID, leaving other flagged offers in place.
     */
    fun removeErrorItem(offerID: Int) {
        uiState.value=uiState.value.copy(
            itemWithCartError = uiStateFlow.value.itemWithCartError.filter {
                it != offerID
            }
        )
    }

    fun fetchCart(
        getCartHref: String,
        storeName: String,
        onLoading: () -> Unit,
        onCartLoaded: () -> Unit,
        onExpiredDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit
    ) {
        cartDelegateImpl.loadCart(
            getCartHref,
            storeName,
            onLoading,
            onCartLoaded,
            onExpiredDialogEvent
        )
    }

}
