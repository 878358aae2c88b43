/*
 * Renders search results as a lazy grid, or one of two error screens, picked by the error state in
 * ItemSearchUIState, and reports every user action upward as a BrowseEvent through onEvent. While
 * grid cells compose, they can request the next page. The grid also reports scroll direction
 * together with its position and turns taps into item-click events. A tap on an item whose
 * category groups offers is kept in local SelectedItemSearch state instead, which opens a dialog
 * listing those offers; picking one hides the dialog and sends a restaurant-or-shop click.
 */
package search.compose.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.R
import app.events.LocationAction
import app.item.itemSearchCollection
import app.search.event2.BrowseEvent
import app.search.grouped.GroupedRestaurantsOrShopsDialog
import app.search.state.ItemSearchErrorState
import app.search.state.ItemSearchUIState
import app.search2.ItemSearchDto
import app.search2.SelectedItemSearch
import app.ui.list.VGridListView
import theme2.AppTextStyles
import ui.compose.util.ComposeUtils
import ui.error.compose.ErrorRetryScreenC

@Composable
fun ItemSearchGridLayoutView(
    modifier: Modifier = Modifier,
    uiState: ItemSearchUIState = ItemSearchUIState(),
    onEvent: (BrowseEvent) -> Unit,
) {
    // The saved index and offset from uiState only seed the grid state when it is first
    // remembered; later changes to those uiState fields do not move an existing grid.
    val listState = rememberLazyGridState(
        uiState.initialFirstVisibleItemIndex,
        uiState.firstVisibleItemScrollOffset
    )

    // Holds the grouped-offers selection locally, so it survives recomposition but is not part of
    // uiState and only the click and dialog handlers below change it.
    var uiStated by remember {
        mutableStateOf(SelectedItemSearch())
    }

    // These ids must match the layoutId modifiers on the grid and error screen; a mismatch leaves
    // that child outside the constraints.
    val componentRef = "search_item_grid"
    val errorRef = "search_item_error"
    // Built again on every composition since it is not remembered.
    val constraints = androidx.constraintlayout.compose.ConstraintSet {
        val component = createRefFor(componentRef)
        val error = createRefFor(errorRef)
        // The grid is stretched to all four parent edges, while the error screen below is only
        // pinned top-start and keeps its own size.
        constrain(component) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
        constrain(error) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
        }
    }

    val windowInfo = ComposeUtils.currentDeviceWindowInfo()

    ConstraintLayout(
        modifier = modifier
            .fillMaxSize(),
        constraintSet = constraints
    ) {
        // With NoneState and an empty list nothing is drawn, and the NoSearchTermState screen has
        // no layoutId, so neither reference constrains it.
        when (uiState.itemSearchErrorUIState) {
            is ItemSearchErrorState.NoneState -> {
                if (uiState.itemSearchList.isNotEmpty()) {
                    // Column count follows the current window's grid spec; each direction change
                    // carries the current first visible index and offset, and the footer shows
                    // while a page is loading.
                    VGridListView(columns = windowInfo.gridSpec().columnCount(), items = uiState.itemSearchList, listState = listState, verticalArrangement = Arrangement.spacedBy(0.dp), userScrollEnabled = true, edgeScrollEnabled = true, showFooter = uiState.isPageLoading, onDirection = {
                        onEvent.invoke(
                            BrowseEvent.OnScrollDirection(
                                it,
                                listState.firstVisibleItemIndex,
                                listState.firstVisibleItemScrollOffset
                            )
                        )
                    }, contentPadding = PaddingValues(12.dp, 0.dp, 12.dp, 8.dp), content = { data, index ->
                        data as ItemSearchDto
                        val loadNextPage = uiState.shouldLoadNextPage(index)
                        if (loadNextPage) {
                            // Runs from cell composition, so it fires each time that cell composes
                            // while shouldLoadNextPage returns true for its index.
                            onEvent.invoke(BrowseEvent.LoadMoreItems)
                        }

                        itemSearchCollection(
                            data,
                            uiState.itemSearchList.size,
                            index,
                            windowInfo,
                            isLoading = uiState.isPageLoading,
                            onClick = { contentView ->
                                if (data.hasOffers) {
                                    // Grouping categories open the local dialog; other categories
                                    // with offers send a click with no single restaurant or shop.
                                    if (data.category.groupsOffers()) {
                                        // The copy gets the tapped item, its view, true and the
                                        // grid index; the dialog block reads item, view,
                                        // showDialog and index from this state.
                                        uiStated = uiStated.copy(data, contentView, true, index)
                                    } else {
                                        // Uses -1 as the id and an empty item id, passing the item
                                        // name and its whole offers list instead.
                                        onEvent.invoke(
                                            BrowseEvent.ItemClick(
                                                restaurantOrShopId = -1,
                                                index = index,
                                                itemId = "",
                                                name = data.name ?: "",
                                                view = contentView,
                                                vertical = data.category,
                                                offers = data.offers
                                            )
                                        )
                                    }
                                } else {
                                    // An item with no offers yields null here and the tap is
                                    // ignored; otherwise the first offer's id and slug are sent
                                    // with an empty name.
                                    data.offers.firstOrNull()?.let { offer ->
                                        onEvent.invoke(
                                            BrowseEvent.ItemClick(
                                                restaurantOrShopId = offer.restaurantOrShopId,
                                                index = index,
                                                itemId = offer.slug ?: "",
                                                name = "",
                                                view = contentView,
                                                vertical = data.category,
                                                offers = emptyList()
                                            )
                                        )
                                    }
                                }
                            }
                        )
                    }, modifier = Modifier
                            .layoutId(componentRef)
                            .fillMaxSize()
                    )
                }
            }

            is ItemSearchErrorState.NoSearchTermState -> {
                // Static texts with no action, so this screen offers no retry.
                ErrorRetryScreenC(
                    modifier = Modifier.padding(top = 16.dp),
                    title = stringResource(id = R.string.nothing_found),
                    subtitle = stringResource(id = R.string.search_empty_message),
                    style = AppTextStyles.size17BoldNumeric,
                    subtitleStyle = AppTextStyles.size14NormalLine20,
                    onAction = null
                )
            }

            is ItemSearchErrorState.ErrorState -> {
                // Title and message come straight from the ErrorState carried in uiState.
                ErrorRetryScreenC(
                    modifier = Modifier
                        .layoutId(errorRef)
                        .padding(16.dp),
                    title = uiState.itemSearchErrorUIState.title,
                    subtitle = uiState.itemSearchErrorUIState.message,
                    onAction = { locationAction ->
                        when (locationAction) {
                            is LocationAction.Retry -> {
                                // Only Retry is turned into an event; any other LocationAction is
                                // ignored.
                                onEvent.invoke(BrowseEvent.RetryClick)
                            }
                            else -> {}
                        }
                    }
                )
            }

            else -> {}
        }
    }

    // Composed outside the ConstraintLayout and shown only while the local selection has its
    // dialog flag set.
    if (uiStated.showDialog) {
        // The title comes from uiState.vertical, not from the tapped item's category.
        val sheetTitle = stringResource(
            uiState.vertical.getTitleRes()
        )

        // Cancel and dismiss both go through hideDialog, so closing the dialog either way leaves
        // the same state.
        GroupedRestaurantsOrShopsDialog(
            title = sheetTitle,
            offers = uiStated.item?.offers ?: emptyList(),
            onCancelClick = {
                uiStated = uiStated.hideDialog()
            },
            onDismissRequest = {
                uiStated = uiStated.hideDialog()
            },
            onItemClick = { index, offer ->
                uiStated.item?.let { item ->
                    // The selection is cleared before the event reads its index and view
                    uiStated = uiStated.hideDialog()
                    // count is the item's number of offers, restaurantOrShopIndex is the offer's
                    // position in the dialog, and the unnamed index argument is read from the
                    // selection state.
                    onEvent.invoke(
                        BrowseEvent.RestaurantOrShopItemClick(
                            count = item.offers.size,
                            restaurantOrShopId = offer.restaurantOrShopId,
                            restaurantOrShopIndex = index,
                            item.restaurantOrShopName ?: "",
                            uiStated.index,
                            offer.slug ?: "",
                            vertical = item.category,
                            uiStated.view
                        )
                    )
                }
            }
        )
    }
}
