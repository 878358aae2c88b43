/*
 * Renders a Compose search screen for products in one retail store, driven by the view model's UI
 * state flow. The entry point binds the store and session id to the view model. The body then
 * collects state, re-checks the cart on reload and on resume, and passes the state to a top bar
 * with a search input. That bar's content switches between loader, error, empty and result grid.
 * Actions from the grid and item views become ListingEvent values and all go through one onUiEvent
 * callback, which forwards them to the view model or to the host's callbacks.
 */
package ui.retail.storesearch

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.listing.LogEvent
import com.galvevo.food.ui.detail.retail.fragment.CartAlertFragment.ClearCartDialogModel
import app.retail.category.ItemSearchViewModel
import app.retail.pdp.RetailStoreSearchUIState
import app.layout.RetailSearchItemView
import app.ui.list.FocusDirection
import app.ui.list.VGridListView
import app.listing.ListingEvent
import app.productdetail.LandingViewEvent
import app.search2.ItemSearchDto
import app.ui.topbar.TopAppBarWithSearchInputBar
import app.ui.retail.LocalItems
import app.ui.retail.LocalOnItemClick
import com.galvevo.food.R
import com.galvevo.food.ui.detail.retail.fragment.CartAlertFragment
import kotlinx.coroutines.delay
import app.model2.SearchCategory
import ui.error.compose.ErrorRetryScreen
import app.ui.loader.BlockLoader
import device.DeviceWindowInfo
import theme2.AppTheme
import theme2.LocalAppColors
import ui.compose.util.observeLifecycle
import ui.compose.util.rememberDeviceWindowInfo

@Composable
fun RetailStoreSearchScreen(
    viewModel: ItemSearchViewModel = viewModel(),
    shopId: Int,
    query: String?,
    reloadData: MutableState<Boolean>,
    onItemClicked: (String, String, String, Int) -> Unit,
    onExpiredCartDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit,
    clearCartDialogEvent: (ClearCartDialogModel) -> Unit,
    onLogAnalyticalEvent: (LogEvent) -> Unit,
    onBackPressed: () -> Unit,
) {
    // These two writes happen on every recomposition of this function, not only the first. A null
    // query is stored as an empty session id.
    viewModel.setStore(shopId)
    viewModel.sessionId = query.orEmpty()
    AppTheme {
        searchScreenBody(
            viewModel = viewModel,
            reloadData = reloadData,
            onExpiredCartDialogEvent = onExpiredCartDialogEvent,
            onBackPressed = onBackPressed,
            onItemClicked = onItemClicked,
            onLogAnalyticalEvent = onLogAnalyticalEvent,
            clearCartDialogEvent = clearCartDialogEvent
        )
    }
}

@Composable
private fun searchScreenBody(
        viewModel: ItemSearchViewModel,
        reloadData: MutableState<Boolean>,
        onExpiredCartDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit,
        onBackPressed: () -> Unit,
        onItemClicked: (String, String, String, Int) -> Unit,
        onLogAnalyticalEvent: (LogEvent) -> Unit,
        clearCartDialogEvent: (ClearCartDialogModel) -> Unit,
) {
    // State is collected only while the lifecycle is at least STARTED, so the screen does not
    // react to updates while stopped.
    val contentState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val focusRequester = remember { FocusRequester() }
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current

    // reloadData is a one-shot flag owned by the caller. It is reset right after the check so the
    // recomposition that the write causes does not run checkCart again.
    if (reloadData.value) {
        viewModel.checkCart(onExpiredCartDialogEvent = onExpiredCartDialogEvent)
        reloadData.value = false
    }

    // On resume the cart is re-checked with a no-op callback. Only the reloadData path above can
    // show the expired-cart dialog.
    observeLifecycle(onEvent = { event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            viewModel.checkCart(onExpiredCartDialogEvent = {})
        }
    })

    // The retry and query lambdas are remembered per view model. onUiEvent is also keyed on
    // contentState, so it is rebuilt when the state changes and the ItemClick branch reads the
    // current search query rather than a stale one.
    SearchContent(
        uiState = contentState,
        focusReq = focusRequester,
        onBack = onBackPressed,
        onRetryClick = remember(viewModel) { { viewModel.clearQuery() } },
        onSearchQueryChanged = remember(viewModel) { { viewModel.onQueryInput(it) } },
        onUiEvent = remember(viewModel, onItemClicked, contentState, softwareKeyboardController, focusManager, context, onLogAnalyticalEvent, clearCartDialogEvent) {
            { event ->
                when (event) {
                    is ListingEvent.ItemClick -> {
                        viewModel.isCartUpdating()
                        val query = contentState.searchQuery
                        // Arguments go out in the order query, item id, session id, grid index.
                        onItemClicked(
                            query,
                            event.itemId,
                            viewModel.sessionId,
                            event.index
                        )
                    }

                    is ListingEvent.RetryClick -> {
                        // Grid retry re-runs the search. The clear button in the top bar instead
                        // calls clearQuery through onRetryClick.
                        viewModel.search()
                    }

                    is ListingEvent.OnScrollDirection -> {
                        // Only scrolling toward START hides the keyboard and drops focus. Other
                        // directions are ignored.
                        if (event.direction == FocusDirection.START) {
                            softwareKeyboardController?.hide()
                            focusManager.clearFocus()
                        }
                    }

                    is ListingEvent.LoadMoreItems -> {
                        viewModel.startPagination()
                    }

                    is ListingEvent.ClearCartItemErrorEvent -> {
                        // This receives offer ids both from the composition-local handler and from
                        // item-level ClearCartItemError events.
                        viewModel.removeOffer(event.offerId)
                    }

                    is ListingEvent.CartQuantityEvent ->
                        viewModel.handleEvent(context,event.event, onLogAnalyticalEvent, clearCartDialogEvent)
                }
            }
        }
    )
}

/**
 * Owns the text shown in the search field and forwards edits and clears to the view model
 * callbacks.
 */
@Composable
private fun SearchContent(
    uiState: RetailStoreSearchUIState,
    focusReq: FocusRequester,
    onBack: () -> Unit,
    onRetryClick: () -> Unit,
    onSearchQueryChanged: (String) -> Unit,
    onUiEvent: (ListingEvent) -> Unit
) {
    // Seeded from uiState.searchQuery only on first composition. Later state changes do not
    // overwrite what the user is typing.
    var searchText by remember { mutableStateOf(uiState.searchQuery) }
    val storeName = uiState.store?.name.orEmpty()
    // With no store in state, an empty name is formatted into the hint.
    val title = stringResource(id = R.string.retail_search_header_title, storeName)
    // Each keystroke updates local text before notifying the view model. Clearing empties the
    // field and then calls onRetryClick, which maps to clearQuery.
    TopAppBarWithSearchInputBar(
            focusRequester = focusReq,
            searchHint = title,
            textInput = searchText,
            progress = 12,
            onBackPressed = onBack,
            onValueChange = {
                searchText = it
                onSearchQueryChanged.invoke(searchText)
            },
            onClearSearch = {
                searchText = ""
                onRetryClick.invoke()
            },
            screenContent = {
                searchBarAndList(uiState, focusReq, onUiEvent)
            }
    )
}

@Composable
private fun searchBarAndList(
    uiState: RetailStoreSearchUIState,
    focusReq: FocusRequester,
    onUiEvent: (ListingEvent) -> Unit
) {
    val appColors = LocalAppColors.current

    Column(
        Modifier
            .fillMaxSize()
            .background(appColors.pageBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Computed once here and passed down for the grid's column count and for each item view.
        val windowInfo = rememberDeviceWindowInfo()

        when (val s = uiState.searchState) {
            RetailStoreSearchUIState.SearchState.SearchDefault -> {
                // Keyed on Unit, so it starts each time this branch is entered. If the state
                // leaves SearchDefault within the 301 ms wait, the effect is cancelled and focus
                // is not requested.
                LaunchedEffect(Unit) {
                    // Short pause before focusing the search input
                    delay(301)
                    focusReq.requestFocus()
                }
            }

            RetailStoreSearchUIState.SearchState.SearchLoading -> {
                BlockLoader(
                    Modifier.padding(top = 8.dp),
                    true
                )
            }

            is RetailStoreSearchUIState.SearchState.SearchNetworkError -> {
                // A null title falls back to the generic error string. Retry sends RetryClick,
                // which calls viewModel.search().
                ErrorRetryScreen(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
                    title = (s.title ?: stringResource(id = R.string.error_oops_something_went_wrong)),
                    subtitle = s.message,
                    onRetryClick = { onUiEvent.invoke(ListingEvent.RetryClick) }
                )
            }

            is RetailStoreSearchUIState.SearchState.SearchNoResults -> {
                // No retry action is offered for empty results.
                ErrorRetryScreen(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
                    title = s.title ?: stringResource(id = R.string.retail_search_no_results_title),
                    subtitle = stringResource(id = R.string.retail_search_no_results_description),
                    onRetryClick = null
                )
            }

            is RetailStoreSearchUIState.SearchState.SearchResults -> {
                // Descendants read the items with cart errors and a click handler from composition
                // locals. The handler turns the given offer id into ClearCartItemErrorEvent, the
                // same path that items use directly.
                CompositionLocalProvider(
                    LocalItems provides uiState.itemWithCartError,
                    LocalOnItemClick provides {
                        onUiEvent.invoke(ListingEvent.ClearCartItemErrorEvent(it))
                    },
                ) {
                    searchGridContent(
                        uiState = uiState,
                        windowInfo = windowInfo,
                        onUiEvent = onUiEvent
                    )
                }
            }
        }
    }
}

@Composable
private fun searchGridContent(
    uiState: RetailStoreSearchUIState,
    windowInfo : DeviceWindowInfo,
    onUiEvent: (ListingEvent) -> Unit,
) {
    // The cast holds because this is called only from the SearchResults branch. Called from any
    // other state, it would throw ClassCastException.
    val searchResultItems = (uiState.searchState as RetailStoreSearchUIState.SearchState.SearchResults).searchItemsList
    // Columns follow the device window type. The footer shows only while the next page is loading.
    VGridListView(
        modifier = Modifier
            .layoutId("search_item_grid")
            .fillMaxSize(),
        items = searchResultItems,
        columns = windowInfo.windowType.columnCount,
        verticalArrangement = Arrangement.spacedBy(0.dp),
        contentPadding = PaddingValues(12.dp, 0.dp, 12.dp, 8.dp),
        showFooter = uiState.pagingState == RetailStoreSearchUIState.PagingState.PagingLoading,
        onDirection = remember(onUiEvent) { {
            // Every direction the grid reports is forwarded as OnScrollDirection. The screen body
            // then decides whether to hide the keyboard.
            onStoreResultClicked(onUiEvent, it)
        } },
        content = { byItemData, i ->
            searchItemContent(uiState, onUiEvent, windowInfo, byItemData as ItemSearchDto, i)
        }
    )
}

private fun onStoreResultClicked(
    onUiEvent: (ListingEvent) -> Unit,
    it: FocusDirection
) {
    onUiEvent.invoke(ListingEvent.OnScrollDirection(it))
}

@Composable
private fun searchItemContent(
    uiState: RetailStoreSearchUIState,
    onUiEvent: (ListingEvent) -> Unit,
    windowInfo: DeviceWindowInfo,
    byItemData: ItemSearchDto,
    i: Int
) {
    // Paging is triggered during composition: LoadMoreItems is sent each time this item composes
    // while shouldLoadNextPage(i) holds.
    if (uiState.shouldLoadNextPage(i)) {
        onUiEvent.invoke(ListingEvent.LoadMoreItems)
    }
    // A null offer id is shown to the view as 0.
    val offerId = byItemData.offerId ?: 0
    val cartItems = (uiState.searchState as RetailStoreSearchUIState.SearchState.SearchResults).cart
    // Quantity comes from the cart line with the same offer id. For example, a cart holding offer
    // 42 with quantity 3 gives 3 for item 42, and no cart or no match gives 0.
    val quantity = cartItems?.items?.firstOrNull { it.offerId == byItemData.offerId }?.quantity ?: 0
    val maxQuantity = byItemData.maxQuantityAllowed ?: 0
    // itemCount is the full result list size, not the count of visible items.
    val size = uiState.searchState.searchItemsList.size
    // The paging-loading flag is passed to the view as isOfflineVariant.
    val isLoading = uiState.pagingState == RetailStoreSearchUIState.PagingState.PagingLoading

    // onEvent is remembered per item, callback and index, so a new lambda is built only when one
    // of these changes.
    RetailSearchItemView(
        offerId = offerId,
        initialQuantity = quantity,
        maxQuantity = maxQuantity,
        item = byItemData,
        itemCount = size,
        index = i,
        windowInfo = windowInfo,
        isOfflineVariant = isLoading,
        cartItem = cartItems,
        onEvent = remember(byItemData, onUiEvent, i) { { event ->
            onItemEvent(byItemData, onUiEvent, i, event)
        } }
    )
}

/**
 * Maps item view events to ListingEvent values. Event types not listed here are dropped.
 */
private fun onItemEvent(
    byItemData: ItemSearchDto,
    onUiEvent: (ListingEvent) -> Unit,
    i: Int,
    it: LandingViewEvent
) {
    when (it) {
        is LandingViewEvent.ItemClickEvent -> {
            // Items with offers send shop id -1, an empty item id, the item name and all offers.
            // Otherwise the first offer supplies the shop id and slug, with an empty name and
            // offer list.
            if (byItemData.hasOffers) {
                onUiEvent.invoke(
                    ListingEvent.ItemClick(
                        -1,
                        index = i,
                        itemId = "",
                        name = byItemData.name.orEmpty(),
                        view = it.view,
                        vertical = SearchCategory.RETAIL,
                        offers = byItemData.offers
                    )
                )
            } else {
                // An item with no offers and hasOffers false sends no click event.
                byItemData.offers.firstOrNull()?.let { offer ->
                    onUiEvent.invoke(
                        ListingEvent.ItemClick(
                            restaurantOrShopId = offer.restaurantOrShopId,
                            index = i,
                            itemId = offer.slug.orEmpty(),
                            name = "",
                            view = it.view,
                            vertical = SearchCategory.RETAIL,
                            offers = emptyList<Any>()
                        )
                    )
                }
            }
        }
        is LandingViewEvent.ClearCartItemError -> {
            onUiEvent.invoke(ListingEvent.ClearCartItemErrorEvent(it.offerId))
        }
        is LandingViewEvent.PendingCartEvent -> {
            // Cart quantity changes are wrapped unchanged and handled by viewModel.handleEvent in
            // the screen body.
            onUiEvent.invoke(ListingEvent.CartQuantityEvent(it))
        }
        else -> Unit
    }
}
