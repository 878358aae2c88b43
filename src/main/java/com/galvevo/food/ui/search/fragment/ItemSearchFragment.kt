/*
 * Shows item search results in Compose and turns the screen's UI events into view model calls and
 * navigation. On view creation it may start a search from the fragment arguments, guarded by a
 * flag in the view model. It then sets up a shared-element container transform and hosts the
 * Compose screen. That screen reads the view model's state flow and sends events to handleEvent.
 * Click events record tracking first and then go to one of the two navigation helpers or to
 * navigateWithTransition. Each navigation helper sets exit and reenter transitions on this
 * fragment before it navigates.
 */
package com.galvevo.food.ui.search.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialElevationScale
import com.galvevo.food.R
import app.ui.compose.ItemSearchScreen
import app.search.event2.BrowseEvent
import java.util.concurrent.TimeUnit
import app.model2.SearchCategory
import app.navigation.LandingNavigator
import search3.SearchViewModel
import app.search.state.ItemSearchUIState
import app.ui2.resolveThemeColor
import app.ui2.navigateWithTransition

/**
 * Item search results screen, rendered with Jetpack Compose.
 */
class ItemSearchFragment : BaseItemSearchFragment() {

    /**
     * The view model is scoped to the fragment, not its view, so its state and search flag outlive
     * the view being rebuilt on return from a detail screen.
     */
    private val viewModel: SearchViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Trigger search from arguments
        arguments?.let { args ->
            if (!viewModel.isSearchInProgress()) {
                // The flag is set before searching, so a later onCreateView skips this block for
                // as long as isSearchInProgress reports true.
                viewModel.setSearchInProgress(true)
                val term = args.getString("search_term", "")
                // Missing arguments fall back to an empty term and ordinal 0, the first
                // SearchCategory entry.
                val verticalOrdinal = args.getInt("key_vertical", 0)
                // The int is an index into the enum's entries and matches the ordinal the
                // navigation helpers write under the same key; a value outside the entries range
                // throws.
                val vertical = SearchCategory.entries[verticalOrdinal]
                viewModel.search(term, vertical)
            }
        }

        // Transitions
        postponeEnterTransition(300, TimeUnit.MILLISECONDS)

        // The transform morphs the shared element from the previous screen; the scrim is
        // transparent and all container colors use the theme's surface color, so the morphing
        // background matches the page.
        val transform = MaterialContainerTransform().apply {
            duration = resources.getInteger(R.integer.app_motion_duration).toLong()
            scrimColor = Color.TRANSPARENT
            setAllContainerColors(requireContext().resolveThemeColor(R.attr.colorSurface))
        }
        sharedElementEnterTransition = transform

        return ComposeView(requireContext()).apply {
            // The composition is disposed with the fragment's view lifecycle rather than on
            // detach, so it follows the fragment view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            setContent {
                ComposeContent()
            }
        }
    }

    @Composable
    private fun ComposeContent() {
        // Collection runs only while the view lifecycle is at least STARTED. The State object
        // itself goes to handleEvent, so the handler reads the latest search query when the event
        // fires, not the query at composition time.
        val viewModelState = viewModel.stateFlow.collectAsStateWithLifecycle(viewLifecycleOwner)

        ItemSearchScreen(
            uiState = viewModelState.value,
            onEvent = { handleEvent(it, viewModelState) },
        )
    }

    private fun handleEvent(event: BrowseEvent, state: State<ItemSearchUIState>) {
        when (event) {
            is BrowseEvent.RestaurantOrShopItemClick -> {
                // Tracking uses restaurantOrShopIndex, while the navigation below passes
                // event.itemIndex.
                viewModel.trackItemClick(
                    vertical = event.vertical,
                    itemIndex = event.restaurantOrShopIndex,
                    itemId = event.restaurantOrShopId,
                    restaurantOrShopName = event.restaurantOrShopName,
                    resultCount = event.count,
                )
                navigateToMenuItem(
                    sharedElement = event.view,
                    index = event.itemIndex,
                    restaurantId = event.restaurantOrShopId,
                    itemSlug = event.itemId,
                    searchTerm = state.value.searchQuery,
                    vertical = event.vertical,
                )
            }
            is BrowseEvent.ItemClick -> {
                // The routing has three cases: items with offers open shop detail; items without
                // offers in a restaurant vertical open the menu item; all other items open the
                // landing page through navigateWithTransition.
                if (event.offers.isEmpty()) {
                    if (event.vertical.isRestaurant()) {
                        navigateToMenuItem(
                            sharedElement = event.view,
                            index = event.index,
                            restaurantId = event.restaurantOrShopId,
                            itemSlug = event.itemId,
                            searchTerm = state.value.searchQuery,
                            vertical = event.vertical,
                        )
                    } else {
                        // The page for the restaurant or shop id is requested before navigating,
                        // with search context passed via useSearch.
                        viewModel.fetchPageAndTrack(event.restaurantOrShopId)
                        navigateWithTransition(
                            view = event.view,
                            restaurantId = event.restaurantOrShopId,
                            source = event.vertical.getLandingSearchAction(),
                            itemId = event.itemId,
                            useSearch = true,
                            itemIndex = event.index,
                            searchTerm = state.value.searchQuery,
                            vertical = event.vertical,
                        )
                    }
                } else {
                    // Items with offers open the shop detail
                    viewModel.trackOffers(event.offers)
                    navigateToShopDetail(
                        sharedElement = event.view,
                        name = event.name,
                        index = event.index,
                        searchTerm = state.value.searchQuery,
                        vertical = event.vertical,
                    )
                }
            }
            is BrowseEvent.RetryClick -> {
                viewModel.triggerSearch()
            }
            is BrowseEvent.LoadMoreItems -> {
                viewModel.loadNextPage()
            }
            is BrowseEvent.OnScrollDirection -> {
                // The scroll position is stored in the view model, so it outlives the view and its
                // composition.
                viewModel.updateScrollPosition(event.firstVisibleItemIndex, event.firstVisibleItemScrollOffset)
            }
            is BrowseEvent.GoBack -> {
                // Back goes through the dispatcher so any registered back callbacks run; it does
                // nothing when the fragment has no activity.
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
    }

    private fun navigateToShopDetail(
        sharedElement: View?,
        name: String,
        index: Int,
        searchTerm: String,
        vertical: SearchCategory,
    ) {
        val bundle = bundleOf(
            "item_index" to index,
            "search_term" to searchTerm,
            "name" to name,
            "key_vertical" to vertical.ordinal,
        )

        // Shared-element extras are built only for a non-null view with a transition name;
        // otherwise navigation runs without a shared element. The resource string is the name the
        // destination must use.
        val extras = sharedElement?.takeIf { it.transitionName != null }?.let {
            FragmentNavigatorExtras(it to resources.getString(R.string.item_shop_detail_header))
        }

        // The list scales out as it exits and scales back in on reenter when the user returns.
        exitTransition = MaterialElevationScale(false).apply {
            duration = resources.getInteger(R.integer.app_motion_duration).toLong()
        }
        reenterTransition = MaterialElevationScale(true).apply {
            duration = resources.getInteger(R.integer.app_motion_duration).toLong()
        }

        LandingNavigator.navigateToDestination(
            destinationId = R.id.shop_detail_fragment,
            destinationBundle = bundle,
            options = null,
            extras = extras,
        )
    }

    private fun navigateToMenuItem(
        sharedElement: View?,
        index: Int,
        restaurantId: Int,
        itemSlug: String,
        searchTerm: String,
        vertical: SearchCategory,
    ) {
        // The source string depends on the vertical, and key_vertical is stored as an ordinal so
        // the destination can read it back the way onCreateView does.
        val bundle = Bundle().apply {
            putInt("item_index", index)
            putInt("restaurant_id", restaurantId)
            putInt("key_vertical", vertical.ordinal)
            putString("source", vertical.getItemSearchAction())
            putString("menu_item_slug", itemSlug)
            putString("search_term", searchTerm)
        }

        // This follows the same rule as shop detail, but it maps the view to the menu item image
        // header name.
        val extras = sharedElement?.takeIf { it.transitionName != null }?.let {
            FragmentNavigatorExtras(it to resources.getString(R.string.item_menu_item_image_header))
        }

        exitTransition = MaterialElevationScale(false).apply {
            duration = resources.getInteger(R.integer.app_motion_duration).toLong()
        }
        reenterTransition = MaterialElevationScale(true).apply {
            duration = resources.getInteger(R.integer.app_motion_duration).toLong()
        }

        LandingNavigator.navigateToDestination(
            destinationId = R.id.menu_item_fragment,
            destinationBundle = bundle,
            options = null,
            extras = extras,
        )
    }
}
