/*
 * Holds the order-history screen state for two tabs, restaurant and grocery, in three
 * MutableStateFlows and exposes them as read-only StateFlows and derived LiveData. Fetches go
 * through repositories with callbacks, and each callback copies the current state with new orders,
 * a loadState of Idle, Empty or Error, and a lastUpdated timestamp. The refresh methods first
 * check sign-in and whether the cached list belongs to the saved user, so a network fetch runs
 * only when needed. The refresh*IfChanged methods compare the top cached order with the
 * repository's active or history orders. Refresh-readiness flows pair each tab's state with the
 * selected tab index, where 0 maps to restaurant and 1 to grocery.
 */
package com.galvevo.food.ui.order_history.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.toCartItem
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.GroceryRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.galvevo.food.ui.order_history.state.GroceryOrdersState
import com.galvevo.food.ui.order_history.state.LoadState
import com.galvevo.food.ui.order_history.state.RestaurantOrdersState
import com.galvevo.food.ui.order_history.state.OrderTabsState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * ViewModel for managing order history for both restaurant and grocery orders.
 *
 */
class OrderHistoryViewModel(
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val isSignedInUseCase: IsSignedInUseCase
) : ViewModel() {

    // Repositories for accessing order data and cart state
    private val groceryOrderRepository = GroceryOrderRepository.getInstance()
    /**
     * Cart repository: its isCartUpdating feeds cartReadyFlow and its showCartButtonLoader is set
     * by addItemsToCart.
     */
    private val lorroNoRepository = LorroNoRepository.instance
    /**
     * Its selected store decides hasStore in the grocery state.
     */
    private val groceryRepository = GroceryRepository.instance
    /**
     * Supplies the restaurant orders, the active restaurant orders and the completed-order flow.
     */
    private val restaurantOrdersRepository = RestaurantOrdersRepository.instance

    // State flows for UI updates
    private val groceryState = MutableStateFlow(GroceryOrdersState())
    /**
     * Restaurant tab state. It is written only by the fetch and refresh methods below.
     */
    private val restaurantState = MutableStateFlow(RestaurantOrdersState())
    /**
     * Holds the tab texts and the selected index. The selected index gates both refresh flows.
     */
    private val tabState = MutableStateFlow(OrderTabsState())

    // Tracks fetch/collection state
    private var isRefreshingGrocery = false
    /**
     * Set while a grocery page load is pending. It also blocks refreshGroceryIfChanged, so a
     * first-page fetch cannot replace a list that is being extended.
     */
    private var isLoadingMore = false

    // Convert LiveData to Flow for reactive programming
    private val groceryOrdersFlow = groceryOrderRepository.getOrderHistoryResponse().asFlow()

    // Combines cart updates and store selection
    private val cartReadyFlow = combine(
        lorroNoRepository.isCartUpdating.asFlow(),
        groceryRepository.getSelectedStore().asFlow()
    ) { isUpdating, store ->
        groceryState.value = groceryState.value.copy(
            cartReady = !isUpdating,
            hasStore = store != null
        )
    }

    // Refresh flows
    private val restaurantRefreshFlow = combine(
        restaurantState
            .map { !it.isRefreshing && it.loadState is LoadState.Idle },
        getTabStateFlow()
            .map { it.selectedTab == 0 }
    ) { noPending, isFirstTab -> noPending && isFirstTab }

    /**
     * Emits true only when the cart is not updating, the grocery loadState is Idle and tab 1 is
     * selected. For example, cartReady true, Idle and selectedTab 0 gives false. Calling
     * getTabStateFlow during construction works because tabState is declared above and is already
     * initialized.
     */
    private val groceryRefreshFlow = combine(
        groceryState
            .map { it.cartReady && it.loadState is LoadState.Idle },
        getTabStateFlow()
            .map { it.selectedTab == 1 }
    ) { noPending, isSecondTab -> noPending && isSecondTab }

    // LiveData for refresh and refresh-ready states
    private val restaurantOrdersLiveData = restaurantRefreshFlow.asLiveData()
    /**
     * asLiveData collects the flow only while the LiveData has active observers.
     */
    private val groceryOrdersLiveData = groceryRefreshFlow.asLiveData()
    /**
     * Each side requires its own tab index, so at most one side is true at a time. The result is
     * true exactly when the visible tab can refresh.
     */
    private val canRefreshLiveData = combine(
        restaurantRefreshFlow,
        groceryRefreshFlow
    ) { isRestaurantRefreshable, isGroceryRefreshable ->
        isRestaurantRefreshable || isGroceryRefreshable
    }.asLiveData()

    /**
     * Starts the collection that drives cartReadyFlow for the whole life of viewModelScope.
     */
    init {
        // Keeps the cart and store selection mirrored into the grocery state
        viewModelScope.launch {
            // The empty body is intended: collecting is what runs the combine lambda, which writes
            // cartReady and hasStore into groceryState as a side effect. Without a collector,
            // those fields would never update.
            cartReadyFlow.collectLatest { }
        }
    }

    /**
     * Fetches initial grocery order history for the first page.
     */
    private fun fetchGroceryOrderHistory() {
        // Always requests the first page.
        val pageIndex = 0
        val pageSize = 10
        // isLoading is raised before the request, so loadMoreGroceryOrders and
        // refreshGroceryOrders skip their cached paths until the callback clears it.
        groceryState.value =
            groceryState.value.copy(isLoading = true)
        groceryOrderRepository.fetchOrderHistory(pageIndex, pageSize) { orders, error ->
            orders?.let {
                // An empty result stores lastUpdated as 0, and a non-empty one stores the current
                // time.
                groceryState.value =
                    groceryState.value.copy(
                        isLoading = false,
                        lastUpdated = if (orders.isEmpty()) 0 else System.currentTimeMillis(),
                        orders = orders,
                        loadState = LoadState.Idle
                    )
            }
            // If the callback supplies both orders and an error, this block runs second: the new
            // orders stay and loadState ends as Error.
            error?.let {
                groceryState.value =
                    groceryState.value.copy(
                        isLoading = false,
                        loadState = LoadState.Error(error)
                    )
            }
        }
    }

    /**
     * Replaces the text of the tab at the given index.
     *
     * @param tabIndex Index of the tab to update
     * @param tabText New text for the tab
     */
    fun updateTabText(
        tabIndex: Int,
        tabText: String
    ) {
        val currentTabState = tabState.value
        // toMutableList makes a new list, so the list held by the previous state is not changed in
        // place.
        val updatedTabs = currentTabState.tabs.toMutableList()
        // An index outside the tab list throws IndexOutOfBoundsException.
        updatedTabs[tabIndex] = tabText
        tabState.value = currentTabState.copy(tabs = updatedTabs)
    }

    /**
     * Adds multiple grocery items to cart and shows loading indicator.
     *
     * @param items List of grocery items to add to cart
     * @param onComplete Callback triggered after each item is added
     */
    fun addItemsToCart(items: List<ProductDTO>, onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit) {
        // Set to true before any item is sent. Nothing in this class sets it back.
        lorroNoRepository.showCartButtonLoader.value = true
        // Makes one addItem call per product, so onComplete can fire once per item. An empty list
        // makes no calls, but the loader flag is still set.
        items.forEach {
            lorroNoRepository.addItem(
                item = it.toCartItem(),
                skipDeliverability = true,
                reorder = true,
                onComplete = onComplete
            )
        }
    }


    /**
     * Checks if grocery orders have changed and triggers refresh if needed.
     */
    fun refreshGroceryIfChanged() {
        // Skips the check while a full refresh or a page load is pending.
        if (isRefreshingGrocery || isLoadingMore) return

        val currentOrders = groceryState.value.orders
        // A LiveData with no value yet counts as no active orders.
        val activeGroceryOrders = groceryOrderRepository.getActiveOrders().value ?: mutableMapOf()

        // When both sides have orders, the cached top order is compared by id against an active
        // order.
        if (currentOrders.isNotEmpty() && activeGroceryOrders.isNotEmpty()) {
            val topCurrentOrder = currentOrders.firstOrNull()
            // lastOrNull takes the last active order in the map's iteration order and compares it
            // with the first cached order.
            val topActiveOrder = activeGroceryOrders.values.lastOrNull()

            if (topCurrentOrder?.id != topActiveOrder?.id) {
                fetchGroceryOrderHistory()
            } else if (groceryState.value.loadState !is LoadState.Idle) {
                fetchGroceryOrderHistory()
            }
        } else {
            // Otherwise the first cached order and the first repository history order are compared
            // by updatedAt.
            val orderHistoryOrders = groceryOrderRepository.getOrders().values.map { it.value }

            val topOrder = currentOrders.firstOrNull()
            val topOrderApi = orderHistoryOrders.firstOrNull()

            // Two empty lists give null == null, so no fetch. An empty cache against a stored
            // order gives null != value, so it fetches.
            if (topOrder?.updatedAt != topOrderApi?.updatedAt) {
                fetchGroceryOrderHistory()
            }
        }
    }

    /**
     * Checks if restaurant orders have changed and triggers refresh if needed.
     */
    fun refreshRestaurantIfChanged() {
        // Same decision as the grocery version, but there is no in-progress guard, so a fetch can
        // start while another is pending.
        val currentOrders = restaurantState.value.items
        val activeOrders = restaurantOrdersRepository.activeRestaurantOrders

        if (currentOrders.isNotEmpty() && activeOrders.isNotEmpty()) {
            val topCurrentOrder = currentOrders.firstOrNull()
            // Each map value is unwrapped with .value, and the last one is matched by its order's
            // id.
            val topActiveOrder = activeOrders.values.map { it.value }.lastOrNull()

            if (topCurrentOrder?.id != topActiveOrder?.order?.id) {
                fetchRestaurantOrderHistory()
            } else if (restaurantState.value.loadState !is LoadState.Idle) {
                fetchRestaurantOrderHistory()
            }
        } else {
            val orderHistoryOrders = restaurantOrdersRepository.orders.values.toList()

            val topOrder = currentOrders.firstOrNull()
            val topOrderApi = orderHistoryOrders.firstOrNull()

            // Example: a cached top order with updatedAt equal to the repository's first order
            // causes no fetch, and any difference refetches.
            if (topOrder?.updatedAt != topOrderApi?.updatedAt) {
                fetchRestaurantOrderHistory()
            }
        }
    }
    /**
     * Returns a flow of completed orders from the repository.
     *
     * @return Flow of completed orders from the repository
     */
    fun getCompletedOrdersFlow() : Flow<List<Any>> {
        // asSharedFlow gives a read-only view of the repository's shared flow, so callers cannot
        // emit into it.
        return restaurantOrdersRepository.completedOrderFlow.asSharedFlow()
    }

    /**
     * Loads more grocery orders when scrolling.
     *
     * @param onResult Callback receiving the merged list of orders
     */
    fun loadMoreGroceryOrders(onResult: (List<GroceryOrderDTO>) -> Unit) {
        // Prevents overlapping page loads. The flag is cleared on every exit path below.
        if (isLoadingMore) return
        isLoadingMore = true

        // The session use cases run on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            val savedUser: UserDTO? = getSavedUserUseCase.execute()
            val isUserLoggedIn: Boolean = isSignedInUseCase.execute()
            // A signed-out user gets no fetch, and only the flag is reset.
            if (!isUserLoggedIn) {
                isLoadingMore = false
                return@launch
            }
            // Passes the number of orders already held: after the first page of 10, the request is
            // made with 10 and a size of 10.
            val pageIndex = groceryState.value.orders.size
            val pageSize = 10
            val currentOrders = groceryState.value.orders

            // Extends the list only when a list is shown, no first-page load is running and the
            // saved user owns the cached list.
            if (currentOrders.isNotEmpty() && !groceryState.value.isLoading && savedUser != null && savedUser.id == groceryState.value.userId) {
                groceryOrderRepository.fetchOrderHistory(pageIndex, pageSize) { orders, _ ->
                    orders?.let {
                        if (it.isNotEmpty()) {
                            // distinctBy keeps the first occurrence, so an already shown order
                            // wins: [A,B] + [B,C] gives [A,B,C].
                            val updatedOrders = (currentOrders + it).distinctBy { it.id }
                            // The caller receives the merged list before groceryState is updated.
                            onResult(updatedOrders)

                            // The state write is moved onto viewModelScope's main dispatcher.
                            // lastUpdated and loadState are carried over unchanged.
                            viewModelScope.launch {
                                groceryState.value = groceryState.value.copy(
                                    isLoading = false,
                                    userId = savedUser.id,
                                    lastUpdated = groceryState.value.lastUpdated,
                                    orders = updatedOrders,
                                    loadState = groceryState.value.loadState
                                )
                            }

                            isLoadingMore = false
                            // Returns from the callback lambda only, which skips the flag reset
                            // below because it was just done.
                            return@fetchOrderHistory
                        }
                    }
                    // Reached for a null or empty page. Any error is dropped, and the state is
                    // left unchanged.
                    isLoadingMore = false
                }
            } else {
                isLoadingMore = false
            }
        }
    }

    /**
     * Fetches initial restaurant order history for the first page.
     */
    fun fetchRestaurantOrderHistory() {
        val pageSize = 10
        restaurantState.value =
            restaurantState.value.copy(isLoading = true)
        // Only the page size is passed. The repository decides which orders the first page
        // contains.
        restaurantOrdersRepository.refreshOrders(pageSize) { orders, error ->
            orders?.items?.let { items ->
                restaurantState.value =
                    restaurantState.value.copy(
                        isLoading = false,
                        lastUpdated = if (items.isEmpty()) 0 else System.currentTimeMillis(),
                        items = items,
                        loadState = LoadState.Idle
                    )
            }
            // As in the grocery fetch, an error arriving with items leaves the new items and sets
            // loadState to Error.
            error?.let {
                restaurantState.value =
                    restaurantState.value.copy(
                        isLoading = false,
                        loadState = LoadState.Error(error)
                    )
            }
        }
    }

    /**
     * Updates selected tab index for order tabs.
     *
     * @param index Selected tab index
     */
    fun selectTab(index: Int) {
        val currentState = tabState.value
        // The index is not range-checked. Only 0 and 1 make a refresh flow true.
        tabState.value = currentState.copy(selectedTab = index)
    }

    /**
     * Gets active order count LiveData from repository.
     *
     * @return LiveData of active order count
     */
    fun getActiveOrderCountLiveData() = groceryOrderRepository.getActiveOrderCount()

    /**
     * Gets refresh state LiveData for orders.
     *
     * @return LiveData of refresh state
     */
    fun getGroceryOrdersLiveData() = groceryOrdersLiveData
    /**
     * True while the visible tab's refresh flow is true.
     */
    fun getCanRefreshLiveData() = canRefreshLiveData
    fun getRestaurantOrdersLiveData() = restaurantOrdersLiveData

    /**
     * Gets grocery state flow for UI updates.
     *
     * @return StateFlow of grocery state
     */
    fun getGroceryStateFlow() = groceryState.asStateFlow()
    /**
     * Read-only views, so only this class changes the states.
     */
    fun getRestaurantStateFlow() = restaurantState.asStateFlow()
    fun getTabStateFlow() = tabState.asStateFlow()

    /**
     * Refreshes grocery orders based on current state.
     * Handles different cases: login state, loading state, and data availability.
     */
    fun refreshGroceryOrders() {
        // The session use cases run on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            val savedUser: UserDTO? = getSavedUserUseCase.execute()
            val isUserLoggedIn: Boolean = isSignedInUseCase.execute()
            // When signed out, the list is cleared and loadState is set to Loading. That non-Idle
            // state keeps groceryRefreshFlow false.
            if (!isUserLoggedIn) {
                groceryState.value = groceryState.value.copy(
                    loadState = LoadState.Loading,
                    orders = emptyList()
                )
                return@launch
            }

            var state = groceryState.value

            // A cached list owned by the saved user is reused with no fetch. Only a stale Loading
            // is turned into Idle, and other states such as Error are kept.
            if (state.orders.isNotEmpty() && !state.isLoading && savedUser != null && savedUser.id == state.userId) {
                groceryState.value = groceryState.value.copy(
                    loadState = if (state.loadState is LoadState.Loading) LoadState.Idle else state.loadState
                )
            } else {
                groceryState.value =
                    groceryState.value.copy(isLoading = true)
                // Marks the fetch so refreshGroceryIfChanged stays out until the callback runs.
                isRefreshingGrocery = true

                groceryOrderRepository.fetchOrderHistory(0, 10) { orders, error ->
                    val newState = when {
                        // An error wins even when orders are present. Null or empty orders with no
                        // error give Empty.
                        error != null -> LoadState.Error(error)
                        !orders.isNullOrEmpty() -> LoadState.Idle
                        else -> LoadState.Empty
                    }

                    // The state write is posted to viewModelScope. A missing user id is stored as
                    // 0, and an empty result gets a lastUpdated of 0.
                    viewModelScope.launch {
                        state = groceryState.value.copy(
                            loadState = newState,
                            orders = orders ?: emptyList(),
                            userId = savedUser?.id ?: 0,
                            lastUpdated = if (orders.isNullOrEmpty()) 0 else System.currentTimeMillis(),
                            isLoading = false
                        )

                        groceryState.value = state
                    }
                    // Cleared inside the callback right away, which may happen before the posted
                    // state write has run.
                    isRefreshingGrocery = false
                }
            }
        }
    }

    /**
     * Refreshes restaurant orders based on current state.
     * Handles different cases: login state, loading state, and data availability.
     */
    fun refreshRestaurantOrders() {
        // Mirrors refreshGroceryOrders for the restaurant tab, but without an in-progress flag.
        viewModelScope.launch(Dispatchers.IO) {
            val savedUser: UserDTO? = getSavedUserUseCase.execute()
            val isUserLoggedIn: Boolean = isSignedInUseCase.execute()

            if (!isUserLoggedIn) {
                restaurantState.value = restaurantState.value.copy(
                    loadState = LoadState.Loading,
                    items = emptyList()
                )
                return@launch
            }

            var state = restaurantState.value

            // Same cache test as the grocery path: items shown, not loading and owned by the saved
            // user.
            if (state.items.isNotEmpty() && !state.isLoading && savedUser != null && savedUser.id == state.userId) {
                restaurantState.value = restaurantState.value.copy(
                    loadState = if (state.loadState is LoadState.Loading) LoadState.Idle else state.loadState
                )
            } else {
                restaurantState.value =
                    restaurantState.value.copy(isLoading = true)

                restaurantOrdersRepository.refreshOrders(10) { orders, error ->
                    val newState = when {
                        error != null -> LoadState.Error(error)
                        // Items that are null or empty give Empty unless an error was reported.
                        !orders?.items.isNullOrEmpty() -> LoadState.Idle
                        else -> LoadState.Empty
                    }

                    // Unlike the grocery path, the state is written directly on the thread that
                    // runs the callback, with no coroutine launch.
                    state = restaurantState.value.copy(
                        loadState = newState,
                        items = orders?.items ?: emptyList(),
                        userId = savedUser?.id ?: 0,
                        lastUpdated = if (orders?.items.isNullOrEmpty()) 0 else System.currentTimeMillis(),
                        isLoading = false
                    )

                    restaurantState.value = state
                }
            }
        }
    }
}
