/*
 * Builds the scrolling search screen for restaurants and shops from the ordered
 * `uiState.searchListItems`. Each tile is routed by its type predicates to one or more sections: a
 * header with a horizontal tag row, a row of brand logos, a span of tags, restaurant lists, or
 * suggestions. Every click, scroll and edge change is turned into a `SearchEvent` or
 * `SearchOffsetEvent` and passed up through the callbacks; this file keeps no state of its own.
 * Saved row positions come in through `indexAndOffset`, and new ones go out through
 * `onScrollStateChanged`.
 */
package search.compose.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.list.columnListView
import app.ui.list.rowListView
import app.search.event.SearchEvent
import app.search.event2.SearchOffsetEvent
import app.search.index.SearchIndexAndOffset
import app.search.state.RestaurantAndShopSearchUIState
import app.item.HeaderItemView
import app.item.RecommendedTagItemView
import app.item.RestaurantOrShopSuggestedSearchListView
import common.tags.spanTags
import banner.SearchBrandLogoItemView
import searchsuggestions.SuggestionsList
import com.galvevo.domain.model.search.SearchResponseDTO
import com.galvevo.food.R

/**
 * Renders one vertical list whose entries follow the order of `uiState.searchListItems`; a single
 * tile can add zero, one or two entries. `initialIndex` and `initialOffset` are passed on as the
 * see-more default and step counts of the restaurant lists. `response` is attached to every
 * selection event so the receiver knows which search produced the click.
 */
@Composable
fun RestaurantsAndShopsSearchLazyListView(
    uiState: RestaurantAndShopSearchUIState,
    response: SearchResponseDTO,
    indexAndOffset: SearchIndexAndOffset = SearchIndexAndOffset(),
    initialIndex: Int,
    initialOffset: Int,
    onScrollStateChanged: (SearchOffsetEvent) -> Unit = { },
    onEvent: (SearchEvent) -> Unit,
) {

    // Built once per composition and handed to the column as its scroll callback, so any scroll of
    // the outer list sends a single `OnScrollInteraction` event.
    val onScrollInteraction: () -> Unit = { onEvent(SearchEvent.OnScrollInteraction) }

    // Each `item { }` block inside this content lambda adds one entry to the vertical list, so a
    // section with a header adds two entries.
    columnListView(
        onScroll = onScrollInteraction
    ) {
        val searchListItems = uiState.searchListItems

        for (searchItem in searchListItems) {
            val type = searchItem.type
            val data = searchItem.data

            // Only tile data is drawn, and only while `hasSearchSuggestions` is false; any other
            // data type produces no entry. The checks below are separate `if`s rather than `else
            // if`, so every predicate that matches adds its own section.
            if (data is SearchResponseDTO.SearchTileDTO && !uiState.hasSearchSuggestions) {

                // Recommended tags appear only before results are shown: a header entry followed
                // by a horizontal row entry.
                if (type.isRecommendedTag() && !uiState.isResultsVisible) {
                    item {
                        HeaderItemView(Modifier.padding(start = 16.dp, top = 16.dp), data.payload?.name ?: "")
                    }

                    item {
                        Column(
                            modifier = Modifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start) {

                            // The saved index and offset are read only when this state is first
                            // remembered. After that, the row keeps its own position across
                            // recompositions, and new positions go out through `onEdge`.
                            val state = rememberLazyListState(indexAndOffset.initialRecommendedTagIndex, indexAndOffset.initialRecommendedTagOffset)
                            val items = data.payload?.items ?: listOf()
                            // Combines item type and tile type with an underscore, e.g. itemType
                            // "TAG" and type "RECOMMENDED" give "TAG_RECOMMENDED". A null itemType
                            // gives "_RECOMMENDED".
                            val categoryName = "${data.payload?.itemType ?: ""}_${data.type}"
                            val slot = data.payload?.name ?: ""

                            // The row is laid out in reverse. When an edge is observed, the row
                            // reports its first visible index and pixel offset as a `SizeChanged`
                            // event.
                            rowListView(
                                reverseLayout = true,
                                items = items,
                                state = state,
                                horizontalArrangement = Arrangement.spacedBy(2.dp),
                                observeEdges = true,
                                onEdge = {
                                    onScrollStateChanged(SearchOffsetEvent.SizeChanged(state.firstVisibleItemIndex, state.firstVisibleItemScrollOffset))
                                }
                            ) { item, index ->
                                item as SearchResponseDTO.SearchTileResultItemDTO
                                // The first chip gets 12dp of start padding and every later chip
                                // gets 8dp. The unchecked cast above throws if a payload item is
                                // not a `SearchTileResultItemDTO`.
                                RecommendedTagItemView(paddingStart = if(index == 0) 12.dp else 8.dp, onClick = {
                                    onEvent(SearchEvent.TagSelected(response, item, it, index, categoryName, slot))
                                }, position = index, imageUrl = item.imageUrl ?: "", text = item.name ?: "")
                            }
                        }
                    }
                }

                // Recommended restaurant groups use the same header-plus-row layout as tags but
                // draw brand logos. They are also hidden once results are visible.
                if (type.isRecommendedRestaurantGroup() && !uiState.isResultsVisible) {
                    item {
                        HeaderItemView(Modifier.padding(start = 16.dp, top = 16.dp), data.payload?.name ?: "")
                    }

                    item {
                        Column(
                            modifier = Modifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start) {

                            // This row is seeded from its own group index and offset, separate
                            // from the tag row, so the two rows restore their positions
                            // independently.
                            val state = rememberLazyListState(indexAndOffset.initialRecommendedRestaurantGroupIndex, indexAndOffset.initialRecommendedRestaurantGroupOffset)
                            val items = data.payload?.items ?: listOf()
                            val categoryName = "${data.payload?.itemType ?: ""}_${data.type}"
                            val slot = data.payload?.name ?: ""

                            rowListView(
                                reverseLayout = true,
                                items = items,
                                state = state,
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                observeEdges = true,
                                onEdge = {
                                    onScrollStateChanged(SearchOffsetEvent.OffsetChanged(state.firstVisibleItemIndex, state.firstVisibleItemScrollOffset))
                                }
                            ) { item, index ->
                                item as SearchResponseDTO.SearchTileResultItemDTO
                                // The event carries the number of ids in the tapped group, or 0
                                // when `ids` is null. The first logo gets 16dp of start padding to
                                // line up with the header.
                                SearchBrandLogoItemView(modifier = Modifier.padding(start = if(index == 0) 16.dp else 8.dp, end = 8.dp, top = 8.dp, bottom = 8.dp), index = index, imageUrl = item.imageUrl ?: "", onClick = {
                                    onEvent(SearchEvent.RecommendedGroupSelected(response, item, it, index, item.ids?.size ?: 0, categoryName, slot))
                                })
                            }
                        }
                    }
                }

                // Plain tags are drawn as inline spans under a header. They are hidden while
                // results are visible.
                if (type.isTag() && !uiState.isResultsVisible) {
                    item {
                        HeaderItemView(Modifier.padding(start = 16.dp, top = 16.dp), data.payload?.name ?: "")
                    }

                    item {
                        val list = data.payload?.items ?: listOf()
                        val categoryName = "${data.payload?.itemType ?: ""}_${data.type}"
                        val slot = data.payload?.name ?: ""

                        Column(
                            modifier = Modifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start) {

                            // Each tag becomes a string built from its name and count, with a null
                            // count shown as 0. The click index is used to look up `list[index]`,
                            // which works because `map` keeps the size and order of the list.
                            // `textQuery` is handed over as the span text.
                            spanTags(modifier = Modifier.padding(start = 16.dp), tags = list.map { tagItem -> stringResource(id = R.string.tag_name, tagItem.name ?: "", tagItem.count ?: 0) }, spanText = uiState.textQuery, onTagClick = { index, it ->
                                val tag = list[index]
                                onEvent(SearchEvent.TagSelected(response, tag, it, index, categoryName, slot))
                            })
                        }
                    }
                }

                // Restaurant tiles have no header and stay visible even after results are shown.
                // The see-more control is enabled only when the query has non-blank text.
                if (type.isRestaurant()) {
                    item {
                        val list = data.payload?.items ?: listOf()
                        val categoryName = "${data.payload?.itemType ?: ""}_${data.type}"
                        val slot = data.payload?.name ?: ""

                        Column(modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp)
                            .fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start) {

                            RestaurantOrShopSuggestedSearchListView(
                                modifier = Modifier.padding(top = 16.dp),
                                vertical = uiState.vertical,
                                seeMoreRequired = uiState.textQuery.isNotBlank(),
                                seeMoreDefaultCount = initialIndex,
                                seeMoreStepCount = initialOffset,
                                items = list,
                                onItemClick = { index, it, searchItem ->
                                    if (type.isRestaurant()) {
                                        // For restaurant tiles, the item's own `retailSupported`
                                        // flag is forwarded. Both type checks run, so a type
                                        // matching both predicates would send two events.
                                        onEvent(SearchEvent.RestaurantOrShopSelected(response, searchItem, searchItem.retailSupported, uiState.textQuery, it, index, categoryName, slot))
                                    }
                                    if (type.isRecommendedRestaurant()) {
                                        // Recommended restaurants always send `false` in place of
                                        // `retailSupported`.
                                        onEvent(SearchEvent.RestaurantOrShopSelected(response, searchItem, false, uiState.textQuery, it, index, categoryName, slot))
                                    }
                                },
                                onSeeMoreClick = { displayCount, listSize ->
                                    onEvent(SearchEvent.SeeMoreClick(displayCount, listSize))
                                }
                            )
                        }
                    }
                }

                // Recommended restaurants get a header and use the same list view as restaurants.
                // They appear only before results are visible.
                if (type.isRecommendedRestaurant() && !uiState.isResultsVisible) {
                    item {
                        HeaderItemView(Modifier.padding(start = 16.dp, top = 16.dp), data.payload?.name ?: "")
                    }

                    item {
                        val list = data.payload?.items ?: listOf()
                        val categoryName = "${data.payload?.itemType ?: ""}_${data.type}"
                        val slot = data.payload?.name ?: ""

                        Column(modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp)
                            .fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start) {

                            // See-more is turned off here, so the step counts are passed but the
                            // see-more callback below does nothing.
                            RestaurantOrShopSuggestedSearchListView(
                                modifier = Modifier.padding(top = 16.dp),
                                vertical = uiState.vertical,
                                seeMoreRequired = false,
                                seeMoreDefaultCount = initialIndex,
                                seeMoreStepCount = initialOffset,
                                items = list,
                                onItemClick = { index, it, searchItem ->
                                    if (type.isRestaurant()) {
                                        // This is the same branch as in the restaurant section. It
                                        // only fires here if the tile type also counts as a
                                        // restaurant.
                                        onEvent(SearchEvent.RestaurantOrShopSelected(response, searchItem, searchItem.retailSupported, uiState.textQuery, it, index, categoryName, slot))
                                    }
                                    if (type.isRecommendedRestaurant()) {
                                        onEvent(SearchEvent.RestaurantOrShopSelected(response, searchItem, false, uiState.textQuery, it, index, categoryName, slot))
                                    }
                                },
                                onSeeMoreClick = { _, _ -> /* no-op for recommendations */ }
                            )
                        }
                    }
                }

                // Search suggestions become a single entry with no header. Because of the tile
                // check above, they are drawn only while `hasSearchSuggestions` is false.
                if (type.isSearchSuggestions()) {
                    item {
                        val list = data.payload?.items ?: listOf()
                        val categoryName = "${data.payload?.itemType ?: ""}_${data.type}"
                        val slot = data.payload?.name ?: ""

                        SuggestionsList(onItemClick = { index, it, suggestion ->
                            onEvent(SearchEvent.SuggestionSelected(response, suggestion, it, index, categoryName, slot))
                        }, items = list)
                    }
                }
            }
        }
    }
}
