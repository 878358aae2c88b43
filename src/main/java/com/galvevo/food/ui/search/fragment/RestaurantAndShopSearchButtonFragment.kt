/*
 * Shows a search bar button in a Compose view and routes its events to a view model or to
 * navigation. onCreateView returns an outer ComposeView that hosts, through AndroidView, an inner
 * ComposeView. The inner view draws the themed SearchBarButtonView from the view model's state,
 * collected against the fragment's view lifecycle. Clicks open the search destination, NoHints
 * reloads through fetchBriroLio and Failure logs the exception. startSearch and clearSearch let
 * callers change the same view model from outside.
 */
package com.galvevo.food.ui.search.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.model2.SearchCategory
import app.navigation.LandingNavigator
import app.search.event2.SearchSuggestionEvent
import app.search.state.GlobalSearchButtonUIState
import brirolio.VerticalBriroLioViewModel
import theme2.AppTheme
import ui.search.bar.SearchBarButtonView

class RestaurantAndShopSearchButtonFragment : BaseRestaurantAndShopSearchButtonFragment() {

    /**
     * Scoped to this fragment, so rendering, event handling and the public methods all share one
     * instance.
     */
    val viewModel: VerticalBriroLioViewModel by viewModels()

    @Composable
    private fun composeAndroidViewContent() {
        // The factory only builds an empty ComposeView; update runs after the factory and again on
        // recomposition, setting the content each time.
        AndroidView(
            factory = { createComposeView(it) },
            update = { setUpComposeView(it) }
        )
    }

    private fun createComposeView(context: Context): ComposeView = ComposeView(context)
    private fun setUpComposeView(composeView: ComposeView) {
        composeView.apply {
            // Disposes the inner composition when the view tree's lifecycle is destroyed, rather
            // than when the view is detached from the window.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                screenContent()
            }
        }
    }

    @Composable
    private fun screenContent() {
        AppTheme {
            searchContent()
        }
    }

    @Composable
    private fun searchContent() {
        // Collection runs only while the view lifecycle is at least STARTED, and reading the value
        // makes this recompose on every new state.
        val uiState = unwrapState(viewModel.state.collectAsStateWithLifecycle(viewLifecycleOwner))
        SearchBarButtonView(
            state = uiState,
            onEvent = {
                handleEvent(it)
            }
        )
    }

    private fun unwrapState(state: State<GlobalSearchButtonUIState>): GlobalSearchButtonUIState {
        return state.value
    }

    private fun handleEvent(event: SearchSuggestionEvent) {
        when (event) {
            is SearchSuggestionEvent.Click -> {
                navigateToSearch()
            }
            is SearchSuggestionEvent.NoHints -> {
                viewModel.fetchBriroLio()
            }
            is SearchSuggestionEvent.Failure -> {
                viewModel.logError(event.exception)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns null, creating no view, when the fragment has no context.
        return context?.let {
            ComposeView(it).apply {
                setContent {
                    composeAndroidViewContent()
                }
            }
        }
    }

    // Opens the search destination, passing the current vertical's ordinal.
    fun navigateToSearch() {
        // The vertical travels as its enum ordinal, so the receiver must decode it with the same
        // enum order.
        LandingNavigator.navigateToDestination(
            com.galvevo.food.R.id.restaurantAndShopsSearch,
            bundleOf("key_vertical" to viewModel.vertical.ordinal),
            null, null
        )
    }

    fun startSearch(vertical: SearchCategory, source: String, hint: String) {
        viewModel.setVerticalSourceAndHint(
            vertical,
            source,
            hint
        )
    }

    /**
     * Same reload that a NoHints event triggers.
     */
    fun clearSearch() {
        viewModel.fetchBriroLio()
    }
}
