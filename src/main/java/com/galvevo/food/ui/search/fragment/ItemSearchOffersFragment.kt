/*
 * Shows search results as a Compose grid inside a fragment that enters through a Material
 * container-transform shared-element animation. onCreateView starts the search from the arguments,
 * postpones the enter transition and returns a ComposeView. That view nests an AndroidView-wrapped
 * ComposeView carrying the shared transition name. The inner content collects the view model's
 * state and passes grid events to handleEvent, which goes back or loads item details and
 * navigates.
 */
package com.galvevo.food.ui.search.fragment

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
import com.google.android.material.transition.MaterialContainerTransform
import com.galvevo.food.R
import app.model2.SearchCategory
import app.search.event2.ShopEvent
import java.util.concurrent.TimeUnit
import search.compose.list.ItemsSearchOffersGridLayoutView
import search3.SearchResultsViewModel
import app.search.state.SearchItemOffersUIState
import theme2.AppTheme
import app.ui2.resolveThemeColor
import app.ui2.navigateWithTransition

class ItemSearchOffersFragment : BaseItemSearchOffersFragment() {

    /**
     * viewModels() scopes this view model to the fragment, so its state outlives view recreation
     * while the fragment instance stays.
     */
    val viewModel: SearchResultsViewModel by viewModels()

    /**
     * onCreateView runs again when the fragment's view is recreated, such as on return from the
     * back stack, and this flag stops the search from being restarted then.
     */
    private var searchStarted = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Shared Element Transitions
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            duration = resources.getInteger(R.integer.motion_duration_complex).toLong()
            scrimColor = android.graphics.Color.TRANSPARENT
            setAllContainerColors(requireContext().resolveThemeColor(com.google.android.material.R.attr.colorSurface))
        }

        // Start the search from the fragment arguments, if any, once per fragment instance
        arguments?.takeIf { !searchStarted }?.let {
            searchStarted = true
            val name = it.getString("name") ?: ""
            val searchTerm = it.getString("search_term") ?: ""
            // The int is used as an ordinal; a missing key reads as 0, the first entry, while an
            // out-of-range value throws.
            val searchCategory = SearchCategory.entries[it.getInt("key_vertical")]
            viewModel.search(name, searchTerm, searchCategory)
        }

        // The enter transition stays held until it is started or the 300 ms timeout passes.
        postponeEnterTransition(300, TimeUnit.MILLISECONDS)

        return ComposeView(requireContext()).apply {
            setContent {
                composeAndroidView()
            }
        }
    }

    @Composable
    private fun composeAndroidView() {
        AndroidView(
            factory = {
                ComposeView(it).apply {
                    // Tagging this inner view with the shared name gives the container transform
                    // its target.
                    transitionName = (getString(R.string.shared_element_details))
                }
            },
            update = {
                it.setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                it.setContent {
                    composeRoot()
                }
            }
        )
    }

    @Composable
    private fun composeRoot() {
        AppTheme {
            composeOffersList()
        }
    }

    @Composable
    private fun composeOffersList() {
        // Passing viewLifecycleOwner stops collection while the view is below STARTED.
        val state = viewModel.state.collectAsStateWithLifecycle(viewLifecycleOwner)
        val uiState = getUiState(state)

        ItemsSearchOffersGridLayoutView(state = uiState) { event ->
            handleEvent(state, event)
        }
    }

    private fun getUiState(state: State<SearchItemOffersUIState>) = state.value

    private fun handleEvent(state: State<SearchItemOffersUIState>, event: ShopEvent) {
        when (event) {
            is ShopEvent.GoBack -> {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
            is ShopEvent.ItemClick -> {
                // Details start loading before navigation, not after the next screen opens.
                viewModel.loadItemDetails(event.shopId)
                navigateWithTransition(
                    event.view,
                    event.shopId, getUiState(state).vertical.getLandingSearchAction(),
                    itemId = event.itemId,
                    useSearch = true,
                    itemIndex = event.index,
                    searchTerm = getUiState(state).searchTerm,
                    vertical = getUiState(state).vertical
                )
            }
        }
    }
}
