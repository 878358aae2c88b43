/*
 * Hosts the Compose search screen for restaurants and shops and turns its user events into view
 * model calls and navigation. onCreateView reads the fragment arguments into the view model,
 * starts the first search once and postpones the enter transition. It then returns a ComposeView
 * that collects the view model's UI state and renders it. Each screen event goes back through
 * onEvent, which updates or tracks through the view model and may navigate through
 * LandingNavigator. Every navigation sets elevation-scale exit and reenter transitions, and adds
 * shared-element extras only when the tapped view has a transition name.
 */
package com.galvevo.food.ui.search.fragment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.FragmentNavigatorExtras
import chip.PlainChip
import com.google.android.material.transition.MaterialElevationScale
import com.galvevo.food.R
import app.search.event.SearchEvent
import app.ui2.adjustPaddingForKeyboard
import helpers.navigateToRestaurantAndShopSearch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.events.LocationAction
import app.model2.SearchCategory
import app.navigation.LandingNavigator
import search.global.RestaurantAndShopSearchScreen
import app.search.state.RestaurantAndShopSearchUIState
import app.search.state.SearchFilter
import theme2.AppTheme
import search3.SearchViewModel2
import java.util.concurrent.TimeUnit
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class RestaurantAndShopSearchFragment : BaseRestaurantAndShopSearchFragment() {

    private val viewModel by viewModels<SearchViewModel2>()

    private val filterOptions = PlainChip()

    /**
     * The value is read inside a composable, so the read is recorded and a new state value
     * recomposes the screen.
     */
    private fun unwrapState(
        state: State<RestaurantAndShopSearchUIState>
    ): RestaurantAndShopSearchUIState = state.value

    @Composable
    private fun ComposeResults(state: State<RestaurantAndShopSearchUIState>) {

        RestaurantAndShopSearchScreen(
            state = unwrapState(state),
            searchIndexAndOffset = viewModel.getIndexAndOffset(),
            scrollIndex = viewModel.getInitialCountLimit(),
            listIndex = viewModel.getInitialCount(),
            listOffset = viewModel.getSeeMoreCount(),
            onEvent = ::onEvent
        )
    }

    // Yields null when a selected tag, group or restaurant carries no ids.
    private fun onEvent(event: SearchEvent): Unit? = when (event) {
            is SearchEvent.ScrollOffsetUpdate -> {
                viewModel.setIndexAndOffset(event.indexAndOffset)
            }

            is SearchEvent.OnScrollInteraction -> Unit

            is SearchEvent.BackPressed -> {
                LandingNavigator.navigateBackToStart()
            }

            is SearchEvent.UpdateKeyboardState -> {
                viewModel.setSearchVisible(false)
            }

            is SearchEvent.ClearSearchField -> {
                viewModel.onQueryChanged("")
            }

            is SearchEvent.SearchFieldValueChange -> {
                viewModel.onQueryChanged(event.value)
            }

            is SearchEvent.FilterChange -> {
                applyFilter(
                    event.currentFilterUIState, event.filterUIState, event.searchQuery
                )
            }

            is SearchEvent.TagSelected -> {
                viewModel.onTagClicked(
                    event.responseDTO, event.tag, event.index, event.section, event.sectionTitle
                )
                // The click is tracked and the query saved before the ids are checked, so both
                // happen even when no navigation follows.
                viewModel.saveSearchQuery(context)
                // With several ids the list header gets the id count, so a tag "Pizza" with ids
                // [4, 7, 9] opens a list titled "Pizza (3)". The single id [4] opens restaurant 4
                // directly, and an empty list navigates nowhere.
                event.tag.ids?.let { ids ->
                    if (ids.size > 1) {
                        val titleWithCount = "${event.tag.name} (${ids.size})"
                        navigateToRestaurantList(event.view, titleWithCount, ids)
                    } else if (ids.isNotEmpty()) {
                        navigateToRestaurant(ids.first(), event.view)
                    }
                }
            }

            is SearchEvent.RecommendedGroupSelected -> {
                viewModel.onSectionClicked(
                    event.responseDTO,
                    event.group,
                    event.index,
                    event.totalRestaurantCount,
                    event.section,
                    event.sectionTitle
                )
                // Same branching as tag selection, but the list header is the group name with no
                // count appended.
                event.group.ids?.let { ids ->
                    if (ids.size > 1) {
                        navigateToRestaurantList(event.view, event.group.name, ids)
                    } else if (ids.size == 1) {
                        navigateToRestaurant(ids[0], event.view)
                    }
                }
            }

            is SearchEvent.RestaurantOrShopSelected -> {
                viewModel.onRestaurantClicked(
                    event.responseDTO,
                    event.restaurantOrShop,
                    event.index,
                    event.section,
                    event.sectionTitle
                )
                viewModel.saveSearchQuery(context)
                // Retail-supported entries submit the id as a search and open the combined search
                // destination with the current vertical. Other entries open the plain restaurant
                // screen.
                event.restaurantOrShop.id?.let { restaurantOrShopId ->
                    if (event.retailSupported) {
                        viewModel.submitSearch(restaurantOrShopId)
                        navigateToRestaurantAndShopSearch(
                            view = event.view,
                            restaurantOrShopID = restaurantOrShopId,
                            keyVerticalInput = viewModel.getCurrentVertical().key,
                            fromNotification = null,
                            fromSearch = true,
                            index = event.index,
                            searchText = event.searchTerm,
                            vertical = viewModel.getCurrentVertical()
                        )
                    } else {
                        navigateToRestaurant(restaurantOrShopId, event.view)
                    }
                }
            }

            is SearchEvent.SuggestionSelected -> {
                viewModel.onSuggestionClicked(
                    event.responseDTO, event.suggestion, event.index, event.section, event.sectionTitle
                )
                navigateToSearch(event.view, event.suggestion, viewModel.getCurrentVertical())
            }

            is SearchEvent.SeeMoreClick -> {
                viewModel.updateDisplayCount(event.displayCount)
                viewModel.trackSectionView(event.itemCount)
            }

            is SearchEvent.HandleError -> {
                // Only a Retry action runs the search again, and every other location action is
                // ignored.
                when (event.action) {
                    is LocationAction.Retry -> {
                        viewModel.search()
                    }

                    else -> Unit
                }
            }
        }

    /**
     * Nothing happens when the chosen filter equals the current one, so selecting the same chip
     * twice neither tracks nor refetches.
     */
    private fun applyFilter(
        currentFilterUIState: SearchFilter, filterUIState: SearchFilter, searchQuery: String
    ) {
        if (currentFilterUIState != filterUIState) {
            when (filterUIState) {
                is SearchFilter.ShopFilter -> {
                    val shopVertical = SearchCategory.SHOPS
                    viewModel.trackVerticalSelected(shopVertical)
                    viewModel.setVertical(shopVertical)
                }

                is SearchFilter.RestaurantFilter -> {
                    val restaurantVertical = SearchCategory.RESTAURANT
                    viewModel.trackVerticalSelected(restaurantVertical)
                    viewModel.setVertical(restaurantVertical)
                }
            }
            // Runs after setVertical, so the filters and query are applied once the vertical has
            // been switched.
            viewModel.applyFilters(filterUIState, searchQuery)
        }
    }

    private fun observeSearchResults() {
        // The expanded flag lives in the fragment-scoped view model, which outlives the view. When
        // the view is rebuilt, for example on return from the back stack, the initial search is
        // not started again.
        if (viewModel.isExpanded()) {
            return
        }
        viewModel.setExpanded(true)
        viewModel.setFilterState(viewModel.getVertical().getTheme())
        // The coroutine is tied to the fragment lifecycle, not the view. If the ready flow never
        // emits true, search is never called and the coroutine is cancelled with the fragment.
        lifecycleScope.launch {
            // Wait until the view model reports it is ready before loading.
            viewModel.getReadyFlow().first { it }
            viewModel.search()
        }
    }

    private fun prepareTransition() {
        // The enter transition waits for startPostponedEnterTransition, or starts by itself after
        // 300 ms if that is never called.
        postponeEnterTransition(300, TimeUnit.MILLISECONDS)
        viewModel.setVertical(viewModel.getVertical())
    }

    private fun navigateToSearch(
        view: View?,
        searchTerm: String,
        vertical: SearchCategory
    ) {
        // Shared-element extras are built only for a non-null view with a transition name.
        // Otherwise navigation runs without a shared element.
        val extras = if (view != null && view.transitionName != null) {
            FragmentNavigatorExtras(view to getString(R.string.restaurant_and_shop_list_subtitle_transition))
        } else {
            null
        }
        // The vertical is passed as its enum ordinal, so the receiving side must map the integer
        // back in the same enum order.
        val bundle = bundleOf(
            "search_term" to searchTerm, "key_vertical" to vertical.ordinal
        )
        exitTransition = MaterialElevationScale(false).apply {
            duration = resources.getInteger(R.integer.transition_duration).toLong()
        }
        reenterTransition = MaterialElevationScale(true).apply {
            duration = resources.getInteger(R.integer.transition_duration).toLong()
        }

        LandingNavigator.navigateToDestination(
            destinationId = R.id.action_restaurant_and_shop_search_to_restaurant_and_shop_list,
            destinationBundle = bundle,
            options = null,
            extras = extras
        )
    }

    private fun navigateToRestaurant(
        restaurantOrShopId: Int,
        view: View?
    ) {
        // The "source" value marks the restaurant screen as opened from search.
        val bundle = bundleOf(
            "restaurant_id" to restaurantOrShopId,
            "key_vertical" to viewModel.getCurrentVertical().ordinal,
            "source" to "search"
        )
        val extras = if (view != null && view.transitionName != null) {
            FragmentNavigatorExtras(view to getString(R.string.restaurant_and_shop_vertical))
        } else {
            null
        }
        exitTransition = MaterialElevationScale(false).apply {
            duration = resources.getInteger(R.integer.transition_duration).toLong()
        }
        reenterTransition = MaterialElevationScale(true).apply {
            duration = resources.getInteger(R.integer.transition_duration).toLong()
        }
        LandingNavigator.navigateToDestination(
            R.id.action_restaurant_and_shop_search_to_restaurant,
            bundle,
            null,
            extras
        )
    }

    private fun navigateToRestaurantList(
        view: View?,
        headerTitle: String?,
        restaurantOrShopIds: List<Int>
    ) {
        // Restaurants are checked first, so ids that include both kinds get the restaurant
        // vertical. Ids matching neither kind pass -1.
        val keyVertical = when {
            viewModel.containsRestaurant(restaurantOrShopIds) -> SearchCategory.RESTAURANT.ordinal
            viewModel.containsShop(restaurantOrShopIds) -> SearchCategory.SHOPS.ordinal
            else -> -1
        }
        val bundle = Bundle().apply {
            // A null title leaves the key out of the bundle entirely rather than storing null.
            headerTitle?.let { putString("restaurant_filter_title", it) }
            // putIntegerArrayList takes an ArrayList, so the list is copied into one.
            putIntegerArrayList("restaurant_ids", ArrayList(restaurantOrShopIds))
            putString("source", "search")
            putInt("key_vertical", keyVertical)
        }
        val extras = if (view != null && view.transitionName != null) {
            FragmentNavigatorExtras(view to getString(R.string.restaurant_and_shop_list_transition))
        } else {
            null
        }
        exitTransition = MaterialElevationScale(false).apply {
            duration = resources.getInteger(R.integer.transition_duration).toLong()
        }
        reenterTransition = MaterialElevationScale(true).apply {
            duration = resources.getInteger(R.integer.transition_duration).toLong()
        }
        LandingNavigator.navigateToDestination(
            R.id.action_restaurant_and_shop_search_to_restaurant_list, bundle, null, extras
        )
    }

    @Composable
    private fun ComposeAndroidView() {
        // The update block sets the content of the inner ComposeView and its disposal strategy,
        // which frees that composition when the view tree's lifecycle is destroyed.
        AndroidView(
            factory = { ComposeView(it) }, update = {
                it.setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                it.setContent {
                    // Collection follows viewLifecycleOwner, so it pauses while the view is below
                    // STARTED and stops when the view is destroyed, even though the fragment lives
                    // on.
                    val state =
                        viewModel.getUiStateFlow().collectAsStateWithLifecycle(lifecycleOwner = viewLifecycleOwner)
                    AppTheme {
                        ComposeResults(state)
                    }
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // getInt returns 0 when "key_vertical" is absent. The vertical is chosen here, before
        // observeSearchResults reads it to set the filter theme.
        arguments?.let { arguments ->
            viewModel.selectVertical(arguments.getInt("key_vertical"))
            viewModel.setFromDeeplink(arguments.getBoolean("from_deeplink", false))
            // The deeplink flag is removed once read, so a later recreation of the view sets it to
            // false instead of treating the visit as a deeplink again.
            this.arguments?.remove("from_deeplink")
        }
        // Tracking runs on every view creation, while observeSearchResults starts the search only
        // on the first.
        viewModel.trackSearchResults()
        observeSearchResults()
        prepareTransition()

        return ComposeView(requireContext()).apply {
            setContent {
                ComposeAndroidView()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.let {
            // Resets the activity's keyboard padding to 0 as the search view goes away.
            it.adjustPaddingForKeyboard(0)
        }
    }
}
