/*
 * Presents an order-history screen with a restaurant tab and a grocery tab, and keeps one
 * StateFlow per tab plus a StateFlow for tab selection and badge counts. Repository streams
 * started in init feed live order lists into these flows. Explicit load and refresh calls fetch
 * order pages and turn each result into loading, content or error states. Derived flows merge each
 * tab's loaded state with the selected tab and expose it as LiveData that drives pager visibility.
 * The class also builds tab badge text and adds past grocery products to the cart.
 */
package app.orderstatus2

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import clock.ClockService
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import app.fetch.FetchState
import app.order.flow.RestaurantPribeTraUseCase
import app.order.history.GroceryOrderHistoryUIState
import app.order.history.OrderHistoryError.ContentUiState
import app.order.history.OrderHistoryError.EmptyUiState
import app.order.history.OrderHistoryError.APIError
import app.order.history.OrderHistoryError.LoadingUiState
import app.order.history.RestaurantOrderHistoryUIState
import app.ui2.createDebouncer
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.toCartItem
import com.galvevo.domain.model.order.isPreAcceptance
import com.galvevo.domain.model.order.list.OrderListDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.R
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.GroceryRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import order.ui.OrderHistoryUIState

/**
 * Takes session, clock and restaurant-refresh use cases through the constructor, but reads the
 * grocery, cart and restaurant repositories through their singletons.
 */
class OrderStatusViewModel(
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val clockService: ClockService,
    private val refreshRestaurantOrdersUseCase: RestaurantPribeTraUseCase
): ViewModel() {

    private val groceryOrderRepository = GroceryOrderRepository.getInstance()
    private val lorroNoRepository = LorroNoRepository.instance
    private val groceryRepository = GroceryRepository.instance
    /**
     * Coalesces bursts of grocery history changes so that startWatchingOrderHistory compares state
     * at most once per 500 ms quiet period.
     */
    private val debouncer = viewModelScope.createDebouncer(500L, coroutineScope = viewModelScope)

    /**
     * refreshing is true only while loadGroceryOrdersForUser waits for its fetch, and it makes the
     * debounced watcher skip its check. The code shown here never sets fetching, so it stays
     * false.
     */
    private var refreshing = false
    private var fetching = false

    /**
     * Each backing flow is replaced as a whole with copy(), so the public getters expose read-only
     * views of the same instances.
     */
    private val _groceryState: MutableStateFlow<GroceryOrderHistoryUIState> = MutableStateFlow(GroceryOrderHistoryUIState())
    private val _orderHistoryState: MutableStateFlow<RestaurantOrderHistoryUIState> = MutableStateFlow(RestaurantOrderHistoryUIState())
    private val _tabState: MutableStateFlow<OrderHistoryUIState> = MutableStateFlow(OrderHistoryUIState())

    val groceryStateFlow
        get() = _groceryState.asStateFlow()

    val restaurantStateFlow
        get() = _orderHistoryState.asStateFlow()

    val tabStateFlow
        get() = _tabState.asStateFlow()

    /**
     * The combine lambda returns Unit and does its work as a side effect: it shows "add all to
     * cart" only when a store is selected and disables it while the cart is updating. It does
     * nothing until init collects it.
     */
    private val cartButtonFlow = combine(
        lorroNoRepository.isCartUpdating.asFlow(),
        groceryRepository.getSelectedStore().asFlow()
    ) { isUpdating, selectedStore ->
        _groceryState.value = _groceryState.value.copy(
            addAllToCartVisible = selectedStore != null,
            addAllToCartEnabled = !isUpdating
        )
    }
    val activeOrderCount
        get() = groceryOrderRepository.getActiveOrderCount()

    /**
     * Emits true only when restaurant orders have finished loading with ContentUiState and tab 0
     * is selected. For example, with content loaded but tab 1 selected, it emits false.
     */
    private val restaurantFlow = combine(
        _orderHistoryState.map { state -> !state.isLoading && state.error is ContentUiState },
        tabStateFlow.map { state -> state.selectedTab == 0 }
    ) { isLoaded, isVisible ->
        isLoaded && isVisible
    }

    /**
     * Same rule for the grocery tab at index 1.
     */
    private val groceryFlow = combine(
        _groceryState.map { state -> !state.isLoading && state.error is ContentUiState },
        tabStateFlow.map { state -> state.selectedTab == 1 }
    ) { isLoaded, isVisible ->
        isLoaded && isVisible
    }

    val restaurantLiveData = restaurantFlow.asLiveData()
    val groceryLiveData = groceryFlow.asLiveData()
    /**
     * True when either tab is both loaded and visible. For example, restaurant false and grocery
     * true gives true, which keeps the pager shown.
     */
    val combinedLiveData = combine(
        restaurantFlow,
        groceryFlow
    ) { isRestaurantVisible, isGroceryVisible ->
        isRestaurantVisible || isGroceryVisible
    }.asLiveData()

    /**
     * Returns false when the intent is null or the extra is absent.
     */
    fun hasHelpOrderQuery(intent: Intent?): Boolean {
        return intent?.getBooleanExtra("key_help_order_query", false) ?: false
    }

    /**
     * Runs both refreshes on the IO dispatcher, and only after the sign-in check passes. Grocery
     * is started before restaurant.
     */
    fun refreshIfSignedIn() {
        viewModelScope.launch(Dispatchers.IO) {
            if (isSignedInUseCase.execute()) {
                refreshGroceryOrders()
                refreshRestaurantOrders()
            }
        }
    }

    init {
        viewModelScope.launch {
            // The empty collector only keeps the side effects in cartButtonFlow running for the
            // ViewModel's lifetime.
            cartButtonFlow.collectLatest { }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Orders still in pre-acceptance are dropped before counting. The badge count and
            // activeOrders therefore both exclude them.
            RestaurantOrdersRepository.instance.streamActiveOrders().collectLatest { list: List<RestaurantOrderDTO> ->
                val activeOrders = list.filterNot { it.isPreAcceptance }
                _tabState.update { it.copy(restaurantActiveOrderCount = activeOrders.size) }
                _orderHistoryState.update { it.copy(
                    responseTimestamp = clockService.now(),
                    activeOrders = activeOrders
                ) }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Each emission replaces the whole restaurant order list and restamps it with the
            // clock service time.
            RestaurantOrdersRepository.instance.streamAllOrders().collectLatest { list: List<RestaurantOrderDTO> ->
                _orderHistoryState.update { it.copy(
                    responseTimestamp = clockService.now(),
                    orders = list
                ) }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Each change to the repository's grocery history triggers the debounced comparison
            // rather than copying data directly. This inner launch has no dispatcher argument,
            // unlike its parent.
            viewModelScope.launch {
                groceryOrderRepository.getOrderHistoryResponse().asFlow().collectLatest { startWatchingOrderHistory() }
            }
            // activeOrderCount is read once here and observed as a flow to keep the grocery badge
            // count current.
            activeOrderCount.asFlow().collectLatest { count ->
                _tabState.update { it.copy(groceryActiveOrderCount = count) }
            }
        }
    }

    private fun startWatchingOrderHistory() {
        debouncer.submit label@{
            // Skipping while a user load is in flight stops the watcher from starting a second
            // fetch that would race it.
            if (refreshing || fetching) return@label

            val currentOrders = _groceryState.value.orders
            // With no repository value yet, nothing is compared.
            val repoState = groceryOrderRepository.getOrderHistoryResponse().value ?: return@label

            // A size mismatch forces a refresh without per-order checks. For example, 3 shown
            // orders against 4 in the repository triggers one.
            if (currentOrders.size != repoState.size) {
                refreshGroceryOrders()
            } else {
                // An order counts as changed if its id is missing from the repository copy or its
                // updatedAt or status differs. A single match is enough to refresh.
                val orderHasChanged = currentOrders.any { currentOrder ->
                    val repoOrder = repoState.find { it.id == currentOrder.id }
                    repoOrder == null || currentOrder.updatedAt != repoOrder.updatedAt || currentOrder.status != repoOrder.status
                }
                if (orderHasChanged) {
                    refreshGroceryOrders()
                }
            }
        }
    }

    private fun refreshGroceryOrders() {
        _groceryState.value = _groceryState.value.copy(isLoading = true)
        // Fetches with arguments 0 and 10. A non-null list and a non-null error are handled
        // separately, so the error branch runs last if both arrive.
        groceryOrderRepository.fetchOrderHistory(0, 10, onResult = { orders, errorResponse ->
            if (orders != null) {
                // An empty list leaves the state at LoadingUiState with timestamp 0 rather than
                // ContentUiState, so groceryFlow stays false.
                _groceryState.value = _groceryState.value.copy(
                    isLoading = false,
                    orders = orders,
                    responseTimestamp = if (orders.isEmpty()) 0 else System.currentTimeMillis(),
                    error = if (orders.isEmpty()) LoadingUiState else ContentUiState
                )
            }
            if (errorResponse != null) {
                _groceryState.value = _groceryState.value.copy(
                    isLoading = false,
                    error = APIError(errorResponse)
                )
            }
        })
    }

    /**
     * Appends the formatted active-order badge to the tab title only when the count is above zero.
     * A count of 2, for example, fills badge_active_orders with 2.
     */
    fun getRestaurantBadgeText(context: Context): String {
        return if (tabStateFlow.value.restaurantActiveOrderCount > 0) {
            String.format(
                context.getString(R.string.delivery_and_pickup) + context.getString(
                    R.string.badge_active_orders,
                    tabStateFlow.value.restaurantActiveOrderCount
                )
            )
        } else {
            String.format(
                context.getString(R.string.delivery_and_pickup)
            )
        }
    }

    /**
     * Same rule as the restaurant badge, using the grocery count and title.
     */
    fun getGroceryBadgeText(context: Context): String {
        return if (tabStateFlow.value.groceryActiveOrderCount > 0) {
            String.format(
                context.getString(R.string.grocery_delivery) + context.getString(
                    R.string.badge_active_orders,
                    tabStateFlow.value.groceryActiveOrderCount
                )
            )
        } else {
            context.getString(R.string.grocery_delivery)
        }
    }

    /**
     * Chooses one of three paths: clear the list when signed out, reuse the cached list, or fetch
     * afresh.
     */
    fun loadGroceryOrdersForUser() {
        viewModelScope.launch(Dispatchers.IO) {
            val user = getSavedUserUseCase.execute()
            val signedIn = isSignedInUseCase.execute()
            // Signed-out users get an empty list with EmptyUiState and no network call.
            if (signedIn.not()) {
                _groceryState.value = _groceryState.value.copy(orders = emptyList(), error = EmptyUiState)
            } else if (_groceryState.value.orders.isEmpty().not() && _groceryState.value.isGuest.not() && user?.id == _groceryState.value.userId) {
                // The cache is reused only when orders exist, the state is not a guest state, and
                // the saved user id matches the stored one. Only an EmptyUiState is promoted to
                // ContentUiState; other states are kept.
                _groceryState.value = _groceryState.value.copy(
                    error = when(_groceryState.value.error) {
                        is EmptyUiState -> ContentUiState
                        else -> _groceryState.value.error
                    }
                )
            } else {
                _groceryState.value = _groceryState.value.copy(isLoading = true)
                // Set before the fetch and cleared inside its callback, so the debounced watcher
                // stays quiet for the whole request.
                refreshing = true
                groceryOrderRepository.fetchOrderHistory(0, 10, onResult = { orders, errorResponse ->
                    val nextState = when {
                        // An error wins over any orders. A non-empty list gives content, and an
                        // empty or null list leaves LoadingUiState.
                        errorResponse != null -> APIError(errorResponse)
                        orders.isNullOrEmpty().not() -> ContentUiState
                        else -> LoadingUiState
                    }
                    viewModelScope.launch {
                        // A null user is stored as user id 0, and a null list becomes an empty one
                        // with timestamp 0.
                        _groceryState.value = _groceryState.value.copy(
                            isLoading = false,
                            userId = user?.id ?: 0,
                            responseTimestamp = if (orders.isNullOrEmpty()) {
                                0
                            } else {
                                System.currentTimeMillis()
                            },
                            orders = orders ?: emptyList(),
                            error = nextState
                        )
                    }
                    refreshing = false
                })
            }
        }
    }

    /**
     * Mirrors loadGroceryOrdersForUser for restaurant orders, with the same three branches, but
     * fetches through the observe use case and never touches the refreshing flag.
     */
    fun loadRestaurantOrdersForUser() {
        viewModelScope.launch(Dispatchers.IO) {
            val user = getSavedUserUseCase.execute()
            val signedIn = isSignedInUseCase.execute()
            if (signedIn.not()) {
                _orderHistoryState.value = _orderHistoryState.value.copy(orders = emptyList(), error = EmptyUiState)
            } else if (_orderHistoryState.value.orders.isEmpty().not() && _orderHistoryState.value.isGuest.not() && user?.id == _orderHistoryState.value.userId) {
                _orderHistoryState.value = _orderHistoryState.value.copy(
                    error = when(_orderHistoryState.value.error) {
                        is EmptyUiState -> ContentUiState
                        else -> _orderHistoryState.value.error
                    }
                )
            } else {
                _orderHistoryState.value = _orderHistoryState.value.copy(isLoading = true)
                // The callback handles only Fetched and Error states and ignores any other
                // FetchState.
                refreshRestaurantOrdersUseCase.observeUserOrders(viewModelScope, 10, onOrdersFetched = { state ->
                    if (state is FetchState.Fetched) {
                        (state.result as OrderListDTO).items.let { orders ->
                            _orderHistoryState.value = _orderHistoryState.value.copy(
                                isLoading = false,
                                userId = user?.id ?: 0,
                                responseTimestamp = if (orders.isEmpty()) {
                                    0
                                } else {
                                    System.currentTimeMillis()
                                },
                                orders = orders,
                                error = if (orders.isEmpty()) LoadingUiState else ContentUiState
                            )
                        }
                    } else if (state is FetchState.Error) {
                        // Unlike refreshRestaurantOrders, an error here also clears the list,
                        // zeroes the timestamp and records the user id.
                        _orderHistoryState.value = _orderHistoryState.value.copy(
                            isLoading = false,
                            userId = user?.id ?: 0,
                            responseTimestamp = 0,
                            orders = emptyList(),
                            error = APIError(state.error as ErrorResponseDTO)
                        )
                    }
                })
            }
        }
    }
    /**
     * Calls NOT dependent on the signed in state
     */
    fun refreshRestaurantOrders() {
        // Fetches through the same use case without a user check. An error keeps the previously
        // shown orders and replaces only the error state.
        _orderHistoryState.value = _orderHistoryState.value.copy(isLoading = true)
        refreshRestaurantOrdersUseCase.observeUserOrders(viewModelScope, 10, onOrdersFetched = { state ->
            if (state is FetchState.Fetched) {
                (state.result as OrderListDTO).items.let { orders ->
                    _orderHistoryState.value = _orderHistoryState.value.copy(
                        isLoading = false,
                        responseTimestamp = if (orders.isEmpty()) {
                            0
                        } else {
                            System.currentTimeMillis()
                        },
                        orders = orders,
                        error = if (orders.isEmpty()) LoadingUiState else ContentUiState
                    )
                }
            } else if (state is FetchState.Error) {
                // Only isLoading and error change here, so stale orders remain visible.
                _orderHistoryState.value = _orderHistoryState.value.copy(
                    isLoading = false,
                    error = APIError(state.error as ErrorResponseDTO)
                )
            }
        })
    }

    /**
     * The index is stored as given, and restaurantFlow and groceryFlow compare it with 0 and 1.
     */
    fun selectTab(selectedTab: Int) {
        _tabState.value = _tabState.value.copy(selectedTab = selectedTab)
    }

    /**
     * Turns on the cart loader flag before the items are added. Each product is added by its own
     * addItem call, and every call receives the same onComplete.
     */
    fun addItemsToCart(items: List<ProductDTO>, onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit) {
        lorroNoRepository.showCartButtonLoader.value = true
        items.forEach { productDTO ->
            lorroNoRepository.addItem(productDTO.toCartItem(), true, true, onComplete = onComplete)
        }
    }

    /** The pager shows once the selected tab has loaded its content. */
    val pagerVisible: LiveData<Boolean>
        get() = combinedLiveData
}
