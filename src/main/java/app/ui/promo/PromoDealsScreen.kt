/*
 * Renders the promo deals screen as a Compose scaffold that shows one of four bodies: a loader, an
 * error retry view, an empty-state view or a tabbed pager of restaurant lists. Which one is chosen
 * depends on the DealsPromoUIState passed in. The composables keep no business state of their own.
 * Every action, tab change, scroll position and item impression goes out through onEvent as a
 * RestaurantListEvent, and the caller is expected to pass an updated state back in. Tab selection
 * moves from a tab click to the pager, then from the pager's current page to an UpdateTab event,
 * then from state.currentTabIndex back to the tab row.
 */
package app.ui.promo

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.constraintlayout.RestaurantLayoutItem
import app.landing.event.RestaurantListEvent
import app.promo.state.DealsPromoUIState
import app.promo.state.ErrorAware
import app.search.compose.SearchTabItem
import app.ui.topbar.AppTopAppBar
import app.util.SafeRunner
import theme2.LocalAppColors
import ui.error.compose.ErrorEmptyStateView
import ui.error.compose.ErrorRetryScreen
import loader.BlockLoaderListLarge
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/** Height of the selected tab's indicator, as on the search tabs. */
private val dividerHeight = 3.5f.dp

/**
 * Loading takes priority over everything, then the no-results check, then the empty-state and tab
 * checks. If none of the inner conditions holds, the body area stays blank. The back button only
 * emits BackPressed.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun PromoDealsScreen(
    state: DealsPromoUIState = DealsPromoUIState(),
    onEvent: (RestaurantListEvent) -> Unit
) {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            AppTopAppBar(
                title = state.title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                showBackButton = true,
                containerColor = LocalAppColors.current.surface,
                onBackClick = { onEvent(RestaurantListEvent.BackPressed) }
            )
        },
        containerColor = LocalAppColors.current.surfaceContainer,
        content = { paddingValues ->
            val errorUIState = state.errorUIState
            if (state.isLoading) {
                Column(
                    modifier = Modifier
                        .padding(paddingValues)
                        .padding(top = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) { BlockLoaderListLarge(itemBool = true) }
            } else if (state.showNoResults()) {
                // Only an ErrorAware state carries the title and message shown here; any other
                // errorUIState leaves the padded area empty.
                if (errorUIState is ErrorAware) {
                    ErrorRetryScreen(
                        Modifier
                            .padding(paddingValues)
                            .fillMaxSize(),
                        errorUIState.error.error.title,
                        errorUIState.error.error.friendlyMessage,
                        onRetryClick = { onEvent(RestaurantListEvent.RetryClick) }
                    )
                }
            } else {
                // The empty-state check runs before showTabs, so when both hold, the empty view is
                // shown.
                if (state.showDealsEmptyState()) {
                    // The image prefers a URL sized for state.windowWidth and falls back to
                    // mainImageUrl when that is null; a missing title or subtitle renders as empty
                    // text.
                    ErrorEmptyStateView(
                        modifier = Modifier.padding(paddingValues),
                        imageUrl = state.dealsEmptyState?.mainImage?.getDynamicUrl(state.windowWidth)
                            ?: state.dealsEmptyState?.mainImageUrl,
                        title = state.dealsEmptyState?.title ?: "",
                        subtitle = state.dealsEmptyState?.subtitle ?: "",
                    )
                } else if (state.showTabs()) {
                    promoDealsContent(
                        modifier = Modifier.padding(paddingValues),
                        state = state,
                        onEvent = onEvent
                    )
                }
            }
        }
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun promoDealsContent(
    modifier: Modifier = Modifier,
    state: DealsPromoUIState = DealsPromoUIState(),
    onEvent: (RestaurantListEvent) -> Unit
) {
    // The page count is read lazily from state.tabs.size, so a changed tab list resizes the pager
    // without recreating it. The initial page is taken from currentTabIndex only on first
    // composition.
    val pagerState = rememberPagerState(
        initialPage = state.currentTabIndex,
        pageCount = { state.tabs.size }
    )
    val coroutineScope = rememberCoroutineScope()

    // Runs on first composition and again each time currentPage changes, whether from a swipe or
    // from a tab click's animated scroll. It reports the page index and that tab's first element
    // so the caller can update currentTabIndex. A new key cancels the previous run.
    LaunchedEffect(pagerState.currentPage) {
        SafeRunner.runLogged {
            onEvent(
                RestaurantListEvent.UpdateTab(
                    pagerState.currentPage,
                    state.tabs[pagerState.currentPage].first
                )
            )
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().then(modifier),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val tabScrollState = rememberScrollState(state.currentTabIndex)
        val containerColor = LocalAppColors.current.surface

        // Selection and indicator position come from state.currentTabIndex, not from pagerState,
        // so the highlight moves once the caller returns a state updated after UpdateTab.
        PrimaryScrollableTabRow(
            modifier = Modifier
                .wrapContentHeight()
                .background(containerColor)
                .fillMaxWidth(),
            selectedTabIndex = state.currentTabIndex,
            scrollState = tabScrollState,
            containerColor = containerColor,
            edgePadding = 12.dp,
            indicator = {
                TabRowDefaults.PrimaryIndicator(
                    modifier = Modifier.tabIndicatorOffset(state.currentTabIndex),
                    color = LocalAppColors.current.primary,
                    width = Dp.Unspecified,
                    height = dividerHeight,
                    shape = RectangleShape,
                )
            },
            divider = {},
            tabs = {
                state.tabs.forEachIndexed { index, pair ->
                    val isSelected = state.currentTabIndex == index
                    SearchTabItem(
                        modifier = Modifier.padding(start = 4.dp, end = 4.dp),
                        color = LocalAppColors.current.surface,
                        text = pair.first.label,
                        selected = isSelected,
                        showDivider = false
                    ) {
                        // A click only animates the pager; the new tab is then reported by the
                        // currentPage effect above, not here.
                        coroutineScope.launch { pagerState.animateScrollToPage(index) }
                    }
                }
            })
        // Two pages on each side of the visible one stay composed. Keying pages by filteringType
        // ties each page's remembered list state to its tab rather than to its position.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            beyondViewportPageCount = 2,
            key = { index -> state.getTab(index).first.filteringType },
            pageContent = { index ->
                val tabItem = state.getTab(index)
                val selectedListState = state.getTabListState(tabItem.first.filteringType)
                val listState = rememberLazyListState(
                    selectedListState.first,
                    selectedListState.second
                )
                LaunchedEffect(listState) {
                    // Only changes to the first visible index drive this flow; the scroll offset
                    // is sampled when the debounced value is emitted. Example: a fling that stops
                    // on item 7, 40 px into it, sends UpdateTabListState with (7, 40) half a
                    // second later. getTabListState can then hand that pair back to seed
                    // rememberLazyListState when the page is composed again.
                    snapshotFlow { listState.firstVisibleItemIndex }
                        .debounce(500L)
                        .collectLatest { firstVisibleIndex ->
                            onEvent(
                                RestaurantListEvent.UpdateTabListState(
                                    tabItem.first.filteringType, Pair(
                                        firstVisibleIndex,
                                        listState.firstVisibleItemScrollOffset
                                    )
                                )
                            )
                        }
                }
                LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                    // Keys start with the position, so they stay distinct even when one restaurant
                    // or group appears twice. For example, index 3 holding a restaurant with id 42
                    // yields "3_<type>_42". Rows with neither a restaurant nor a payload fall back
                    // to index and type.
                    items(
                        count = tabItem.second.size,
                        key = { i ->
                            val layout = tabItem.second[i]
                            layout.restaurant?.let { "${i}_${layout.type}_${it.id}" }
                                ?: layout.payload?.let { "${i}_${layout.type}_${it.groupId}" }
                                ?: "${i}_${layout.type}"
                        },
                        itemContent = { i ->
                            val item = tabItem.second[i]
                            val isVisible by remember {
                                // The visible items are reread on each layout pass, but this item
                                // recomposes only when the boolean flips.
                                derivedStateOf {
                                    listState.layoutInfo.visibleItemsInfo
                                        .map { it.index }
                                        .contains(i)
                                }
                            }
                            LaunchedEffect(isVisible) {
                                // An impression is reported only after the item stays visible for
                                // 1000 ms. If it scrolls away first, isVisible turns false, the
                                // effect restarts and the pending launch is cancelled with it.
                                // Each return into view starts a new one-second wait, so one item
                                // can send LayoutAttached more than once.
                                if (isVisible) {
                                    launch {
                                        delay(1000)
                                        onEvent(RestaurantListEvent.LayoutAttached(i, item))
                                    }
                                }
                            }
                            RestaurantLayoutItem(
                                layout = item,
                                itemIndex = i,
                                dslName = "hot_deals",
                                filter = tabItem.first.filteringType,
                                imageLabel = index.toString(),
                                showTags = state.dietaryTagsEnabled,
                                showPromo = state.isIDsEnabled,
                                cardHorizontalPadding = if (i == 0) 14.dp else 8.dp,
                                onRestaurantClick = { view, item -> onEvent(RestaurantListEvent.RestaurantOrShopClick(view, tabItem.first, item)) },
                                onPaylodClick = { view, payload -> onEvent(RestaurantListEvent.RestaurantOrShopGroupClick(view, tabItem.first, payload)) }
                            )
                        }
                    )
                }
            }
        )
    }
}
