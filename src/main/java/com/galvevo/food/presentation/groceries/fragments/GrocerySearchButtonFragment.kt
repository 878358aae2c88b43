/*
 * Shows a search-bar button by placing a ComposeView inside the fragment's own ComposeView,
 * rendering the view model's button state and acting on its events. A click opens a grocery search
 * sheet that is built once and then reused, and the dismiss listener is read only when that sheet
 * is built. A NoHints event calls fetchBriroLio, and a Failure is passed to logError. Callers
 * should call setDismissListener before the first click, and they supply source and hint through
 * search.
 */
package com.galvevo.food.presentation.groceries.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.grocery.search.GrocerySearchSheet
import app.search.event2.SearchSuggestionEvent
import app.search.state.GlobalSearchButtonUIState
import brirolio.BriroLioViewModel
import theme2.AppTheme
import ui.search.bar.SearchBarButtonView

class GrocerySearchButtonFragment : GrocerySearchFragmentBase() {
    private var searchSheet: GrocerySearchSheet? = null
    /**
     * Read only when the sheet is first created, so replacing it later does not reach an existing
     * sheet.
     */
    private var dismissListener : DialogInterface.OnDismissListener? = null
    val viewModel: BriroLioViewModel by viewModels()

    fun clearSearch() {
        viewModel.fetchBriroLio()
    }

    /**
     * Returns null when the fragment has no context yet.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? =
        context?.let { safeContext ->
            ComposeView(safeContext).apply {
                setContent { composeButtonHost() }
            }
        }

    @Composable
    private fun composeButtonHost() {
        // AndroidView runs update at least once after factory, so the inner view always gets its
        // strategy and content.
        AndroidView(
            factory = ::createComposeView,
            update = ::configureComposeView,
        )
    }

    private fun createComposeView(context: Context): ComposeView = ComposeView(context)

    private fun configureComposeView(composeView: ComposeView) {
        composeView.apply {
            // Ties disposal of the inner composition to the view tree's lifecycle rather than to
            // window detach.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent { composeSheetRoot() }
        }
    }

    @Composable
    private fun composeSheetRoot() {
        AppTheme {
            composeSearchContent()
        }
    }

    @Composable
    private fun composeSearchContent() {
        val state =
            viewModel.state.collectAsStateWithLifecycle(
                lifecycleOwner = viewLifecycleOwner,
            )

        val uiState = toUiState(state)

        SearchBarButtonView(
            state = uiState,
            onEvent = { event -> handleEvent(event, state) },
        )
    }

    private fun toUiState(
        state: State<GlobalSearchButtonUIState>,
    ): GlobalSearchButtonUIState = state.value

    private fun handleEvent(
        event: SearchSuggestionEvent,
        state: State<GlobalSearchButtonUIState>,
    ) {
        when (event) {
            is SearchSuggestionEvent.Click -> showSearchSheet(toUiState(state).source)
            is SearchSuggestionEvent.NoHints -> viewModel.fetchBriroLio()
            is SearchSuggestionEvent.Failure -> viewModel.logError(event.exception)
        }
    }

    private fun showSearchSheet(source: String) {
        // Later clicks reuse this sheet, which keeps the source from the first click.
        if (searchSheet == null) {
            searchSheet = GrocerySearchSheet.newInstance(source, dismissListener)
        }
        searchSheet?.show(parentFragmentManager, "grocery_search_sheet")
    }

    fun setDismissListener(onDismissCallback: DialogInterface.OnDismissListener) {
        dismissListener = onDismissCallback
    }

    /**
     * Both default to empty strings.
     */
    fun search(source: String = "", hint: String = "") {
        viewModel.setSourceAndHint(source, hint)
    }
}
