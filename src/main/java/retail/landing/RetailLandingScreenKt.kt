/*
 * Builds a retail store landing screen in Compose: a collapsing top bar over three tabs (browse,
 * categories, deals), with pull to refresh and a floating cart button. RetailScreen wraps
 * RetailScreenContent in the theme. That function collects the view model's state and owns the
 * three list states, the scroll fraction and the refreshing flag, which it passes down through
 * LandingColumn, PullRefreshContent and LandingTabContent. Tab content reports user actions as
 * LandingViewEvent, and handleLandingEvent routes each one to a view model load, cart handling or
 * a navigation callback. Data reloads on each resume, when the reloadData flag is set, on pull to
 * refresh, and page by page as the browse list nears its end.
 */
package retail.landing

import app.retail.tabs.LandingTab
import app.ui.retail.FloatingCartButtonContainer
import analytics11.ViewMerchandisingCampaignFirebaseEvent
import app.productdetail.LandingViewEvent
import app.listing.LogEvent
import com.galvevo.food.ui.detail.retail.fragment.CartAlertFragment
import app.listing.UiEvent
import app.retail.category.RetailTabViewModel
import app.retail.pdp.RetailUIState
import app.ui.TabbedLayout
import app.ui.TabData
import app.ui.topbar.TopAppBarWithCollapsingSearchBar
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvevo.food.R
import theme2.AppTheme
import theme2.LocalAppColors
import ui.compose.util.observeLifecycle

/**
 * Public entry point that only applies AppTheme and forwards every argument to
 * RetailScreenContent. When no view model is passed, viewModel() supplies one scoped to the
 * current owner, so state survives recomposition.
 */
@Composable
fun RetailScreen(
    viewModel: RetailTabViewModel = viewModel(),
    parentFragment: Fragment,
    storeId: Int?,
    reloadData: MutableState<Boolean>,
    onLogAnalyticalEvent: (LogEvent) -> Unit,
    clearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,
    onExpiredCartDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit,
    onNavigationEvent: (UiEvent) -> Unit
) {
    AppTheme {
        RetailScreenContent(viewModel, storeId, onExpiredCartDialogEvent, reloadData, onNavigationEvent, parentFragment, onLogAnalyticalEvent, clearCartDialogEvent)
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun RetailScreenContent(
    viewModel: RetailTabViewModel,
    storeId: Int?,
    onExpiredCartDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit,
    reloadData: MutableState<Boolean>,
    onNavigationEvent: (UiEvent) -> Unit,
    parentFragment: Fragment,
    onLogAnalyticalEvent: (LogEvent) -> Unit,
    clearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,
) {
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    // Each ON_RESUME reloads all tabs, but only when storeId is known; see handleLifecycleEvent.
    observeLifecycle { event -> handleLifecycleEvent(storeId, viewModel, onExpiredCartDialogEvent, event) }

    // The order here must match the declaration order of LandingTab.entries, because
    // LandingTabContent turns a tab index back into a LandingTab through that list.
    val tabs = listOf(
        TabData(LandingTab.BROWSE.title, LandingTab.BROWSE),
        TabData(LandingTab.CATEGORIES.title, LandingTab.CATEGORIES),
        TabData(LandingTab.DEALS.title, LandingTab.DEALS)
    )

    val refreshing = remember { mutableStateOf(false) }
    // The indicator shows whatever refreshing holds. onRefreshTriggered sets it to true and clears
    // it again after a fixed delay.
    val pullRefreshState = rememberPullRefreshState(isRefreshing(refreshing), onRefresh = { onRefreshTriggered(viewModel, onExpiredCartDialogEvent, refreshing) })
    // Collapse progress of the top bar, from 0 (expanded) to 1 (collapsed). It is written by the
    // nested scroll connection and on tab switches.
    val scrollFraction = remember { mutableFloatStateOf(0f) }

    // Each tab has its own remembered list state, so it keeps its scroll position across tab
    // switches. The scroll connection can then read the state of the current tab.
    val browseListState = remember { LazyListState() }
    val categoriesListState = remember { LazyListState() }
    val dealsListState = remember { LazyListState() }

    // reloadData works as a one-shot flag. It is reset right after reloadTabs, so the next
    // recomposition does not reload again until a caller sets it to true.
    if (reloadData.value) {
        viewModel.reloadTabs(onExpiredCartDialogEvent)
        reloadData.value = false
    }

    // Requests the next page once the last visible row comes close to the end of the list
    LaunchedEffect(browseListState) {
        snapshotFlow { browseListState.layoutInfo }.collect { info ->
            val total = info.totalItemsCount
            val last = info.visibleItemsInfo.lastOrNull()?.index
            // With 20 items, total - 4 - 1 is 15, so a page request fires once the last visible
            // index reaches 15. This also requires data state, a next page, a known store and a
            // non-null end cursor.
            if (last != null && last >= total - 4 - 1) {
                val state = uiState.browseTabState
                if (state is RetailUIState.TabState.TabData && state.page?.hasNextPage == true && storeId != null && state.page?.endCursor != null) {
                    viewModel.loadBrowseRowsAfter(storeId, state.page?.endCursor!!)
                }
            }
        }
    }

    LaunchedEffect(categoriesListState) {
        snapshotFlow { categoriesListState.layoutInfo }.collect { info ->
            val total = info.totalItemsCount
            val last = info.visibleItemsInfo.lastOrNull()?.index
            if (last != null && last >= total - 4 - 4) {
                val state = uiState.categoryTabState
                if (state is RetailUIState.TabState.TabData && state.page?.hasNextPage == true && storeId != null && state.page?.endCursor != null) {
                    viewModel.loadDealsRowsAfter(storeId, state.page?.endCursor!!)
                }
            }
        }
    }

    // Keeps the collapsing top bar in step with the list of the selected tab
    val nestedScrollConnection = object : NestedScrollConnection {
        // Runs after the child list has scrolled and returns Offset.Zero, so it consumes nothing.
        // It only recomputes the fraction from whichever list belongs to uiState.currentTab.
        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            val currentState = (when (uiState.currentTab) {
                LandingTab.BROWSE -> browseListState
                LandingTab.CATEGORIES -> categoriesListState
                LandingTab.DEALS -> dealsListState
            })
            scrollFraction.floatValue = computeScrollFraction(currentState)
            return Offset.Zero
        }
    }

    Surface(modifier = Modifier.background(LocalAppColors.current.background)) {
        LandingColumn(nestedScrollConnection, scrollFraction, onNavigationEvent, viewModel, uiState, pullRefreshState, tabs, parentFragment, browseListState, categoriesListState, dealsListState, onExpiredCartDialogEvent, onLogAnalyticalEvent, clearCartDialogEvent, refreshing)
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun LandingColumn(
    nestedScrollConnection: NestedScrollConnection,
    scrollFraction: MutableFloatState,
    onNavigationEvent: (UiEvent) -> Unit,
    viewModel: RetailTabViewModel,
    uiState: RetailUIState,
    pullRefreshState: PullRefreshState,
    tabs: List<TabData>,
    parentFragment: Fragment,
    browseListState: LazyListState,
    categoriesListState: LazyListState,
    dealsListState: LazyListState,
    onExpiredCartDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit,
    onLogAnalyticalEvent: (LogEvent) -> Unit,
    clearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,
    refreshing: MutableState<Boolean>
) {
    // nestedScroll lets scroll events from the tab lists inside this column reach the connection
    // that drives the top bar's progress.
    Column(Modifier.fillMaxSize().nestedScroll(nestedScrollConnection)) {
        val store = uiState.store
        val storeName = store?.displayName ?: ""
        // The delivery time subtitle appears only when the store is available. Otherwise subTitle
        // is null, and a missing deliveryTime is formatted as an empty string.
        val deliveryTime = if (store?.isAvailable == true) stringResource(R.string.retail_topbar_delivery_time_message, store?.deliveryTime ?: "") else null
        // Search presses go to onRestaurantClick, which sends store analytics and then a search
        // event. Back presses go to emitSearchEvent, which sends OnBackPressed with the store
        // name.
        TopAppBarWithCollapsingSearchBar(title = storeName, progress = scrollFraction, searchHint = stringResource(R.string.retail_search_bar, store?.name ?: ""), subTitle = deliveryTime, iconLink = store?.logoUrl ?: "", onSearchPressed = { onRestaurantClick(viewModel, onNavigationEvent, uiState) }, onBackPressed = { emitSearchEvent(onNavigationEvent, storeName) }) {
            PullRefreshContent(pullRefreshState, tabs, onNavigationEvent, parentFragment, viewModel, browseListState, categoriesListState, dealsListState, scrollFraction, onExpiredCartDialogEvent, onLogAnalyticalEvent, clearCartDialogEvent, uiState, refreshing)
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun PullRefreshContent(
    pullRefreshState: PullRefreshState,
    tabs: List<TabData>,
    onNavigationEvent: (UiEvent) -> Unit,
    parentFragment: Fragment,
    viewModel: RetailTabViewModel,
    browseListState: LazyListState,
    categoriesListState: LazyListState,
    dealsListState: LazyListState,
    scrollFraction: MutableFloatState,
    onExpiredCartDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit,
    onLogAnalyticalEvent: (LogEvent) -> Unit,
    clearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,
    uiState: RetailUIState, refreshing: MutableState<Boolean>
) {
    // The pullRefresh modifier sits on the Box that holds the tabs. The cart button and the
    // refresh indicator are drawn later, so they stack above the tab content, with the indicator
    // at top center.
    Box(modifier = Modifier.fillMaxSize().pullRefresh(pullRefreshState), contentAlignment = Alignment.TopStart) {
        TabbedLayout(tabs, edgePadding = 12.dp, userScrollEnabled = false, onEvent = onNavigationEvent) { tabData, index, isSelected ->
            LandingTabContent(viewModel, browseListState, categoriesListState, dealsListState, scrollFraction, onExpiredCartDialogEvent, onLogAnalyticalEvent, onNavigationEvent, clearCartDialogEvent, uiState, tabData as LandingTab, index, isSelected)
        }
        FloatingCartButtonContainer(parentFragment)
        PullRefreshIndicator(isRefreshing(refreshing), pullRefreshState, Modifier.align(Alignment.TopCenter))
    }
}

@Composable
private fun LandingTabContent(viewModel: RetailTabViewModel, browseListState: LazyListState, categoriesListState: LazyListState, dealsListState: LazyListState, scrollFraction: MutableFloatState, onExpiredCartDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit, onLogAnalyticalEvent: (LogEvent) -> Unit, onNavigationEvent: (UiEvent) -> Unit, clearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit, uiState: RetailUIState, tab: LandingTab, index: Int, isSelected: Boolean) {
    // For a tab that is not selected, the view model is told to select the tab at this index. The
    // scroll fraction is then reset from that tab's list, so the top bar matches the list being
    // shown.
    if (!isSelected) {
        // The index is looked up in LandingTab.entries, so it relies on the tab list keeping the
        // enum's declaration order.
        val tabToSelect = LandingTab.entries[index]
        viewModel.selectTab(tabToSelect)
        val listState = when (tabToSelect) {
            LandingTab.BROWSE -> browseListState
            LandingTab.CATEGORIES -> categoriesListState
            LandingTab.DEALS -> dealsListState
        }
        scrollFraction.floatValue = computeScrollFraction(listState)
    }

    // Picks the list state for the tab this content draws, which can differ from the tab picked
    // above.
    val tabState = when (tab) {
        LandingTab.BROWSE -> browseListState
        LandingTab.CATEGORIES -> categoriesListState
        LandingTab.DEALS -> dealsListState
    }
    // The context is read during composition so that handleLandingEvent can hand it to the cart
    // handling later, outside composition.
    val context = LocalContext.current
    RetailLandingContent(
        tab = tab,
        uiState = uiState,
        listState = tabState,
        reloadDataForTab = { tab, storeHasChanged -> onTabSelected(viewModel, onExpiredCartDialogEvent, tab, storeHasChanged) },
        onLogAnalyticalEvent = onLogAnalyticalEvent,
        onLogViewCampaignEvent = { event -> onItemClick(viewModel, event) },
        onComponentEvent = { event -> handleLandingEvent(tab, viewModel, onNavigationEvent, context, onLogAnalyticalEvent, clearCartDialogEvent, event) }
    )
}

/**
 * Passes the tab and the store-changed flag from the content on to loadTab, along with the
 * expired-cart callback.
 */
private fun onTabSelected(viewModel: RetailTabViewModel, callback: (CartAlertFragment.ExpiredCartDialogModel) -> Unit, tab: LandingTab, storeHasChanged: Boolean) = viewModel.loadTab(tab, storeHasChanged, callback)

/**
 * Campaign view events go straight to the view model's row event handler.
 */
private fun onItemClick(viewModel: RetailTabViewModel, event: ViewMerchandisingCampaignFirebaseEvent) = viewModel.onRowEvent(event)

private fun handleLandingEvent(tab: LandingTab, viewModel: RetailTabViewModel, onNavigationEvent: (UiEvent) -> Unit, context: Context, onLogAnalyticalEvent: (LogEvent) -> Unit, clearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit, event: LandingViewEvent) {
    when (event) {
        is LandingViewEvent.RowLoadEvent -> when (tab) {
            LandingTab.BROWSE -> viewModel.loadBrowseRowComponents(event.rowIndex, event.rowId, event.rowKey)
            LandingTab.DEALS -> viewModel.loadDealsRowComponents(event.rowIndex, event.rowId, event.rowKey)
            LandingTab.CATEGORIES -> {}
        }

        is LandingViewEvent.ProductClickEvent -> {
            viewModel.isApiDebouncerBusy()
            onNavigationEvent(UiEvent.OnProductClickedNavigation(event))
        }

        is LandingViewEvent.BannerClickEvent -> {
            // The screen name comes from the view model's current tab, not from the tab that
            // raised the event. Any tab other than browse or categories maps to deals_landing.
            val screenName = when (viewModel.state.value.currentTab) {
                LandingTab.BROWSE -> "browse_landing"
                LandingTab.CATEGORIES -> "categories_landing"
                else -> "deals_landing"
            }
            // The event is renamed before it is sent, so the see-all navigation carries the
            // landing screen it came from.
            event.setEventName(screenName)
            onNavigationEvent(UiEvent.OnSeeAllNavigation(event))
        }

        is LandingViewEvent.PendingCartEvent -> viewModel.handleCartEvent(context, event, onLogAnalyticalEvent, clearCartDialogEvent)
        is LandingViewEvent.RemoveOfferEvent -> viewModel.removeCartOffer(event.offerId)
        is LandingViewEvent.RefreshEvent -> {}
        else -> {}
    }
}

/**
 * Lifecycle events other than ON_RESUME are ignored. With a null storeId, nothing is loaded.
 */
private fun handleLifecycleEvent(storeId: Int?, viewModel: RetailTabViewModel, callback: (CartAlertFragment.ExpiredCartDialogModel) -> Unit, event: Lifecycle.Event) {
    if (event == Lifecycle.Event.ON_RESUME && storeId != null) {
        viewModel.loadAllTabs(storeId, callback)
    }
}

/**
 * Starts a reload of the tab with the view model's default arguments and shows the indicator.
 */
private fun onRefreshTriggered(viewModel: RetailTabViewModel, callback: (CartAlertFragment.ExpiredCartDialogModel) -> Unit, refreshing: MutableState<Boolean>) {
    setRefreshing(refreshing, true)
    viewModel.loadTab(onExpiredCartDialogEvent = callback)
    // The indicator is cleared after 3000 ms on the main looper, whether or not the load has
    // finished by then.
    Handler(Looper.getMainLooper()).postDelayed({ clearRefreshing(refreshing) }, 3000L)
}

private fun setRefreshing(refreshing: MutableState<Boolean>, value: Boolean) {
    refreshing.value = value
}

/**
 * Returns the indicator to its idle state; called from the delayed handler in onRefreshTriggered.
 */
private fun clearRefreshing(refreshing: MutableState<Boolean>) = setRefreshing(refreshing, false)

/**
 * Read during composition, so a change to refreshing recomposes both the pull refresh state and
 * the indicator.
 */
private fun isRefreshing(refreshing: MutableState<Boolean>) = refreshing.value

/**
 * Sends OnBackPressed carrying the given title; the top bar's back action calls it with the store
 * name.
 */
private fun emitSearchEvent(onEvent: (UiEvent) -> Unit, title: String) {
    onEvent(UiEvent.OnBackPressed(title))
}

/**
 * Store analytics are sent before navigation. The search event carries the analytics name of the
 * current tab.
 */
private fun onRestaurantClick(viewModel: RetailTabViewModel, onNavigationEvent: (UiEvent) -> Unit, uiState: RetailUIState) {
    viewModel.sendStoreAnalytics()
    onNavigationEvent(UiEvent.OnSearchPressed(uiState.currentTab.analyticsName))
}

/**
 * Only the first item's offset counts: at index 0 an offset of 50 gives 0.5, and 250 is clamped to
 * 1. Any later first visible item gives 1, meaning fully collapsed.
 */
private fun computeScrollFraction(currentState: LazyListState): Float {
    return if (currentState.firstVisibleItemIndex == 0) (currentState.firstVisibleItemScrollOffset / 100f).coerceIn(0f, 1f) else 1f
}
