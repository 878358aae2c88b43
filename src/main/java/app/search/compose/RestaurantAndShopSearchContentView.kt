/*
 * Chooses one screen for the restaurant and shop search from the UI state: a loader while loading,
 * an error or empty message when the results flag is set, or the scrollable result list when the
 * empty-state flag is set. The branches are checked in order and only the first match is drawn, so
 * loading always wins over the other flags. Scroll changes from the list are merged into the
 * passed-in index and offset and handed back through onScrollOffsetUpdate, so the caller holds
 * that position and must pass it back in on the next composition.
 */
package app.search.compose

import com.galvevo.food.R

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.search.event.SearchEvent
import app.search.event2.SearchOffsetEvent
import app.search.index.SearchIndexAndOffset
import app.search.state.ItemSearchErrorState
import app.search.state.RestaurantAndShopSearchUIState
import app.search.state.SearchFilter
import app.ui.searchsuggestions.blockLoader
import com.galvevo.domain.model.search.SearchResponseDTO
import loader.search.BlockLoaderSearchLarge
import search.compose.list.RestaurantsAndShopsSearchLazyListView
import theme2.AppTextStyles
import ui.error.compose.ErrorRetryScreen

@Composable
internal fun RestaurantAndShopSearchContentView(
    uiState: RestaurantAndShopSearchUIState,
    searchIndexAndOffset: SearchIndexAndOffset = SearchIndexAndOffset(),
    topSpacing: Int,
    sideSpacing: Int,
    bottomSpacing: Int,
    onErrorAction: (Any) -> Unit,
    onScrollOffsetUpdate: (SearchIndexAndOffset) -> Unit,
    onEvent: (SearchEvent) -> Unit,
) {
    // If none of the four conditions holds, nothing is drawn here.
    when {
        // A blank query while loading gets the large loader; for example, isLoading true with a
        // query of "  " lands here even if isResultsVisible is also true.
        uiState.isLoading && uiState.textQuery.isBlank() -> {
            BlockLoaderSearchLarge(visible = true)
        }

        // A non-blank query while loading gets the smaller single-logo loader, pushed down by
        // topSpacing.
        uiState.isLoading && uiState.textQuery.isNotBlank() -> {
            blockLoader(
                modifier = Modifier.padding(top = 16.dp),
                singleLogoLoader = true,
                verticalSpacing = topSpacing
            )
        }

        uiState.isResultsVisible -> {
            // Under the results-visible flag only the three listed error kinds draw anything; any
            // other error state leaves this area empty.
            when (val errorState = uiState.errorUIState) {
                is ItemSearchErrorState.ErrorState -> {
                    // This is the only case that passes a retry callback, so a retry action
                    // appears only for this error kind.
                    ErrorRetryScreen(
                        modifier = Modifier.padding(16.dp),
                        title = errorState.title,
                        subtitle = errorState.message,
                        titleTextStyle = AppTextStyles.size17BoldNumeric,
                        bodyTextStyle = AppTextStyles.size14NormalLine20,
                        onRetryClick = onErrorAction,
                    )
                }

                is ItemSearchErrorState.NoResultsState -> {
                    val defaultTitle = stringResource(R.string.no_results)
                    // Without a message from the state, explain which kind of place had no results.
                    val errorMessage = errorState.message.ifBlank {
                        // The when is used as a value with no else branch, so every SearchFilter
                        // case must be matched here and a new case needs its own message.
                        when (errorState.filter) {
                            is SearchFilter.RestaurantFilter ->
                                stringResource(R.string.no_restaurants_message)

                            is SearchFilter.ShopFilter ->
                                stringResource(R.string.no_shops_message)
                        }
                    }
                    // No retry is offered for an empty result; the screen only shows the title and
                    // message.
                    ErrorRetryScreen(
                        modifier = Modifier.padding(top = 16.dp),
                        title = defaultTitle,
                        subtitle = errorMessage,
                        titleTextStyle = AppTextStyles.size17BoldNumeric,
                        bodyTextStyle = AppTextStyles.size14NormalLine20,
                        onRetryClick = null,
                    )
                }

                is ItemSearchErrorState.NoSearchTermState -> {
                    // A blank search term gets fixed text from resources and ignores any message
                    // the state carries.
                    ErrorRetryScreen(
                        modifier = Modifier.padding(top = 16.dp),
                        title = stringResource(R.string.no_results),
                        subtitle = stringResource(R.string.search_term_empty),
                        titleTextStyle = AppTextStyles.size17BoldNumeric,
                        bodyTextStyle = AppTextStyles.size14NormalLine20,
                        onRetryClick = null
                    )
                }

                else -> Unit
            }
        }

        uiState.isEmptyStateVisible -> {
            // A null result falls back to an empty SearchResponseDTO, so the list view always
            // receives a response.
            val searchResults = uiState.searchResults ?: SearchResponseDTO()
            RestaurantsAndShopsSearchLazyListView(
                uiState = uiState,
                response = searchResults,
                indexAndOffset = searchIndexAndOffset,
                initialIndex = bottomSpacing,
                initialOffset = sideSpacing,
                onScrollStateChanged = { indexAndOffset ->
                    val updatedIndexAndOffset = when (indexAndOffset) {
                        is SearchOffsetEvent.SizeChanged -> {
                            // Each event changes only its own pair of fields on a copy of the
                            // current position and keeps the other pair as it was: a size change
                            // sets the tag index and offset, and an offset change sets the
                            // restaurant group index and offset.
                            searchIndexAndOffset.copy(
                                initialRecommendedTagIndex = indexAndOffset.tagIndex,
                                initialRecommendedTagOffset = indexAndOffset.tagOffset
                            )
                        }

                        is SearchOffsetEvent.OffsetChanged -> {
                            searchIndexAndOffset.copy(
                                initialRecommendedRestaurantGroupIndex = indexAndOffset.restaurantGroupIndex,
                                initialRecommendedRestaurantGroupOffset = indexAndOffset.restaurantGroupOffset
                            )
                        }
                    }
                    onScrollOffsetUpdate(updatedIndexAndOffset)
                },
                onEvent = onEvent
            )
        }
    }
}
