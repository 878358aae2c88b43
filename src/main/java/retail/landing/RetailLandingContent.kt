/*
 * Renders the retail store landing screen as one lazy column whose content depends on the selected
 * tab and on that tab's state. RetailLandingContent owns the list and a delayed scroll-restore
 * effect, then passes its LazyListScope to addLandingItems. That function adds an optional
 * store-closed banner, an optional promo chip row, and then items chosen by the tab and by whether
 * its state is empty, error, loading or loaded. Loaded components are drawn by renderComponents;
 * clicks and component events go up through onComponentEvent, and retries go through
 * reloadDataForTab. Campaign rows in Browse and Deals watch the list's visible items and report
 * views through onLogViewCampaignEvent.
 */
package retail.landing

import analytics11.ViewMerchandisingCampaignFirebaseEvent
import config.DebugFlags2
import app.listing.LogEvent
import app.layout.announcementBanner
import app.productdetail.LandingViewEvent
import app.productdetail.renderComponents
import app.promo.PromoItem
import app.ui.retail.LocalItems
import app.ui.retail.LocalOnItemClick
import app.retail.pdp.RetailUIState
import app.retail.tabs.LandingTab
import app.swimlane.SwimlaneType
import app.ui.LargePill
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.repositories.SettingsRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.mapNotNull
import theme2.AppColorPalette
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.error.compose.ErrorRetryScreenC

/**
 * Entry composable for one landing tab. When no list state is passed, a remembered one is used, so
 * the scroll position lasts across recompositions for as long as this call site stays composed.
 */
@Composable
fun RetailLandingContent(
    tab: LandingTab,
    uiState: RetailUIState,
    listState: LazyListState = rememberLazyListState(),
    reloadDataForTab: (LandingTab, Boolean) -> Unit,
    onLogAnalyticalEvent: (LogEvent) -> Unit,
    onLogViewCampaignEvent: (ViewMerchandisingCampaignFirebaseEvent) -> Unit,
    onComponentEvent: (LandingViewEvent) -> Unit
) {
    // Keyed on the stored scroll index, so this effect runs again only when that index changes. A
    // new index that arrives during the wait cancels the earlier run before its scroll happens.
    LaunchedEffect(uiState.currentTabScrollIndex) {
        // Waits half a second before restoring the position. Two index changes 300 ms apart
        // therefore cause only one scroll, to the later index.
        delay(500L)
        // scrollToItem jumps without animation. The index counts every item in the column, so the
        // banner and the promo row, when present, take up the first positions.
        listState.scrollToItem(uiState.currentTabScrollIndex)
    }

    // Fills the screen and leaves 56 dp of bottom padding, so the last item can scroll clear of
    // anything drawn over the bottom edge.
    LazyColumn(
        Modifier
            .fillMaxSize()
            .background(LocalAppColors.current.backgroundColor),
        state = listState,
        contentPadding = PaddingValues(bottom = 56.dp)
    ) {
        addLandingItems(uiState, tab, reloadDataForTab, onComponentEvent, listState, onLogViewCampaignEvent = onLogViewCampaignEvent)
    }
}

/**
 * Builds every item in the list. It runs inside the LazyColumn content lambda, so the settings it
 * reads and the branches it takes are checked again each time that lambda runs.
 */
private fun LazyListScope.addLandingItems(
    retailUI: RetailUIState,
    tab: LandingTab,
    reloadDataForTab: (LandingTab, Boolean) -> Unit,
    onComponentEvent: (LandingViewEvent) -> Unit,
    listState: LazyListState,
    onLogViewCampaignEvent: (ViewMerchandisingCampaignFirebaseEvent) -> Unit,
) {
    // Reads a QA setting as text and converts it with toBoolean. Only the text "true", in any
    // letter case, gives true; any other value gives false.
    val showAnnouncementBanner =
        SettingsRepository.instance.getQaSetting(QASettingDto.QaSettingId.RETAIL_SHOW_ANNOUNCEMENT_BANNER)
            .toBoolean()
    // The banner appears when a known store is not available. In debug builds it can also be
    // forced on through the setting. A null store never shows the banner unless debug forcing
    // applies.
    if ((retailUI.store != null && !retailUI.store.isAvailable) || (DebugFlags2.DEBUG && showAnnouncementBanner)) {
        item {
            nextOpenMessageBanner(retailUI = retailUI)
        }
    }

    // Reads the same QA setting id as the banner flag above, so one toggle forces both the banner
    // and the test promo chips in debug builds.
    val promoTagsEnabled = SettingsRepository.instance.getQaSetting(QASettingDto.QaSettingId.RETAIL_SHOW_ANNOUNCEMENT_BANNER)
        .toBoolean()
    // Each tab reads its own slot in the UI state, and the `when` covers all three tabs. Adding a
    // LandingTab value makes this fail to compile until a branch is added for it.
    val currentTabState = when (tab) {
        LandingTab.BROWSE -> retailUI.browseTabState
        LandingTab.CATEGORIES -> retailUI.categoryTabState
        LandingTab.DEALS -> retailUI.dealsTabState
    }
    val isTabStateEmpty = currentTabState is RetailUIState.TabState.EmptyTabState
    // Because && binds tighter than ||, this means (there are promo items and the tab is not
    // empty) or (debug build and the flag is on). With two promo items and an EmptyTabState, the
    // row is hidden unless debug forcing is on.
    if (retailUI.promoItems.isNotEmpty() && !isTabStateEmpty || (DebugFlags2.DEBUG && promoTagsEnabled)) {
        item { promoTagsRow(retailUI = retailUI, promoTagsEnabled) }
    }

    // Picks the item set by tab first and then by state. Each non-loaded state adds exactly one
    // item, while loaded data adds one item per component.
    when (tab) {
        LandingTab.BROWSE -> {
            when (currentTabState) {
                is RetailUIState.TabState.EmptyTabState -> {
                    // Shared header lambdas are passed directly as content, so the same lambda
                    // instance is reused instead of a new one being made on each build.
                    item(content = RetailLandingComposables.landingHeaderLambda)
                }

                is RetailUIState.TabState.ErrorTabState -> {
                    // The retry item is added only in the ErrorTabState branch, so the cast inside
                    // browseErrorItem finds an error state.
                    item { browseErrorItem(retailUI, reloadDataForTab, tab) }
                }

                RetailUIState.TabState.LoadingTabState -> {
                    item(content = RetailLandingComposables.firstSpacerLambda)
                }

                is RetailUIState.TabState.TabData -> {
                    // A null components list adds no items at all. An empty list also adds none,
                    // and in both cases only the banner and promo row, if any, are shown.
                    currentTabState.components?.let { components ->
                        itemsIndexed(components) { index, component ->
                            val storeId = retailUI.store?.id ?: return@itemsIndexed
                            // Gives composables below this point the items that have cart errors
                            // and a click handler that wraps each item id in ItemClicked.
                            // Composables below read these without their own parameters for them.
                            CompositionLocalProvider(
                                LocalItems provides retailUI.itemWithCartError,
                                LocalOnItemClick provides { itemId ->
                                    onComponentEvent(LandingViewEvent.ItemClicked(itemId))
                                },
                            ) {
                                // Looks up the payloads for this component by its id, which may be
                                // null, and passes them to renderComponents.
                                val payload = currentTabState.getPayloadsFor(component.id)
                                // Reaching here means storeId was not null, because the line above
                                // returns from the item lambda when it is. With a null store the
                                // item draws nothing, though it still takes up a slot in the list.
                                renderComponents(
                                    storeId,
                                    component = component,
                                    cartContainer = currentTabState.cart,
                                    isStoreAvailableAndOpen = retailUI.store.isOpen,
                                    quantityPicker = currentTabState.isQtyPickerEnabled,
                                    componentPayloads = payload,
                                    componentEvent = { onComponentEvent(it as LandingViewEvent) },
                                )

                                if (component.type == SwimlaneType.CAMPAIGN_SWIMLANE.code ||
                                    component.type == SwimlaneType.CAMPAIGN_BANNER.code ||
                                    component.type == SwimlaneType.DEALS_SWIMLANE.code
                                ) {
                                    // screenHeightDp is the screen height in dp from the current
                                    // configuration. The filter below compares item offsets
                                    // against this number.
                                    val screenHeight = LocalConfiguration.current.screenHeightDp
                                    // Log a campaign view whenever this row is visible above the screen-height cutoff.
                                    LaunchedEffect(listState) {
                                        // snapshotFlow emits only when the visible-items list
                                        // changes. mapNotNull drops frames where nothing is
                                        // visible. The effect lives only while this row is
                                        // composed and is cancelled when the row leaves
                                        // composition.
                                        snapshotFlow { listState.layoutInfo.visibleItemsInfo }
                                            .mapNotNull { it.firstOrNull() }
                                            .collect {
                                                // Example: visible items at list indices 2, 3 and 4
                                                // with offsets 0, 400 and 900, and a screen height
                                                // of 800, give [2, 3]. So a row whose index is 3
                                                // logs and one whose index is 4 does not.
                                                val visibleIndices = listState.layoutInfo.visibleItemsInfo
                                                    .filter {
                                                        it.offset < screenHeight
                                                    }
                                                    .map { it.index }
                                                // The check runs on every emitted change. A campaign
                                                // row that stays in range while other rows scroll
                                                // therefore logs a view again on each change, not
                                                // just once.
                                                if (visibleIndices.contains(index)) {
                                                    onLogViewCampaignEvent(
                                                        ViewMerchandisingCampaignFirebaseEvent(
                                                            campaignId = component.id ?: "",
                                                            storeId = storeId,
                                                            source = "browse_landing",
                                                            type = component.type ?: "",
                                                            campaignName = component.name ?: ""
                                                        )
                                                    )
                                                }
                                            }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Categories shows no campaign view logging, so its loaded components use items without an
        // index.
        LandingTab.CATEGORIES -> {
            when (currentTabState) {
                is RetailUIState.TabState.EmptyTabState -> {
                    item(content = RetailLandingComposables.secondHeaderLambda)
                }

                is RetailUIState.TabState.ErrorTabState -> {
                    item { categoriesErrorItem(retailUI, reloadDataForTab, tab) }
                }

                RetailUIState.TabState.LoadingTabState -> {
                    item(content = RetailLandingComposables.secondSpacerLambda)
                }

                is RetailUIState.TabState.TabData -> {
                    // Each component gets its own item. As in Browse, a missing store id ends the
                    // item lambda early and leaves an empty slot.
                    currentTabState.components?.let { components ->
                        items(components) { component ->
                            val storeId = retailUI.store?.id ?: return@items
                            CompositionLocalProvider(
                                LocalItems provides retailUI.itemWithCartError,
                                LocalOnItemClick provides { itemId ->
                                    onComponentEvent(LandingViewEvent.ItemClicked(itemId))
                                },
                            ) {
                                // The inner provider sets the same two locals to equal values. The
                                // inner values cover the outer ones for everything drawn inside
                                // it.
                                CompositionLocalProvider(
                                    LocalItems provides retailUI.itemWithCartError,
                                    LocalOnItemClick provides { itemId ->
                                        onComponentEvent(LandingViewEvent.ItemClicked(itemId))
                                    },
                                ) {
                                    val payload = currentTabState.getPayloadsFor(component.id)
                                    renderComponents(
                                        storeId,
                                        component = component,
                                        cartContainer = currentTabState.cart,
                                        isStoreAvailableAndOpen = retailUI.store.isOpen,
                                        quantityPicker = currentTabState.isQtyPickerEnabled,
                                        componentPayloads = payload,
                                        componentEvent = { onComponentEvent(it as LandingViewEvent) },
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // Deals follows the Browse pattern, except that an empty state shows its own message
        // screen instead of a header.
        LandingTab.DEALS -> {
            when (currentTabState) {
                is RetailUIState.TabState.EmptyTabState -> {
                    item { dealsEmptyItem(retailUI) }
                }

                is RetailUIState.TabState.ErrorTabState -> {
                    item { dealsErrorItem(retailUI, reloadDataForTab, tab) }
                }

                RetailUIState.TabState.LoadingTabState -> {
                    item(content = RetailLandingComposables.secondDividerLambda)
                }

                is RetailUIState.TabState.TabData -> {
                    currentTabState.components?.let { components ->
                        itemsIndexed(components) { index, component ->
                            val storeId = retailUI.store?.id ?: return@itemsIndexed
                            // Unlike the other two tabs, this branch does not provide LocalItems
                            // or LocalOnItemClick. Anything below that reads them gets whatever
                            // values were provided further up.
                            val payload = currentTabState.getPayloadsFor(component.id)
                            renderComponents(
                                storeId,
                                component = component,
                                cartContainer = currentTabState.cart,
                                isStoreAvailableAndOpen = retailUI.store.isOpen,
                                quantityPicker = currentTabState.isQtyPickerEnabled,
                                componentPayloads = payload,
                                componentEvent = { onComponentEvent(it as LandingViewEvent) }
                            )

                            // Only campaign swimlanes and campaign banners are checked here. Deals
                            // swimlanes in this tab log no view events.
                            if (component.type == SwimlaneType.CAMPAIGN_SWIMLANE.code || component.type == SwimlaneType.CAMPAIGN_BANNER.code) {
                                val screenHeight = LocalConfiguration.current.screenHeightDp
                                // Same visibility logic as the Browse branch, but events are
                                // tagged with the deals source value.
                                LaunchedEffect(listState) {
                                    snapshotFlow { listState.layoutInfo.visibleItemsInfo }
                                        .mapNotNull { it.firstOrNull() }
                                        .collect {
                                            val visibleIndices = listState.layoutInfo.visibleItemsInfo
                                                .filter { it.offset < screenHeight }
                                                .map { it.index }
                                            if (visibleIndices.contains(index)) {
                                                onLogViewCampaignEvent(
                                                    ViewMerchandisingCampaignFirebaseEvent(
                                                        campaignId = component.id ?: "",
                                                        storeId = storeId,
                                                        source = "deals_landing",
                                                        type = component.type ?: "",
                                                        campaignName = component.name ?: ""
                                                    )
                                                )
                                            }
                                        }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows a store-closed banner with a body message about when the store opens next.
 */
@Composable
private fun LazyItemScope.nextOpenMessageBanner(retailUI: RetailUIState) {
    val nextOpenMessage = retailUI.store?.nextOpenMessage
    // A blank message (empty or whitespace only) uses the closed-store text. A null message is not
    // blank by this check, so it takes the second branch with an empty argument.
    val bodyText =
        if (nextOpenMessage?.isBlank() == true) {
            stringResource(R.string.accessibility_store_closed)
        } else {
            stringResource(R.string.next_open_message, retailUI.store?.nextOpenMessage ?: "")
        }
    announcementBanner(
        bodyText,
        stringResource(R.string.store_closed),
    )
}

/**
 * Lays the promo chips out in a flow row, which wraps them onto new lines when they don't fit
 * across.
 */
@Composable
private fun LazyItemScope.promoTagsRow(retailUI: RetailUIState, promoTagsEnabled: Boolean) {
    FlowRow(Modifier.padding(16.dp)) {
        promoChips(retailUI, promoTagsEnabled)
    }
}

/**
 * Draws one pill per promo item, in list order. Each pill's icon comes from the item's drawable
 * resource id, so that id must point to a valid drawable.
 */
@Composable
private fun FlowRowScope.promoChips(retailUI: RetailUIState, promoTagsEnabled: Boolean) {
    retailUI.promoItems.forEach { promoItem: PromoItem ->
        LargePill(
            modifier = Modifier.padding(3.dp),
            text = promoItem.label,
            textStyle = AppTextStyles.size12Bold,
            textColor = AppColorPalette.pillTextColor(),
            backgroundColors = AppColorPalette.pillColors(),
            icon = painterResource(id = promoItem.imageResId),
            iconColor = AppColorPalette.pillTextColor().copy(alpha = 0.85f),
            contentPadding = 3.dp,
            border = BorderStroke(
                1.dp,
                Brush.linearGradient(
                    AppColorPalette.gradientColors(),
                ),
            ),
        )
    }

    if (DebugFlags2.DEBUG && promoTagsEnabled) {
        // The range 0..7 includes both ends, so debug builds with the flag on add eight text-only
        // test pills after the real ones.
        for (i in 0..7) {
            LargePill(
                modifier = Modifier.padding(3.dp),
                text = "Test promo no: $i",
                textStyle = AppTextStyles.size12Bold,
                textColor = AppColorPalette.pillTextColor(),
                backgroundColors = AppColorPalette.pillColors(),
                iconColor = AppColorPalette.pillTextColor().copy(alpha = 0.85f),
                contentPadding = 3.dp,
                border = BorderStroke(
                    1.dp,
                    Brush.linearGradient(
                        AppColorPalette.gradientColors(),
                    ),
                ),
            )
        }
    }
}

/**
 * Shows the Browse tab's error and a retry action. The title falls back to a generic string when
 * the error or its title is null.
 */
@Composable
private fun LazyItemScope.browseErrorItem(
    retailUI: RetailUIState,
    reloadDataForTab: (LandingTab, Boolean) -> Unit,
    tab: LandingTab,
) {
    // A safe cast, so a state that is not an error gives null values, the fallback title and a
    // false cart-error flag on retry.
    val errorTabState = retailUI.browseTabState as? RetailUIState.TabState.ErrorTabState
    val error = errorTabState?.error?.error

    // Retry reloads the same tab and passes whether the failure was a cart error. A missing flag
    // counts as false.
    ErrorRetryScreenC(
        modifier = Modifier.padding(top = 24.dp),
        title = error?.title ?: stringResource(R.string.app_problem_body),
        subtitle = error?.friendlyMessage,
        onAction = { action ->
            reloadDataForTab(tab, errorTabState?.isCartError ?: false)
        },
    )
}

/**
 * Same error-and-retry screen as Browse, but reads the categories tab state.
 */
@Composable
private fun LazyItemScope.categoriesErrorItem(
    retailUI: RetailUIState,
    reloadDataForTab: (LandingTab, Boolean) -> Unit,
    tab: LandingTab,
) {
    val errorTabState = retailUI.categoryTabState as? RetailUIState.TabState.ErrorTabState
    val error = errorTabState?.error?.error

    ErrorRetryScreenC(
        modifier = Modifier.padding(top = 24.dp),
        title = error?.title ?: stringResource(R.string.app_problem_body),
        subtitle = error?.friendlyMessage,
        onAction = { action ->
            reloadDataForTab(tab, errorTabState?.isCartError ?: false)
        },
    )
}

/**
 * Shows the Deals empty message using string resource ids taken from the empty state, with no
 * action button.
 */
@Composable
private fun LazyItemScope.dealsEmptyItem(retailUI: RetailUIState) {
    // A hard cast, which holds only because this item is added from the Deals branch for
    // EmptyTabState. Calling it for any other state would throw ClassCastException.
    val emptyState = retailUI.dealsTabState as RetailUIState.TabState.EmptyTabState

    ErrorRetryScreenC(
        modifier = Modifier.padding(top = 24.dp),
        title = stringResource(emptyState.title),
        subtitle = stringResource(emptyState.message),
        onAction = null,
    )
}

/**
 * Same error-and-retry screen as the other tabs, but reads the deals tab state.
 */
@Composable
private fun LazyItemScope.dealsErrorItem(
    retailUI: RetailUIState,
    reloadDataForTab: (LandingTab, Boolean) -> Unit,
    tab: LandingTab,
) {
    val errorTabState = retailUI.dealsTabState as? RetailUIState.TabState.ErrorTabState
    val error = errorTabState?.error?.error

    ErrorRetryScreenC(
        modifier = Modifier.padding(top = 24.dp),
        title = error?.title ?: stringResource(R.string.app_problem_body),
        subtitle = error?.friendlyMessage,
        onAction = { action ->
            reloadDataForTab(tab, errorTabState?.isCartError ?: false)
        },
    )
}
