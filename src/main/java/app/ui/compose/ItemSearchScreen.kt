/*
 * Shows the item search results by hosting Compose content inside a ComposeView placed through
 * AndroidView. The view is created once with a transition name from resources, and each update
 * sets its content again from the current uiState and onEvent. Inside, AppTheme wraps a Scaffold
 * whose top bar shows the query and sends GoBack, and whose body shows a loader or the result
 * grid. Events from both the bar and the grid leave through the one onEvent callback.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.search.event2.BrowseEvent
import app.search.state.ItemSearchUIState
import app.ui.topbar.AppTopBar
import com.galvevo.food.R
import app.ui.loader.BlockLoader
import search.compose.list.ItemSearchGridLayoutView
import theme2.AppTheme

@Composable
fun ItemSearchScreen(
    uiState: ItemSearchUIState = ItemSearchUIState(),
    onEvent: (BrowseEvent) -> Unit,
) {
    AndroidView(
        factory = ::createComposeView,
        modifier = Modifier.fillMaxSize(),
        update = setupComposeContent(uiState, onEvent),
    )
}

/**
 * Setting the transition name lets this hosted view take part in a shared element transition
 * matched by that name.
 */
private fun createComposeView(context: Context): ComposeView {
    return ComposeView(context).apply {
        transitionName = context.getString(R.string.item_search_grid_transition_name)
    }
}

/**
 * Returns a lambda instead of calling setContent directly, so AndroidView can run it on each
 * recomposition with the latest uiState and onEvent captured.
 */
private fun setupComposeContent(
    uiState: ItemSearchUIState,
    onEvent: (BrowseEvent) -> Unit,
): ComposeView.() -> Unit =
    {
        setContent {
            Content(
                uiState = uiState,
                onEvent = onEvent,
            )
        }
    }

@Composable
private fun Content(
    uiState: ItemSearchUIState,
    onEvent: (BrowseEvent) -> Unit,
) {
    AppTheme {
        ScreenScaffold(
            uiState = uiState,
            onEvent = onEvent,
        )
    }
}

@Composable
private fun ScreenScaffold(
    uiState: ItemSearchUIState,
    onEvent: (BrowseEvent) -> Unit,
) {
    Scaffold(
        Modifier.fillMaxSize(),
        topBar = {
            SearchBarContent(uiState, onEvent)
        },
    ) { paddingValues ->
        ScreenBody(
            uiState = uiState,
            onEvent = onEvent,
            paddingValues = paddingValues,
        )
    }
}

@Composable
private fun SearchBarContent(
    uiState: ItemSearchUIState,
    onEvent: (BrowseEvent) -> Unit,
) {
    AppTopBar(
        modifier =
            Modifier.padding(
                top = 8.dp,
            ),
        contentInsets = WindowInsets(0, 0, 0, 0),
        title = "\"${uiState.searchQuery}\"",
        isTransparent = true,
        onNavigationIconClicked = { onEvent(BrowseEvent.GoBack) },
    )
}

@Composable
private fun ScreenBody(
    uiState: ItemSearchUIState,
    onEvent: (BrowseEvent) -> Unit,
    paddingValues: PaddingValues,
) {
    // Both branches apply the Scaffold padding, so neither the loader nor the grid sits under the
    // top bar.
    if (uiState.isLoading) {
        BlockLoader(Modifier.padding(paddingValues), true)
    } else {
        ItemSearchGridLayoutView(
            modifier = Modifier.padding(paddingValues),
            uiState = uiState,
            onEvent = onEvent,
        )
    }
}
