/*
 * Renders a retail category sublist screen. It collects the view model's UI state, loads the
 * category screen on every resume when a store id is present, and draws a top bar with a
 * sibling-category dropdown above a pull-to-refresh area whose body is picked from the current
 * content state. User actions flow into view model calls: dropdown picks, pulls, retries,
 * scrolling near the end of the list, and events raised by rendered components. The resulting
 * state comes back through uiStateFlow and triggers recomposition. The reloadData flag is shared
 * with the caller, who sets it to true to ask for a cart reload, and this screen sets it back to
 * false.
 */
package retail.productgrid

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.listing.LogEvent
import app.listing.UiEvent
import app.retail.category.CategoryViewModel
import app.retail.pdp.RetailSublistUIState.ContentState
import app.swimlane.SwimlaneLayout
import app.swimlane.CartContainer
import app.productdetail.LandingViewEvent
import app.productdetail.renderComponents
import app.ui.topbar.TopAppBarWithSearchBarAndDropDown
import app.ui.topbar.TopAppBarDropDownItem
import app.ui.retail.LocalItems
import app.ui.retail.LocalOnItemClick
import theme2.AppTheme
import theme2.LocalAppColors
import blockloader.BlockLoaderBrowseTab
import blockloader.retailProductGrid
import com.galvevo.food.R
import com.galvevo.food.ui.detail.retail.fragment.CartAlertFragment
import ui.compose.util.observeLifecycle
import ui.error.compose.ErrorRetryScreenC

/**
 * Takes nullable navigation arguments, and each is handled on its own. A null storeId stops resume
 * loading and either falls back to 0 or blocks the content that needs it. A null parentId becomes
 * an empty string or blocks paging. The callbacks hand dialogs, analytics and navigation back to
 * the host instead of handling them here.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RetailSublistScreen(
    viewModel: CategoryViewModel = viewModel(),
    storeId: Int?,
    categoryId: String?,
    parentId: String?,
    layout: String?,
    title: String = "",
    reloadData: MutableState<Boolean>,
    onExpiredCartDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit,
    clearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,
    onLogAnalyticalEvent: (LogEvent) -> Unit,
    onNavigationEvent: (UiEvent) -> Unit,
) {
    // Everything is composed inside AppTheme, so LocalAppColors reads below resolve to that
    // theme's palette.
    AppTheme {
        // Collection pauses while the lifecycle is below STARTED. Because viewState is a delegated
        // property, each read inside a lambda or effect goes through the State object and sees the
        // latest value, not the value at capture time.
        val viewState by viewModel.uiStateFlow.collectAsStateWithLifecycle()

        // Lifecycle-aware observer
        observeLifecycle { event ->
            if (event == Lifecycle.Event.ON_RESUME && storeId != null) {
                // Runs on every ON_RESUME, including the first, so coming back to the screen
                // reloads it. A null parentId is sent as an empty string, while layout and
                // categoryId are passed through even when null.
                viewModel.loadCategoryScreen(
                    storeId,
                    parentId ?: "",
                    layout,
                    categoryId,
                    onExpiredCartDialogEvent
                )
            }
        }
        // This is the only driver of the pull indicator. Nothing in the view model state sets it,
        // so it reflects only the pull gesture and the timer below.
        var refreshing by remember { mutableStateOf(false) }
        // A pull re-applies whatever is selected now. It uses the checked sibling as the category
        // and the current view type's label as the target, with storeId falling back to 0 and a
        // missing sibling id to an empty string.
        val pullRefreshState = rememberPullRefreshState(
            refreshing = refreshing,
            onRefresh = {
                refreshing = true
                viewModel.applyViewTarget(
                    storeID = storeId ?: 0,
                    categoryID = viewState.checkedSiblingID ?: "",
                    viewTarget = viewState.currentViewType?.label
                )
                // Hide the refresh indicator after a fixed delay
                android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(
                    {
                        // Clears the indicator three seconds after the pull whether or not the
                        // reload has finished. The Handler posts to the main looper, so the state
                        // write happens on the UI thread.
                        refreshing = false
                    }, 3000
                )
            }
        )
        // Both scroll states are remembered at this level, above the content-state switch. Their
        // scroll positions therefore persist while the body moves between loading, list and grid
        // states.
        val listState: LazyListState = rememberLazyListState()
        // Handed to the product grid further down. It is only used when the content state is
        // GridView.
        val gridState: LazyGridState = rememberLazyGridState()
        // Checked during composition. When the caller has raised the flag, the cart is loaded once
        // and the flag is cleared. Clearing it writes state, so the next recomposition skips this
        // branch rather than loading again.
        if (reloadData.value) {
            viewModel.loadCart(onExpiredCartDialogEvent = onExpiredCartDialogEvent)
            reloadData.value = false
        }
        Surface(
            modifier = Modifier
                .background(LocalAppColors.current.background)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The selected sibling is the one whose id equals checkedSiblingID. If siblings is
                // null or nothing matches, the result is null.
                val mSelectedItem =
                    viewState.siblings?.find { it.id == viewState.checkedSiblingID }
                // The title follows the dropdown selection when there is one and falls back to the
                // title parameter otherwise. For example, checkedSiblingID "b" among siblings a
                // and b shows b's name, and a null checked id shows the title.
                val name = mSelectedItem?.name ?: title

                // The search hint fills the in_y string with the store name, or an empty string
                // when no store is loaded. Choosing a dropdown item applies that item's link href
                // as the category and its targetType as the view target.
                TopAppBarWithSearchBarAndDropDown(
                    title = name,
                    iconLink = viewState.store?.logoUrl ?: "",
                    dropDownList = if (viewState.siblings?.isNotEmpty() == true) {
                        // Every sibling becomes one dropdown entry, in the same order. Only the
                        // entry whose id equals checkedSiblingID is marked checked, and a null
                        // name shows as an empty string.
                        viewState.siblings!!.map {
                            TopAppBarDropDownItem(
                                dropDownTitle = it.name ?: "",
                                isChecked = it.id == viewState.checkedSiblingID,
                                dropDownData = it
                            )
                        }
                    } else {
                        // With null or empty siblings the dropdown gets no entries.
                        emptyList()
                    },
                    searchHint = stringResource(
                        id = R.string.in_y,
                        viewState.store?.name ?: ""
                    ),
                    progress = 12,
                    onDropDownItemClicked = { data ->
                        viewModel.applyViewTarget(
                            storeID = storeId ?: 0,
                            categoryID = data.link?.href ?: "",
                            viewTarget = data.link?.targetType
                        )
                    },
                    onBackPressed = {
                        onNavigationEvent(UiEvent.OnBackPressed(name))
                    },
                    onSearchPressed = {
                        viewModel.clearErrors()
                        onNavigationEvent(
                            UiEvent.OnSearchPressed("category_landing_view")
                        )
                    }
                ) {
                    // The Box holds both the body and the refresh indicator. The pullRefresh
                    // modifier lets a downward drag anywhere in the body call onRefresh.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .pullRefresh(pullRefreshState),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The subject is bound to state so that the Error and GridView branches
                        // can read their subtype's fields through smart casts.
                        when (val state = viewState.contentState) {
                            is ContentState.InitialLoading -> {
                                // Initial loading picks a skeleton from the layout argument,
                                // either a product grid or a browse-tab loader. If layout matches
                                // neither label, this branch draws nothing under the indicator.
                                if (layout == SwimlaneLayout.PRODUCT_GRID.label) {
                                    retailProductGrid()
                                } else if (layout == SwimlaneLayout.CATEGORY_VIEW.label) {
                                    Column(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .background(LocalAppColors.current.surface),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        BlockLoaderBrowseTab(showDialog = true)
                                    }
                                }
                            }

                            is ContentState.CategoryLoading -> {
                                // Category loading always shows the browse-tab loader, whatever
                                // the layout argument is.
                                Column(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(LocalAppColors.current.surface),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    BlockLoaderBrowseTab(showDialog = true)
                                }
                            }

                            is ContentState.CategoryView -> {
                                // Keyed on listState, so the collector starts once when this
                                // branch enters composition and is cancelled when it leaves.
                                // snapshotFlow emits each time the list's layout info changes, for
                                // instance while scrolling.
                                LaunchedEffect(listState) {
                                    // Request the next page once the last visible row is within four items of the end
                                    snapshotFlow { listState.layoutInfo }.collect { layoutInfo ->
                                        val lastVisibleIndex =
                                            layoutInfo.visibleItemsInfo.lastOrNull()?.index
                                        // Triggers within four items of the end. For example, with
                                        // 20 total items the threshold is 16, so a last visible
                                        // index of 16 or more qualifies and 15 does not. An empty
                                        // visible list gives null and never triggers.
                                        if (lastVisibleIndex != null &&
                                            lastVisibleIndex >= layoutInfo.totalItemsCount - 4
                                        ) {
                                            // The current content state is read again here rather
                                            // than using state from the enclosing when. That value
                                            // was captured when the effect launched and would keep
                                            // its first page, while viewState always yields the
                                            // latest page and cursor.
                                            val currentState = viewState.contentState as? ContentState.CategoryView
                                            val page = currentState?.page
                                            // Paging needs a page that reports hasNextPage, a
                                            // non-null storeId and parentId, and a non-null
                                            // endCursor. If any of these is missing the scroll
                                            // event is ignored.
                                            if (page?.hasNextPage == true &&
                                                storeId != null &&
                                                parentId != null
                                            ) {
                                                page.endCursor?.let { cursor ->
                                                    viewModel.loadMoreRows(storeId, parentId, cursor)
                                                }
                                            }
                                        }
                                    }
                                }

                                // The list fills the area, uses listState so the paging effect
                                // above watches this exact list, and adds 56dp of space after its
                                // last item.
                                LazyColumn(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(LocalAppColors.current.surface),
                                    state = listState,
                                    contentPadding = PaddingValues(bottom = 56.dp),
                                ) {
                                    // Cast again inside the list builder. If the state has changed
                                    // to another type, the cast gives null and the list emits no
                                    // items.
                                    val categoryView = viewState.contentState as? ContentState.CategoryView
                                    val componentNodes = categoryView?.components
                                    if (categoryView != null && componentNodes != null) {
                                        // Builds one list item per component node. A node only
                                        // renders when the store id is known; otherwise its slot
                                        // stays empty.
                                        items(componentNodes) { node ->
                                            val restaurant = viewState.store?.id
                                            if (restaurant != null) {
                                                // The context is captured in composition so the
                                                // cart-action callback, which runs outside
                                                // composition, can pass it on.
                                                val ctx = LocalContext.current
                                                // Cart-error items, and a callback that removes one
                                                // by index, are provided as composition locals.
                                                // Nested product views can read them without taking
                                                // extra parameters.
                                                CompositionLocalProvider(
                                                    LocalItems provides viewState.itemWithCartError,
                                                    LocalOnItemClick provides { index ->
                                                        viewModel.removeErrorItem(
                                                            index
                                                        )
                                                    },
                                                ) {
                                                    // The store id goes in as index. Each node gets its
                                                    // own payloads, looked up by node id, and the store
                                                    // is treated as closed when it is missing or isOpen
                                                    // is null.
                                                    renderComponents(
                                                        index = restaurant,
                                                        node,
                                                        emBanner = viewState.banner,
                                                        cartContainer = categoryView.cart,
                                                        isStoreAvailableAndOpen = viewState.store?.isOpen ?: false,
                                                        quantityPicker = categoryView.isQtyPickerEnabled,
                                                        componentPayloads = categoryView.getPayloadsFor(node.id),
                                                        componentEvent = { event ->
                                                            when (event) {
                                                                is LandingViewEvent.ProductClickEvent -> {
                                                                    // The cart-busy check runs before every product
                                                                    // navigation from this list.
                                                                    viewModel.isCartBusy()

                                                                    onNavigationEvent(
                                                                        UiEvent.OnProductClickedNavigation(
                                                                            event
                                                                        )
                                                                    )
                                                                }

                                                                is LandingViewEvent.RowPageRequested -> {
                                                                    // Row paging passes the event's rowIndex as storeId,
                                                                    // its rowId and cursor as they are, and parentId, or
                                                                    // an empty string, as the category.
                                                                    viewModel.loadRowPage(
                                                                        storeId = event.rowIndex,
                                                                        rowID = event.rowId,
                                                                        rowCursor = event.cursor,
                                                                        categoryID = (parentId
                                                                            ?: "")
                                                                    )
                                                                }

                                                                is LandingViewEvent.BannerClickEvent -> {
                                                                    // The source is set on the banner event before the
                                                                    // target is checked. A banner with a null target
                                                                    // does nothing when tapped.
                                                                    event.setSource("category_landing_view")
                                                                    if (event.target() != null) {
                                                                        onNavigationEvent(
                                                                            UiEvent.OnSeeAllNavigation(
                                                                                event
                                                                            )
                                                                        )
                                                                    }
                                                                }

                                                                is LandingViewEvent.PendingCartEvent -> {
                                                                    // Cart actions receive the context and the analytics
                                                                    // logger. If the view model asks for the clear-cart
                                                                    // dialog, its model is forwarded to the host
                                                                    // callback.
                                                                    viewModel.handleCartAction(
                                                                        ctx,
                                                                        event,
                                                                        onLogAnalyticalEvent
                                                                    ) {
                                                                        clearCartDialogEvent(it)
                                                                    }
                                                                }

                                                                is LandingViewEvent.ErrorItemDismissed -> {
                                                                    // Dismissing an error item calls the same removal as
                                                                    // the LocalOnItemClick callback provided above, so
                                                                    // both paths remove the same entry.
                                                                    viewModel.removeErrorItem(
                                                                        event.index
                                                                    )
                                                                }

                                                                else -> {

                                                                }
                                                            }
                                                        }
                                                    )
                                                }
                                            }

                                        }
                                    }
                                }
                            }

                            is ContentState.Error -> {
                                // The title falls back to the default error string when the error,
                                // its nested error or its title is null. The subtitle is passed as
                                // it is and may be null.
                                ErrorRetryScreenC(
                                    modifier = Modifier.padding(top = 24.dp),
                                    title = state.error?.error?.title
                                        ?: stringResource(R.string.error_title_default),
                                    subtitle = state.error?.error?.friendlyMessage
                                ) {
                                    // Retry re-applies the current sibling and view type with the
                                    // same fallbacks as a pull refresh, but it does not show the
                                    // refresh indicator.
                                    viewModel.applyViewTarget(
                                        storeID = storeId ?: 0,
                                        categoryID = viewState.checkedSiblingID ?: "",
                                        viewTarget = viewState.currentViewType?.label
                                    )
                                }
                            }

                            // EmptyState is matched by value, not with is, and shows fixed title
                            // and message strings with no retry action.
                            ContentState.EmptyState -> {
                                ErrorRetryScreenC(
                                    modifier = Modifier.padding(top = 24.dp),
                                    title = stringResource(R.string.empty_state_title),
                                    subtitle = stringResource(R.string.empty_state_message),
                                    onAction = null
                                )
                            }

                            is ContentState.GridLoading -> {
                                // Grid loading always shows the product-grid skeleton, unlike
                                // initial loading, which depends on the layout argument.
                                retailProductGrid()
                            }

                            is ContentState.GridView -> {
                                // The grid needs both storeId and parentId. If either is null the
                                // column stays empty and only the background is drawn.
                                Column(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(LocalAppColors.current.surface),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    if (storeId != null && parentId != null) {
                                        // As in the list branch, the context is captured for use
                                        // by the cart-action callback.
                                        val ctx = LocalContext.current
                                        CompositionLocalProvider(
                                            LocalItems provides viewState.itemWithCartError,
                                            LocalOnItemClick provides { index ->
                                                viewModel.removeErrorItem(
                                                    index
                                                )
                                            },
                                        ) {
                                            val isStoreOpen = viewState.store?.isOpen ?: false
                                            val payloads = state.page
                                            // Without a page, the grid is told there is no next
                                            // page and gets a null cursor, so it has nothing to
                                            // ask for.
                                            val nextPage = payloads?.hasNextPage ?: false
                                            val endCursor = payloads?.endCursor
                                            val cart = state.cart

                                            // Cart lines are turned into CartContainer items of
                                            // offer id and quantity. A null cart gives null items
                                            // and an update time of 0L.
                                            val cartWrapper = CartContainer(
                                                items = cart?.items?.map {
                                                    CartContainer.CartItem(
                                                        it.offerId,
                                                        it.quantity
                                                    )
                                                },
                                                cartUpdateTime = cart?.cartUpdateTime ?: 0L
                                            )
                                            // The grid receives the remembered gridState, the
                                            // paging flags derived above and the converted cart.
                                            // Its events come back through onEvent and are handled
                                            // below.
                                            showProductGrid(
                                                state,
                                                gridState,
                                                storeId,
                                                isStoreOpen,
                                                state.isQtyPickerEnabled,
                                                parentId,
                                                endCursor,
                                                nextPage,
                                                cart = cartWrapper,
                                                banner = viewState.banner,
                                                onEvent = {
                                                    when (it) {
                                                        is LandingViewEvent.PendingCartEvent -> {
                                                            // Handled the same way as in the category list: the
                                                            // context and analytics logger are passed along, and
                                                            // any clear-cart dialog model goes to the host.
                                                            viewModel.handleCartAction(
                                                                ctx,
                                                                it,
                                                                onLogAnalyticalEvent
                                                            ) {
                                                                clearCartDialogEvent(it)
                                                            }
                                                        }

                                                        is LandingViewEvent.ProductClickEvent -> {
                                                            // As in the list branch, the cart-busy check runs
                                                            // before navigating to the product.
                                                            viewModel.isCartBusy()

                                                            onNavigationEvent(
                                                                UiEvent.OnProductClickedNavigation(
                                                                    it
                                                                )
                                                            )
                                                        }

                                                        is LandingViewEvent.RowPageRequested -> {
                                                            // Grid paging maps the event's rowIndex to storeId,
                                                            // rowId to the category and cursor to nextAPI.
                                                            // Banner and dismissal events fall through to the
                                                            // empty else branch here.
                                                            viewModel.loadCategoryProductGrid(
                                                                storeId = it.rowIndex,
                                                                categoryID = it.rowId,
                                                                nextAPI = it.cursor
                                                            )
                                                        }

                                                        else -> {}
                                                    }
                                                }
                                            )
                                        }
                                    }
                                }
                            }
                        }

                        // Declared after the body in the Box, so it is drawn on top of it, centred
                        // at the top edge. It shows while refreshing is true and follows the pull
                        // distance held in pullRefreshState.
                        PullRefreshIndicator(
                            refreshing = refreshing,
                            state = pullRefreshState,
                            modifier = Modifier.align(Alignment.TopCenter)
                        )
                    }
                }
            }
        }
    }
}
