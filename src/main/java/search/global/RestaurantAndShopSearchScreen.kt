/*
 * Search screen for restaurants and shops that draws a search bar above a results list from one
 * immutable UI state and reports every user action upward as a SearchEvent through onEvent. It
 * never changes state itself; the caller handles events and recomposes it with new state. Keyboard
 * and focus can be opened on two paths: on each lifecycle ON_START, or through an effect keyed on
 * the state's fromDeepLink flag. Both paths require shownKeyboardOnStart to be true and
 * fromDeepLink to be false, and both end by sending UpdateKeyboardState. Scroll interactions from
 * the list close the keyboard before the event is passed on.
 */
package search.global

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.Lifecycle
import app.search.compose.RestaurantAndShopSearchBarView
import app.search.compose.RestaurantAndShopSearchContentView
import app.events.LocationAction
import app.search.event.SearchEvent
import app.search.index.SearchIndexAndOffset
import app.search.state.RestaurantAndShopSearchUIState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import theme2.LocalAppColors
import ui.compose.util.ComposeUtils

@Composable
fun RestaurantAndShopSearchScreen(
    state: RestaurantAndShopSearchUIState = RestaurantAndShopSearchUIState(),
    searchIndexAndOffset: SearchIndexAndOffset = SearchIndexAndOffset(),
    scrollIndex: Int,
    listIndex: Int,
    listOffset: Int,
    onEvent: (SearchEvent) -> Unit,
) {
    val textFieldValue = state.textQuery
    val filter = state.filterUIState
    // This is fromDeepLink, despite the local name: true blocks both automatic keyboard paths.
    val shownKeyboard = state.fromDeepLink
    val hintValue = state.hint

    // Kept across recompositions so that the search bar and both keyboard paths target the same
    // focus request.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()

    // On ON_START, focus the search field and show the keyboard after a short delay.
    ComposeUtils.observeLifecycle { lifecycleEvent ->
        if (lifecycleEvent == Lifecycle.Event.ON_START) {
            scope.launch {
                // The conditions are checked after 500 ms, and the keyboard opens 100 ms later,
                // about 600 ms after ON_START.
                delay(500)
                if (state.shownKeyboardOnStart && !shownKeyboard) {
                    delay(100)
                    keyboardController?.show()
                    focusRequester.requestFocus()
                    // Tells the caller the automatic keyboard opening has run; the caller decides
                    // what state changes follow.
                    onEvent(SearchEvent.UpdateKeyboardState)
                }
            }
        }
    }

    // Runs on first composition and again whenever fromDeepLink changes, for example from true to
    // false, and opens the keyboard right away with no delay.
    LaunchedEffect(shownKeyboard) {
        if (!shownKeyboard && state.shownKeyboardOnStart) {
            keyboardController?.show()
            focusRequester.requestFocus()
            onEvent(SearchEvent.UpdateKeyboardState)
        }
    }

    Column(
        modifier = Modifier
            .background(LocalAppColors.current.background)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Passes the previous filter, the new selection and the current query in FilterChange, so
        // the handler can compare the old and new filters.
        RestaurantAndShopSearchBarView(
            focusRequester = focusRequester,
            isLoading = state.isLoading,
            text = textFieldValue,
            placeholderRes = hintValue,
            filterUIState = filter,
            onClear = {
                onEvent(SearchEvent.ClearSearchField)
            },
            onValueChange = { query ->
                onEvent(
                    SearchEvent.SearchFieldValueChange(query),
                )
            },
            onFilterChange = { selection ->
                onEvent(
                    SearchEvent.FilterChange(
                        currentFilterUIState = state.filterUIState,
                        filterUIState = selection,
                        searchQuery = state.searchQuery,
                    ),
                )
            },
            onBack = {
                onEvent(SearchEvent.BackPressed)
            },
        )

        // The error callback casts every action to LocationAction, so any other action type throws
        // ClassCastException.
        RestaurantAndShopSearchContentView(uiState = state,
            searchIndexAndOffset = searchIndexAndOffset,
            topSpacing = listIndex,
            sideSpacing = listOffset,
            bottomSpacing = scrollIndex,
            onErrorAction = { action ->
                onEvent(
                    SearchEvent.HandleError(
                        action = action as LocationAction,
                    ),
                )
            },
            onScrollOffsetUpdate = { scrollIndexAndOffset ->
                onEvent(
                    SearchEvent.ScrollOffsetUpdate(scrollIndexAndOffset),
                )
            },
            onEvent = {
                if (it is SearchEvent.OnScrollInteraction) {
                    // The keyboard is hidden only for OnScrollInteraction; every event, including
                    // that one, is then forwarded unchanged.
                    keyboardController?.hide()
                }
                onEvent(it)
            })
    }
}
