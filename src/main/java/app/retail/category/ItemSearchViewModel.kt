/*
 * Runs item search inside one retail store and publishes everything as a single
 * RetailStoreSearchUIState StateFlow. Typed queries become debounced page-1 searches, and later
 * pages are appended through a Paginator. Cart work goes to the ZenteVikManager delegate, which
 * calls back into handleSearchState, refreshCart and handleCartResult once init registers them.
 * Results are rendered only in handleSearchState, which merges the last search response with the
 * delegate's cart result, so either one arriving can trigger the render. setStore should run
 * before searching, because the store id and the store list feed every request and every result
 * mapping.
 */
package app.retail.category

import analytics11.SearchRetailStoreFirebaseEvent
import analytics11.ShopItemSearchPaginationFirebaseEvent
import analytics11.ViewItemSearchResultsFirebaseEvent
import analytics5.CartAnalyticsTracker
import android.content.Context
import androidx.core.util.Consumer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.listing.LogEvent
import app.fetch.FetchState
import app.paginator.Paginator
import app.productdetail.LandingViewEvent
import app.retail.cart.CartDelegate
import app.retail.cart.ZenteVikManager
import app.retail.pdp.RetailStoreSearchUIState
import app.retail.pdp.RetailStoreSearchUIState.PagingState.PagingError
import app.retail.pdp.RetailStoreSearchUIState.PagingState.PagingLoading
import app.retail.pdp.RetailStoreSearchUIState.PagingState.PagingNone
import app.retail.pdp.RetailStoreSearchUIState.SearchState.SearchDefault
import app.retail.pdp.RetailStoreSearchUIState.SearchState.SearchLoading
import app.retail.pdp.RetailStoreSearchUIState.SearchState.SearchNetworkError
import app.retail.pdp.RetailStoreSearchUIState.SearchState.SearchNoResults
import app.retail.pdp.RetailStoreSearchUIState.SearchState.SearchResults
import app.search.usecase.SearchItemFetcher
import app.search.usecase.SearchItemLauncher
import app.search2.toSearchItem
import app.swimlane.CartContainer
import com.google.gson.Gson
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.restaurant_cart.CartItemDTO
import com.galvevo.domain.model.restaurant_cart.RestaurantCartDTO
import com.galvevo.domain.model.retail.CreateCartRequestDTO
import com.galvevo.domain.model.search.item.ItemSearchResponseDTO
import com.galvevo.domain.model.search.item.SearchItemRequestDTO
import com.galvevo.food.core.repositories.EventRepository
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.core.repositories.UserRepository
import com.galvevo.food.ui.detail.retail.fragment.CartAlertFragment
import app.model2.SearchCategory
import app.model2.TaskRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import app.ui2.DebounceHandle
import app.ui2.createDebouncer

/**
 * Also implements CartDelegate by forwarding to cartDelegateImpl, overriding only isSignedIn and
 * loadCart, so cart calls made here reach the same delegate state the callbacks read.
 */
class ItemSearchViewModel(
    private val itemSearchUseCase: SearchItemLauncher,
    private val pageItemSearchUseCase: SearchItemFetcher,
    private val cartDelegateImpl: ZenteVikManager
) : ViewModel(),CartDelegate by cartDelegateImpl {

    private val restaurantLandingRepository = RestaurantLandingRepository.instance
    private val shopsLandingListRepository = ShopsLandingListRepository.instance
    private val restaurantResourcesReady = restaurantLandingRepository.getResourcesReady()
    private val shopsResourcesReady = shopsLandingListRepository.getResourcesReady()
    private val resourcesReady: Flow<Boolean> =
        combine(
            restaurantResourcesReady.asFlow(),
            shopsResourcesReady.asFlow()
        ) { restaurantReady, shopsReady ->
            restaurantReady && shopsReady
        }.distinctUntilChanged()

    /**
     * The latest page-1 search state, written first in onSearchResource and read by
     * handleSearchState when the cart side triggers a re-render.
     */
    private var lastResource: FetchState? = null

    /**
     * Registered with the delegate in init. Loading and Error toggle the repository's cartUpdating
     * flag. Fetched stores the cart locally before calling onSuccessCallback, so the callback
     * already sees the saved cart.
     */
    private fun handleCartResult(
        isCreateCart:Boolean,
        result: FetchState,
        onSuccessCallback: (RestaurantCartDTO) -> Unit,
        onErrorCallback: Consumer<String?>?,
    ) {
        when (result) {
            is FetchState.Loading -> {
                RestaurantCartRepository.getInstance().cartUpdating.postValue(true)
            }
            is FetchState.Error -> {
                RestaurantCartRepository.getInstance().cartUpdating.postValue(false)
                // The error is cast to ErrorResponseDTO, so another error type throws here; a
                // missing message reaches the consumer as null.
                if (onErrorCallback != null) onErrorCallback.accept((result.error as ErrorResponseDTO).error?.friendlyMessage)
            }
            is FetchState.Fetched -> {
                saveCart(result.result as RestaurantCartDTO)
                onSuccessCallback((result.result) as RestaurantCartDTO)
                // Only cart creation sets the delivery type, and it runs after the success
                // callback.
                if(isCreateCart) RestaurantCartRepository.getInstance().setDeliveryType("delivery") {}
            }
            FetchState.Complete -> {}
        }
    }

    /**
     * Single tracker behind logSearchEvent, logPageEvent and logAnalyticsEvent.
     */
    private val eventQueue =
        CartAnalyticsTracker()
    private val uiState = MutableStateFlow(RetailStoreSearchUIState())
    var uiStateFlow: StateFlow<RetailStoreSearchUIState> = uiState.asStateFlow()
        private set
    /**
     * Sent as the source field of the search-result analytics events.
     */
    var sessionId = ""
    /**
     * onQueryChanged submits its delayed search blocks to this debouncer, which is tied to
     * viewModelScope.
     */
    private var debouncer: DebounceHandle = viewModelScope.createDebouncer(
        1000L,viewModelScope)
    /**
     * Pages are keyed by Int and start at 2 because searchItems already loads page 1. onRequest
     * records the page in uiState before fetching, so getNextKey sees it. For example, after page
     * 2 loads, the next key is 3, whether or not the page had results.
     */
    private val paginator = Paginator<Int, ItemSearchResponseDTO>(
        initialKey = 2,
        onLoadingChanged = { isLoading ->
            onLoadingChanged(isLoading)
        },
        onRequest = { nextPage ->
            setPage(nextPage)
            val cartRequest = SearchItemRequestDTO(
                page = nextPage,
                query = uiState.value.searchQuery,
                verticals = listOf("retail"),
                ids = listOf(uiState.value.storeId)
            )
            pageItemSearchUseCase.searchItems(cartRequest)
        },
        getNextKey = {
            if (!it.results.isNullOrEmpty())
                viewModelScope.launch {
                    // Logged only for non-empty pages, and with uiState.page, which onRequest set
                    // to the page just loaded.
                    logPageEvent(
                        ShopItemSearchPaginationFirebaseEvent(
                            storeID = uiState.value.storeId,
                            searchTerm = uiState.value.searchQuery,
                            vertical = uiState.value.store?.vertical,
                            countOfResultsReturned = it.results?.size ?: 0,
                            page = uiState.value.page))
                }
            uiState.value.page + 1
        },
        onError = {
            uiState.value = uiState.value.copy(pagingState=PagingError(it))
        },
        onSuccess = { items, _ ->
            val resultPageSearchItems = items?.results?.map {
                // Each result is mapped against uiState.stores, the one-shop list from setStore.
                it.toSearchItem(uiState.value.stores)
            } ?: emptyList()
            (uiState.value.searchState as? SearchResults)?.let { state ->
                val newList = state.searchItemsList + resultPageSearchItems
                // The new page is appended after the existing results and the current cart is
                // kept. An empty page sets endOfPageReached.
                uiState.value = uiState.value.copy(searchState = SearchResults(newList,state.cart),pagingState = PagingNone, endOfPageReached = resultPageSearchItems.isEmpty())
            }?:let {
                // If the search state is no longer SearchResults, for example after clearQuery,
                // the page is dropped and only the paging state is cleared.
                uiState.value = uiState.value.copy(pagingState = PagingNone)
            }
        }
    )

    /**
     * Replaces the whole list of offer ids flagged with cart errors; removeOffer later takes
     * single ids out.
     */
    private fun updateItemsWithCartError(itemsWithCartError: List<@JvmSuppressWildcards Int>) {
        uiState.value = uiState.value.copy(itemWithCartError = itemsWithCartError)
    }

    /**
     * Launched without waiting, so handleEvent goes on before the save finishes.
     */
    private fun saveLastCartVertical(context: Context) = viewModelScope.launch {
        EventRepository.instance
            .saveLastCartVertical(context, SearchCategory.SHOPS.key)
    }

    /**
     * Entry point for a pending cart event. It records the shops vertical, then forwards the event
     * with the current store id, and offer ids that fail come back into itemWithCartError.
     */
    fun handleEvent(
        context: Context,
        event: LandingViewEvent.PendingCartEvent,
        onLogAnalyticalEvent: (LogEvent) -> Unit,
        onClearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit
    ) {
        saveLastCartVertical(context)
        forwardEvent(context, uiStateFlow.value.storeId, event, onLogAnalyticalEvent, onClearCartDialogEvent) {
            updateItemsWithCartError(
                it
            )
        }
    }

    /**
     * Thin pass-through to addItemToZenteVik. The storeID is supplied by the caller, not read from
     * uiState.
     */
    fun forwardEvent(
        context: Context,
        storeID: Int,
        event: LandingViewEvent.PendingCartEvent,
        onLogAnalyticalEvent: (LogEvent) -> Unit,
        onClearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,
        onErrorForCartItems: (List<Int>) -> Unit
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

    /**
     * From here on the delegate can call the three private handlers at any time, including before
     * setStore or any search.
     */
    init {
        cartDelegateImpl.observeCartState(::handleSearchState,::refreshCart,::handleCartResult)
    }
    /**
     * True while the delegate's API debouncer is busy.
     */
    fun isCartUpdating(): Boolean {
        return cartDelegateImpl.isApiDebouncerBusy()
    }

    /**
     * Overrides the delegated isSignedIn with the delegate's hasApiDebouncer result;
     * handleSearchState gates rendering on it.
     */
    override fun isSignedIn(): Boolean {
        return cartDelegateImpl.hasApiDebouncer()
    }

    /**
     * Empties the stored query and returns the screen to SearchDefault without starting a request.
     */
    fun clearQuery() {
        updateQuery("")
        resetSearchState()
    }
    private fun resetSearchState(){
        uiState.value = uiState.value.copy(searchState = SearchDefault)
    }
    /**
     * onQueryChanged is run through TaskRunner.execute rather than called directly.
     */
    fun onQueryInput(query: String) {
        TaskRunner.execute {
            onQueryChanged(query)
        }
    }

    /**
     * Only the start of loading is reflected. The end is handled by the paginator's onSuccess and
     * onError, which set the final paging state.
     */
    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            uiState.value = uiState.value.copy(pagingState = PagingLoading)
        }
    }

    /**
     * reset runs before the equality check, so setPage(1, true) resets the paginator even when
     * page is already 1.
     */
    private fun setPage(page: Int, reset: Boolean = false) {
        if (reset) paginator.reset()
        if (uiState.value.page == page) return
        uiState.value = uiState.value.copy(page = page)
    }

    /**
     * The stored query changes only through search or clearQuery. For example, typing "ab" does
     * nothing, "abc" shows loading and submits a debounced search, and clearing the field to "" or
     * spaces resets to SearchDefault at once.
     */
    private fun onQueryChanged(query: String) {
        val previousQuery = uiState.value.searchQuery
        if (query == previousQuery) return
        if (query.length > 2) {
            showLoading()
            // Debounced search; dropped when the stored query is neither a single character nor the one seen here
            debouncer.submit {
                val currentQuery = uiState.value.searchQuery
                if (currentQuery.length == 1 || currentQuery == previousQuery) {
                    withContext(Dispatchers.Main) { search(query) }
                }
            }
        } else if (query.isBlank()) {
            search(query)
        }
    }

    /**
     * Reloads the cart from scratch. Local cart state is cleared first, then the fixed cart href
     * is fetched with the current store name, or "" if no store is set. After loading, onFinished
     * runs before refreshCart pushes the cart into the results.
     */
    fun checkCart(
        onExpiredCartDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit,
        onFinished:()->Unit={}
    ) {
        // Runs on Dispatchers.Default, so onFinished and refreshCart are invoked from that
        // dispatcher.
        viewModelScope.launch(Dispatchers.Default) {
            clearCartState()
            loadCart(
                getCartHref = "/restaurant/v3/cart",
                storeName = uiStateFlow.value.store?.name?:"",
                onLoading = {
                },
                onCartLoaded = {
                    onFinished()
                    refreshCart()
                },
                onExpiredDialogEvent = onExpiredCartDialogEvent
            )
        }
    }

    fun clearCartState() {
        cartDelegateImpl.clearZenteVikState()
    }

    /**
     * Keeps the shop both as the store and as a one-element stores list, which toSearchItem uses
     * when mapping results.
     */
    fun setStore(storeID: Int) {
        val shop = ShopsLandingListRepository.instance.getShop(storeID)
        uiState.value = uiState.value.copy(storeId = storeID, store = shop, stores = listOf(shop))
    }

    fun removeOffer(offerID: Int) {
        // Removes every occurrence of offerID from the error list; ids not present leave it
        // unchanged.
        updateItemsWithCartError(uiStateFlow.value.itemWithCartError.filter { it != offerID })
    }

    /**
     * With no argument it re-runs the stored query. A blank query never reaches the network and
     * resets to SearchDefault.
     */
    fun search(query: String = uiState.value.searchQuery){
        updateQuery(query)
        if(query.isBlank()) resetSearchState() else searchItems()
    }

    /**
     * Always requests page 1 for the stored query and store; later pages come from the paginator.
     */
    private fun searchItems() {
        itemSearchUseCase.launchSearchItem(
            viewModelScope,
            SearchItemRequestDTO(
                page = 1,
                query = uiState.value.searchQuery,
                verticals = listOf("retail"),
                ids = listOf(uiState.value.storeId)
            ),
            callback = {
                onSearchResource(it)
            }
        )
    }

    /**
     * Saving lastResource before branching lets handleSearchState, when reached from Fetched, read
     * this same response.
     */
    private fun onSearchResource(resource: FetchState) {
        lastResource = resource
        when (resource) {
            is FetchState.Error -> {
                // The error is cast to ErrorResponseDTO. Each missing title or message falls back
                // to a fixed text.
                uiState.value = uiState.value.copy(searchState = SearchNetworkError(
                    (resource.error as ErrorResponseDTO).error?.title ?: "Oops",
                    (resource.error).error?.friendlyMessage ?: "Oops, something went wrong"
                    ))
            }
            is FetchState.Loading -> {
                showLoading()
                // A new search restarts pagination: the paginator is reset and page returns to 1,
                // so the next paginator request is page 2.
                setPage(1, true)
            }
            is FetchState.Fetched -> {
                handleSearchState()
            }
            FetchState.Complete -> {
            }
        }
    }

    /**
     * Delegates cart creation; the callbacks are passed through unchanged.
     */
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
            storeID, item, address, menuID, cartType,
            onErrorCallback,
            onSuccessCallback
        )
    }

    fun saveCart(cart: RestaurantCartDTO) {
        cartDelegateImpl.updateLocalCart(cart)
    }

    fun saveCartItems(cartItems: List<CartItemDTO>) {
        cartDelegateImpl.setCartItems(cartItems)
    }

    /**
     * The delegate's latest cart FetchState, read again on each call by handleSearchState and
     * refreshCart.
     */
    fun getCartResource() = cartDelegateImpl.getCartUpdateResult()

    /**
     * Called both after a search is fetched and by the delegate when the cart changes. The state
     * is chosen as follows: results are rendered only when a fetched search is present, and a cart
     * error replaces the screen with SearchNetworkError. Otherwise nothing changes, for example
     * while the cart is still loading.
     */
    private fun handleSearchState() {
        val cartResource =
            getCartResource()
        val searchResource = lastResource
        val successCartState = (cartResource as? FetchState.Fetched)
        val failedCartState = (cartResource as? FetchState.Error)
        val successSearchResource = (searchResource as? FetchState.Fetched)
        val authError =
            (failedCartState?.error as? ErrorResponseDTO)?.error?.httpResponseCode == 401
        // Results are shown once the cart delegate is ready (isSignedIn) and the cart has loaded,
        // failed with 401, or the user is a guest, who has no cart to wait for.
        when {
            (successCartState != null || authError || !UserRepository.instance.isSignedIn) && isSignedIn() -> {
                // Cart items are saved even when no fetched search exists yet.
                successCartState?.let { saveCartItems((it.result as RestaurantCartDTO).items) }
                successSearchResource?.apply {
                    val resultIsEmpty = (result as ItemSearchResponseDTO).results.isNullOrEmpty()
                    if (resultIsEmpty){
                        uiState.value = uiState.value.copy(
                            searchState = SearchNoResults((result as ItemSearchResponseDTO).message),
                            totalPages = (result as ItemSearchResponseDTO).totalPages
                        )
                        // An empty result records the server message and totalPages and returns
                        // early, so no search analytics are sent.
                        return
                    }
                    logSearchEvent(
                            SearchRetailStoreFirebaseEvent(
                                suggestionsResultCount = (result as ItemSearchResponseDTO).results?.size ?: 0,
                                searchTerm = uiState.value.searchQuery,
                                storeId = uiState.value.storeId,
                                storeName = uiState.value.store?.name?:"",
                                source = sessionId,
                                vertical = "Shops"
                            ))
                    val resultPageSearchItems = (result as ItemSearchResponseDTO).results?.map {
                        it.toSearchItem(uiState.value.stores)
                    } ?: emptyList()
                    // The cart list is null when the cart was not fetched, such as for guests or
                    // after a 401. The container is stamped with the current time.
                    uiState.value = uiState.value.copy(
                        searchState = SearchResults(
                            resultPageSearchItems,
                            CartContainer(
                                (successCartState?.result as RestaurantCartDTO?)?.items?.map { item ->
                                    CartContainer.CartItem(item.offerId, item.quantity)
                                },
                                System.currentTimeMillis()
                            )
                        ),
                        totalPages = (result as ItemSearchResponseDTO).totalPages
                    )
                    // logAnalyticsEvent suspends, so it runs in its own coroutine after the state
                    // is published.
                    viewModelScope.launch {
                        logAnalyticsEvent(ViewItemSearchResultsFirebaseEvent(
                            storeID = uiState.value.storeId,
                            countOfResultsReturned = (result as ItemSearchResponseDTO).results?.size ?: 0,
                            searchTerm = uiState.value.searchQuery,
                            vertical = uiState.value.store?.vertical,
                            source = sessionId)
                        )
                    }
                }
            }
            failedCartState != null -> {
                // A 401 reaches this branch only when isSignedIn() is false, and it leaves the
                // current state as it is.
                if ((failedCartState.error as ErrorResponseDTO).error?.httpResponseCode == 401) return
                uiState.value = uiState.value.copy(searchState = SearchNetworkError(
                    (failedCartState.error).error?.title,
                    (failedCartState.error).error?.friendlyMessage))
            }
            else -> {}
        }
    }

    private fun showLoading() {
        uiState.value = uiState.value.copy(searchState = SearchLoading)
    }

    /**
     * Writes only when the query actually changes.
     */
    private fun updateQuery(query:String) {
        if (query != uiState.value.searchQuery)
            uiState.value = uiState.value.copy(searchQuery=query)
    }

    /**
     * Loads the next page on viewModelScope, using the key the paginator holds: 2 after a reset,
     * then each getNextKey result.
     */
    fun startPagination() {
        viewModelScope.launch {
            paginator.start()
        }
    }

    /**
     * Forwards to the delegate unchanged; checkCart calls it through this override.
     */
    override fun loadCart(
        getCartHref: String,
        storeName: String,
        onLoading: () -> Unit,
        onCartLoaded: () -> Unit,
        onExpiredDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit
    ) {
        cartDelegateImpl.loadCart(getCartHref, storeName, onLoading, onCartLoaded, onExpiredDialogEvent)
    }

    /**
     * On a fetched cart, that cart is pushed into the results. On a cart error, the repository's
     * last cart response is used instead, deep-copied through a Gson JSON round trip so the UI
     * state holds its own object. If the response value is null, Gson turns it into "null" and
     * back into null, and the container gets a null item list.
     */
    private fun refreshCart() {
        val cartResource =
            getCartResource()
        if (cartResource is FetchState.Fetched) (cartResource.result as RestaurantCartDTO?)?.let { updateCartState(it) }
        val failedCartState = (getCartResource() as? FetchState.Error)
        failedCartState?.error?.let {
            val remoteCart = RestaurantCartRepository.getInstance().cartResponse
            val gson = Gson()
            val clonedCart =
                gson.fromJson(gson.toJson(remoteCart.value), RestaurantCartDTO::class.java)
            updateCartState(clonedCart)
        }
    }

    /**
     * Cart items are saved only for a non-null cart. The results are updated only when the state
     * is already SearchResults, keeping the item list and rebuilding just the cart container.
     */
    private fun updateCartState(remoteCart: RestaurantCartDTO?) {
        if (remoteCart != null) saveCartItems(remoteCart.items)
        (uiState.value.searchState as? SearchResults)?.let {
            uiState.value = uiState.value.copy(
                searchState = SearchResults(
                    it.searchItemsList,
                    CartContainer(
                        remoteCart?.items?.map { item ->
                            CartContainer.CartItem(
                                item.offerId,
                                item.quantity
                            )
                        },
                        System.currentTimeMillis()
                    )
                )
            )
        }
    }

    /**
     * Sent through the tracker's sendFirebaseLoyaltyEvent.
     */
    fun logSearchEvent(event: SearchRetailStoreFirebaseEvent) {
        eventQueue.sendFirebaseLoyaltyEvent(event)
    }

    /**
     * Sent through the tracker's sendCheckoutEvent; called from the paginator's getNextKey.
     */
    fun logPageEvent(event: ShopItemSearchPaginationFirebaseEvent) {
        eventQueue.sendCheckoutEvent(event)
    }

    /**
     * Suspends until the tracker's sendSuspendingProductEvent returns, so callers launch it in a
     * coroutine.
     */
    suspend fun logAnalyticsEvent(event: ViewItemSearchResultsFirebaseEvent) = eventQueue.sendSuspendingProductEvent(event)

}
