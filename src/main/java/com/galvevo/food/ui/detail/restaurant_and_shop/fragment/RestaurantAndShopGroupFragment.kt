/*
 * Shows a list of restaurants or shops for a set of store ids passed in the fragment arguments,
 * and opens detail, list and swimlane screens from it. onCreateView copies the arguments into
 * LandingViewModel first, because the toolbar setup, the transition name and the list loading all
 * read them back from there. When there are store ids, refreshLanding's first callback filters
 * them and attaches a RestaurantsFragment2 child into contentContainer; with no ids or no eligible
 * stores, the screen dispatches a back press. Compose views draw the top bars and the loading or
 * error state from viewModel.state. Callbacks from the child list log analytics and navigate
 * through LandingNavigator with argument bundles and elevation-scale transitions.
 */
package com.galvevo.food.ui.detail.restaurant_and_shop.fragment

import app.events.LocationAction
import app.analytics7.AnalyticsTracker
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialElevationScale
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneItemDTO
import com.galvevo.food.ui.search.fragment.RestaurantAndShopSearchButtonFragment
import app.model2.SearchCategory
import app.databinding.RestaurantToolbarBinding
import analytics5.DeepLinks.departmentFilterKey
import ui.error.compose.ErrorRetryScreen
import app.shops.navigation.DepartmentLandingRoute
import app.ui2.navigateWithTransition
import app.ui2.postDelayedIfAdded
import app.ui2.postIfAdded
import app.ui2.resolveThemeColor
import kotlinx.coroutines.launch
import landing.LandingViewModel
import listeners.ItemListener
import listeners.MerchSwimlaneListener
import com.galvevo.food.presentation.BaseFragment
import loader.BlockLoaderListLarge
import app.navigation.LandingNavigator
import app.renlato.state.ErrorHolder
import app.renlato.state.ErrorUiState
import app.renlato.state.RestaurantOrShopsUIState
import theme2.AppTheme
import theme2.LocalAppColors
import app.ui.topbar.AppTopBar
import app.analytics.tracking.SearchEventLogger
import java.util.concurrent.TimeUnit

/**
 * The two listener interfaces let the child list report tile, group card and swimlane events here;
 * loadListFragment registers this instance as the child's section listener and layout callback.
 */
class RestaurantAndShopGroupFragment : RestaurantAndShopGroupFragmentBase(), ItemListener,
    MerchSwimlaneListener {

    /**
     * Assigned in onCreateView, so any method that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: RestaurantToolbarBinding
    /**
     * Created at most once by loadListFragment and kept, so later refresh results reuse the same
     * instance instead of building a new child.
     */
    private var listFragment: RestaurantsFragment2? = null
    /**
     * Only looked up for non-restaurant landing types; for restaurants it stays null and
     * onSearchClicked then does nothing.
     */
    private var searchFragment: RestaurantAndShopSearchButtonFragment? = null

    /**
     * Built when the fragment object is constructed, from the application-wide analytics instance.
     */
    private val eventTracker = SearchEventLogger(MrDApp.instance.firebaseAnalytics)

    /**
     * Scoped to this fragment, so the filter values set from arguments persist while the fragment
     * exists.
     */
    val viewModel: LandingViewModel by viewModels()

    /**
     * Used once, in onCreateView, to log the department landing view.
     */
    fun trackEvent(event: DepartmentLandingRoute) {
        eventTracker.logSearchEvent(event)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = RestaurantToolbarBinding.inflate(inflater, container, false)
        // Lets data-binding expressions in the toolbar layout follow the view lifecycle rather
        // than the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        // When arguments are null none of the setters run, and the view model keeps whatever
        // values it already had.
        arguments?.let { args ->
            viewModel.setSearchTerm(args.getString("restaurant_filter_title"))
            viewModel.setSourceTag(args.getString("restaurant_filter_subtitle"))
            viewModel.setCategoryId(args.getString("department_term"))
            viewModel.setFiltered(args.getBoolean("group_cards"))
            viewModel.setSortOrder(args.getString("banner_uuid"))
            // The ArrayList is copied into a List<Int>; if the key is missing, setStoreIds is not
            // called.
            args.getIntegerArrayList("restaurant_ids")?.let {
                viewModel.setStoreIds(listOf(*it.toTypedArray()))
            }
            viewModel.setRankingType(args.getString("source"))
            // key_vertical is an ordinal into SearchCategory.entries. If the key is absent,
            // Bundle.getInt returns 0 and the first entry is used; an ordinal past the end throws
            // IndexOutOfBoundsException.
            viewModel.setLandingType(
                SearchCategory.entries[args.getInt("key_vertical")])
        }

        // The root's transition name has to match the name the previous screen gave its shared
        // element. navigateToRestaurantList picks between the same two strings using the same
        // isFiltered flag.
        if (viewModel.isFiltered()) {
            binding.root.transitionName =
                getString(R.string.restaurantListGroupFragmentTransition)
        } else {
            binding.root.transitionName =
                getString(R.string.restaurantListFragmentTransition)
        }

        // Holds the enter transition until the list can be drawn. It is released by the pre-draw
        // listener in observeRestaurants, by refreshLanding's second callback, by the empty-ids
        // path and by finishAfterDelay.
        postponeEnterTransition()
        // Container transform for the shared-element enter: medium animation duration, no scrim,
        // and every container painted in the theme surface color so the morph has no visible gap.
        val transform = MaterialContainerTransform().apply {
            duration = resources.getInteger(R.integer.app_animation_duration_medium)
                .toLong()
            scrimColor = Color.TRANSPARENT
            setAllContainerColors(requireContext().resolveThemeColor(R.attr.colorSurface))
        }
        sharedElementEnterTransition = transform

        // Ties the composition to the view's lifecycle, so it is disposed when the view is
        // destroyed even if the fragment survives on the back stack.
        binding.middleComposeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
        )
        binding.middleComposeView.setContent {
            composeScreen()
        }
        // Each emitted boolean sets contentContainer to VISIBLE for true and GONE for false.
        viewModel.getStateLiveData().observe(viewLifecycleOwner) {
            updateProgressVisibility(it)
        }
        // Runs after the arguments are applied, because it branches on the landing type and passes
        // the ranking type to the search button.
        initAppBarLayout()

        // Either starts loading or returns to the previous screen when there are no store ids.
        initRestaurantList()

        // Logged only when a category id is set and the view model resolves it to a department;
        // the shop count is the size of that department's storeIds.
        viewModel.getCategoryId()?.let { categoryId ->
            viewModel.getDepartment(categoryId)?.let { departmentDTO ->
                trackEvent(
                    DepartmentLandingRoute.ViewShopsDepartmentLanding(
                        departmentName = departmentDTO.name,
                        term = departmentDTO.term,
                        shopsCount = departmentDTO.storeIds.size,
                    ),
                )
            }
        }

        // This overload starts the postponed transition after 300 ms even if nothing else has
        // released it, so the screen cannot stay blank waiting for data.
        postponeEnterTransition(
            300L,
            TimeUnit.MILLISECONDS,
        )

        return binding.root
    }

    /**
     * Looks the container up through view, which is null until onCreateView has returned, so calls
     * made before then change nothing.
     */
    private fun updateProgressVisibility(isLoading: Boolean) {
        val container = view?.findViewById<FrameLayout>(R.id.contentContainer)
        container?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Restaurant landings get a Compose top bar in bottomComposeView and hide the secondary
     * toolbar. Other landings hide the main collapsing toolbar, show the secondary one with the
     * embedded search button fragment, and fade the small toolbar in as the app bar collapses.
     */
    private fun initAppBarLayout() {
        if (viewModel.getLandingType().isRestaurant()) {
            binding.secondaryCollapsingToolbar.visibility = View.GONE
            binding.bottomComposeView.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            binding.bottomComposeView.setContent {
                composeAppBar()
            }
        } else {
            binding.collapsingToolbar.visibility = View.GONE
            binding.secondaryCollapsingToolbar.visibility = View.VISIBLE
            // The safe cast yields null when the child is missing or has another type, and the
            // search setup below is then skipped.
            searchFragment =
                childFragmentManager.findFragmentById(R.id.searchButtonFragment) as? RestaurantAndShopSearchButtonFragment
            searchFragment?.let { fragment ->
                val lookupKey = viewModel.getRankingType() ?: ""
                fragment.startSearch(
                    SearchCategory.SHOPS,
                    lookupKey,
                    this.getString(SearchCategory.SHOPS.getHintRes()),
                )
            }

            // Registered only on this branch, so the toolbar fade applies only to non-restaurant
            // landings.
            binding.appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
                onAppBarOffsetChanged(appBarLayout, verticalOffset)
            }
        }
    }

    private fun navigateBack() {
        LandingNavigator.navigateBackToStart()
    }


    /**
     * verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed, so alpha runs
     * from 1 to 0 and the toolbar's opacity is its inverse. Example: with a range of 200 and an
     * offset of -50, alpha = 150/200 = 0.75, so the toolbar is visible at opacity 0.25. At full
     * expansion alpha is 1, and the toolbar is set to GONE.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val scrollRange = appBarLayout.totalScrollRange
        val alpha = (verticalOffset + scrollRange) / scrollRange.toFloat()
        binding.toolbar.alpha = 1 - alpha
        binding.toolbar.visibility = if (alpha < 1f) View.VISIBLE else View.GONE
    }

    /**
     * The store ids are read once here, so the filter callback uses the ids as they were when this
     * call began. Each call, including every retry, adds another one-shot pre-draw listener that
     * releases the postponed transition.
     */
    private fun observeRestaurants() {
        val restaurantIds = viewModel.getStoreIds()
        viewModel.refreshLanding(
            {
                onRestaurantsChanged(restaurantIds, it)
            },
            {
               startPostponedTransition()
            })

        OneShotPreDrawListener.add(binding.fragmentContainer, Runnable {
            startPostponedEnterTransition()
        })
    }

    /**
     * Asks the view model which of the requested ids are eligible. With none, the screen closes
     * after a short delay; otherwise the list child is attached.
     */
    private fun onRestaurantsChanged(
        restaurantIds: List<Int>,
        isRestaurantRevealed: Boolean
    ) {
        val eligibleRestaurants = viewModel.getRestaurantsAndShops(restaurantIds)

        if (eligibleRestaurants.isEmpty()) {
            finishWithDelay()
            return
        }

        loadListFragment()
    }

    private fun startPostponedTransition() {
        startPostponedEnterTransition()
    }

    /**
     * With no store ids there is nothing to load: the transition is released first so the pending
     * animation does not block, and the back press is deferred through postIfAdded instead of
     * running inside onCreateView.
     */
    private fun initRestaurantList() {
        if (viewModel.getStoreIds().isEmpty()) {
            startPostponedEnterTransition()
            postIfAdded {
                goBackOnEmpty()
            }
            return
        }

        observeRestaurants()
    }

    /**
     * Goes through the activity's back dispatcher, so registered back callbacks handle it the same
     * way as a system back press; requireActivity throws if the fragment is detached.
     */
    private fun goBackOnEmpty() {
       requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * For shops, the overlay and top Compose views get their title bars on every call, and each
     * setContent replaces the earlier content. The child list is added only once: the isAdded
     * check returns early on later results, and the transaction waits for the next pre-draw of
     * fragmentContainer.
     */
    private fun loadListFragment() {
        if (viewModel.getLandingType().isShops()) {
            binding.overlayComposeView.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            binding.overlayComposeView.setContent {
                composeListContent()
            }

            binding.topComposeView.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            binding.topComposeView.setContent {
                composeSearchContent()
            }

        }
        if (listFragment?.isAdded == true) {
            return
        }

        if (listFragment == null) {
            listFragment = RestaurantsFragment2()
        }

        listFragment?.apply {
            // The child receives the store ids, the ranking type and this fragment's raw banner,
            // department and endpoint arguments. isLoaded is true only for shops, and stackGroups
            // follows the filtered flag.
            arguments = RestaurantsFragment2.createArguments(
                restaurantIds = viewModel.getStoreIds(),
                bannerId = this@RestaurantAndShopGroupFragment.arguments?.getString("banner_uuid"),
                pageKey = viewModel.getRankingType(),
                sectionName = this@RestaurantAndShopGroupFragment.arguments?.getString("department_term"),
                endpoint = this@RestaurantAndShopGroupFragment.arguments?.getString("department_url"),
                isLoaded = viewModel.getLandingType().isShops(), stackGroups = viewModel.isFiltered(),
                verticalType = viewModel.getLandingType().ordinal
            )
            setSectionListener(this@RestaurantAndShopGroupFragment)
            setLayoutCallback(this@RestaurantAndShopGroupFragment)
        }

        // commitAllowingStateLoss keeps the commit from throwing if the state has already been
        // saved when the pre-draw callback fires.
        OneShotPreDrawListener.add(binding.fragmentContainer, Runnable {
            listFragment?.let { fragment ->
                childFragmentManager.beginTransaction()
                    .replace(R.id.contentContainer, fragment)
                    .commitAllowingStateLoss()
            }
        })
    }

    /**
     * Top bar for restaurant landings: the search term is the title, an empty title is shown when
     * it is null, and the navigation icon returns to the start destination.
     */
    @Composable
    private fun composeAppBar() {
        AppTheme {
            composeAppBarTitle()
        }
    }

    @Composable
    private fun composeAppBarTitle() {
        AppTopBar(
            title = viewModel.getSearchTerm() ?: "",
            maxLines = 1,
            centerTitle = true,
            overflow = TextOverflow.Ellipsis,
            navigationIconColor = LocalAppColors.current.appBarColor,
            onNavigationIconClicked = { navigateBack() },
        )
    }

    /**
     * Shops-only overlay bar; unlike the other two bars it shows an action icon that opens search
     * through the embedded search button fragment.
     */
    @Composable
    private fun composeListContent() {
        AppTheme {
            composeListTitle()
        }
    }

    @Composable
    private fun composeListTitle() {
        AppTopBar(
            title = viewModel.getSearchTerm() ?: "",
            maxLines = 1,
            centerTitle = true,
            overflow = TextOverflow.Ellipsis,
            navigationIconColor = LocalAppColors.current.appBarColor,
            onNavigationIconClicked = { navigateBackFromList() },
            showActionIcon = true,
            onActionIconClicked = { onSearchClicked() }
        )
    }

    private fun navigateBackFromList() {
        LandingNavigator.navigateBackToStart()
    }

    /**
     * Does nothing when no search button fragment was found, which is always the case for
     * restaurant landings.
     */
    private fun onSearchClicked() {
        searchFragment?.navigateToSearch()
    }

    /**
     * Shops-only bar drawn in topComposeView, with the same title and back behaviour as the
     * restaurant bar but no action icon.
     */
    @Composable
    private fun composeSearchContent() {
        AppTheme {
            composeSearchBarTitle()
        }
    }

    @Composable
    private fun composeSearchBarTitle() {
        AppTopBar(
            title = viewModel.getSearchTerm() ?: "",
            maxLines = 1,
            centerTitle = true,
            overflow = TextOverflow.Ellipsis,
            navigationIconColor = LocalAppColors.current.appBarColor,
            onNavigationIconClicked = { navigateBackFromSearch() },
        )
    }

    private fun navigateBackFromSearch() {
        LandingNavigator.navigateBackToStart()
    }

    /**
     * Waits 100 ms and runs only if the fragment is still added, so the close does not happen
     * while the fragment is detaching.
     */
    private fun finishWithDelay() {
        postDelayedIfAdded(100L) {
            finishAfterDelay()
        }
    }

    /**
     * The transition is released before the back press so a still-postponed enter does not hold up
     * the pop.
     */
    private fun finishAfterDelay() {
        startPostponedEnterTransition()
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Optional values are put into the bundle only when they are non-blank, so the grid screen
     * sees a missing key rather than an empty string; the vertical is always SHOPS. The tapped
     * view becomes the shared element only if it has a transition name. Meanwhile this screen
     * scales down on exit and back up on re-enter.
     */
    private fun navigateToSwimlane(
        view: View?,
        merchType: String,
        offersBannerUuid: String?,
        endpoint: String?,
        screenTitle: String?,
        origin: String?,
        swimlaneKey: String?
    ) {
        val bundle = Bundle().apply {
            putString("merchandised_item_swimlane_type", merchType)
            if (!swimlaneKey.isNullOrBlank()) {
                putString("merchandised_item_swimlane_key", swimlaneKey)
            }
            if (!endpoint.isNullOrBlank()) {
                putString("merchandised_item_swimlane_endpoint", endpoint)
            }
            if (!screenTitle.isNullOrBlank()) {
                putString("merchandised_item_grid_title", screenTitle)
            }
            if (!origin.isNullOrBlank()) {
                putString("source", origin)
            }
            if (!offersBannerUuid.isNullOrBlank()) {
                putString("banner_uuid", offersBannerUuid)
            }
            putInt("key_vertical", SearchCategory.SHOPS.ordinal)
        }
        val navExtras = if (view?.transitionName != null) {
            FragmentNavigatorExtras(
                view to resources.getString(R.string.restaurantAndShopSwimlaneGridFragmentTransition)
            )
        } else null

        exitTransition = MaterialElevationScale(false).apply {
            duration = resources.getInteger(R.integer.app_animation_duration_medium)
                .toLong()
        }
        reenterTransition = MaterialElevationScale(true).apply {
            duration = resources.getInteger(R.integer.app_animation_duration_medium)
                .toLong()
        }

        LandingNavigator.navigateToDestination(
            R.id.restaurantAndShopSwimlaneGridFragment,
            bundle,
            null,
            navExtras
        )
    }

    /**
     * Opens the swimlane item as a menu item; type and endpoint are passed as null, so only the
     * swimlane key is carried into the bundle.
     */
    private fun navigateToSwimlaneItem(
        slotIndex: Int,
        view: View?,
        linkedShopId: Int,
        origin: String?,
        slug: String?,
        variant: String?,
        swimlaneKey: String?
    ) {
        navigateToMenuItem(
            index = slotIndex,
            shopId = linkedShopId,
            sharedElementView = view,
            source = origin,
            menuItemSlug = slug,
            menuItemVariantName = variant,
            merchSwimlaneType = null,
            merchSwimlaneEndpoint = null,
            merchSwimlaneKey = swimlaneKey,
        )
    }

    /**
     * The tap is logged in viewModelScope whether or not navigation happens; the grid opens only
     * when the view model has a swimlane stored for this key.
     */
    private fun navigateToSwimlaneList(
        view: View?,
        type: String,
        key: String
    ) {
        viewModel.viewModelScope.launch {
            AnalyticsTracker.getInstance().trackTapSwimlane(type, false)
        }
        viewModel.getMerchSwimlane(key)?.let {
            navigateToSwimlane(
                view,
                type,
                null,
                null,
                null,
                AnalyticsTracker.BannerNames.swimlaneItemMerchName(),
                key
            )
        }
    }

    /**
     * The source is departmentFilterKey(categoryId) when a category id is set, otherwise the
     * ranking type. The category id itself goes under department_term, the key onCreateView reads
     * it from.
     */
    private fun navigateToRestaurant(
        view: View?,
        restaurantId: Int
    ) {
        val departmentTerm = viewModel.getCategoryId()
        val bundle = Bundle().apply {
            viewModel.getSortOrder()?.let {
                putString("banner_uuid", it)
            }
            putInt("restaurant_id", restaurantId)
            putInt("key_vertical", viewModel.getLandingType().ordinal)
            putString(
                "source",
                departmentTerm?.let { departmentFilterKey(it) }
                    ?: viewModel.getRankingType())
            putString("department_term", departmentTerm)
        }
        val navExtras = if (view?.transitionName != null) {
            FragmentNavigatorExtras(
                view to resources.getString(R.string.restaurantDetailsFragmentTransition)
            )
        } else null

        exitTransition = MaterialElevationScale(false).apply {
            duration = resources.getInteger(R.integer.app_animation_duration_medium)
                .toLong()
        }
        reenterTransition = MaterialElevationScale(true).apply {
            duration = resources.getInteger(R.integer.app_animation_duration_medium)
                .toLong()
        }

        LandingNavigator.navigateToDestination(
            R.id.restaurantDetailsFragment,
            bundle,
            null,
            navExtras,
        )
    }

    /**
     * Builds the bundle with the keys onCreateView reads: title, restaurant_ids, banner_uuid,
     * source and key_vertical. The group's title becomes the next screen's search term.
     */
    private fun navigateToRestaurantList(
        view: View?,
        screenTitle: String?,
        storeIds: List<Int>
    ) {
        val bundle = Bundle().apply {
            if (screenTitle != null) {
                putString("restaurant_filter_title", screenTitle)
            }
            putIntegerArrayList("restaurant_ids", arrayListOf(*storeIds.toTypedArray()))
            viewModel.getSortOrder()?.let { putString("banner_uuid", it) }
            putString("source", viewModel.getRankingType())
            putInt("key_vertical", viewModel.getLandingType().ordinal)
        }

        // The literal names are fallbacks used only when the fragment has no context.
        val navExtras = if (view?.transitionName != null) {
            FragmentNavigatorExtras(
                view to if (viewModel.isFiltered()) {
                    context?.resources?.getString(R.string.restaurantListGroupFragmentTransition)
                        ?: "restaurantListGroupFragmentTransition"
                } else {
                    context?.resources?.getString(R.string.restaurantListFragmentTransition)
                        ?: "restaurantListFragmentTransition"
                }
            )
        } else null

        exitTransition = MaterialElevationScale(false).apply {
            duration = resources.getInteger(R.integer.app_animation_duration_medium)
                .toLong()
        }
        reenterTransition = MaterialElevationScale(true).apply {
            duration = resources.getInteger(R.integer.app_animation_duration_medium)
                .toLong()
        }

        LandingNavigator.navigateToDestination(
            R.id.restaurantFragment,
            bundle,
            null,
            navExtras,
        )
    }

    /**
     * An index of -1 means no item index is sent. The vertical is always RESTAURANT whatever this
     * landing is. Slug and variant are written separately, and each only when non-blank.
     */
    private fun navigateToMenuItem(
        index: Int,
        shopId: Int,
        sharedElementView: View?,
        source: String?,
        menuItemSlug: String?,
        menuItemVariantName: String?,
        merchSwimlaneType: String?,
        merchSwimlaneEndpoint: String?,
        merchSwimlaneKey: String?,
    ) {
        val bundle = Bundle().apply {
            if (index != -1) {
                putInt("item_index", index)
            }
            putInt("restaurant_id", shopId)
            putInt("key_vertical", SearchCategory.RESTAURANT.ordinal)
            putString("source", source)

            if (!menuItemSlug.isNullOrBlank() || !menuItemVariantName.isNullOrBlank()) {
                menuItemSlug?.takeIf { it.isNotBlank() }?.let {
                    putString(
                        "menu_item_slug",
                        it
                    )
                }
                menuItemVariantName?.takeIf { it.isNotBlank() }?.let {
                    putString(
                        "menu_item_variant_name",
                        it
                    )
                }
            }

            if (!merchSwimlaneType.isNullOrBlank()) {
                putString("merchandised_item_swimlane_type", merchSwimlaneType)
            }
            if (!merchSwimlaneKey.isNullOrBlank()) {
                putString("merchandised_item_swimlane_key", merchSwimlaneKey)
            }
            if (!merchSwimlaneEndpoint.isNullOrBlank()) {
                putString("merchandised_item_swimlane_endpoint", merchSwimlaneEndpoint)
            }
        }

        val navExtras = if (sharedElementView?.transitionName != null) {
            val transitionName = context?.resources?.getString(
                R.string.restaurantDetailsFragmentTransition
            ) ?: "restaurantDetailsFragmentTransition"
            FragmentNavigatorExtras(sharedElementView to transitionName)
        } else null

        exitTransition = MaterialElevationScale(false).apply {
            duration = resources.getInteger(R.integer.app_animation_duration_medium)
                .toLong()
        }
        reenterTransition = MaterialElevationScale(true).apply {
            duration = resources.getInteger(R.integer.app_animation_duration_medium)
                .toLong()
        }

        LandingNavigator.navigateToDestination(
            R.id.restaurantDetailsFragment,
            bundle,
            null,
            navExtras
        )
    }

    //region Compose UI
    @Composable
    private fun composeScreen() {
        // Collects the UI state only while the view lifecycle is at least STARTED. The two derived
        // states are remembered so that composeBody recomposes only when the loading or empty flag
        // changes, not on every state emission.
        val uiStateFlow = viewModel.state
        val lifecycleOwner = viewLifecycleOwner
        val state = uiStateFlow.collectAsStateWithLifecycle(lifecycleOwner)

        val isLoading = remember { derivedStateOf { isLoading(state) } }
        val isEmptyState = remember { derivedStateOf { isEmptyState(state) } }

        AppTheme {
            composeBody(isLoading, isEmptyState, state)
        }
    }

    private fun getUiState(state: State<RestaurantOrShopsUIState>): RestaurantOrShopsUIState =
        state.value

    private fun isLoading(state: State<RestaurantOrShopsUIState>): Boolean =
        getUiState(state).isLoading

    private fun isShowingSkeleton(isLoading: State<Boolean>): Boolean = isLoading.value

    /**
     * True only when an error is present and both the restaurant and shop lists are empty.
     * Example: an ErrorHolder together with shop data still shows the list, not the retry screen.
     */
    private fun isEmptyState(state: State<RestaurantOrShopsUIState>): Boolean {
        val currentState = getUiState(state)
        return currentState.errorUIState !is ErrorUiState.NoError &&
                currentState.restaurantData.isEmpty() &&
                currentState.shopData.isEmpty()
    }

    /**
     * Returns the empty-state flag itself, so the branch that uses it shows the error screen only
     * in the empty-with-error case.
     */
    private fun isContentVisible(isEmptyState: State<Boolean>): Boolean = isEmptyState.value

    @Composable
    private fun composeBody(
        isLoading: State<Boolean>,
        isEmptyState: State<Boolean>,
        state: State<RestaurantOrShopsUIState>
    ) {
        // Loading takes precedence over errors; when neither flag is set, this view draws nothing
        // and the list child shows the content.
        when {
            isShowingSkeleton(isLoading) -> {
                Column(
                    modifier = Modifier.padding(top = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    BlockLoaderListLarge(itemBool = true)
                }
            }

            isContentVisible(isEmptyState) -> {
                val currentState = getUiState(state)
                // Only ErrorHolder errors get the retry screen; any other non-NoError state draws
                // nothing here.
                when (val errorState = currentState.errorUIState) {
                    is ErrorHolder -> ErrorRetryScreen(
                        modifier = Modifier.fillMaxSize(),
                        title = errorState.error.error.title,
                        subtitle = errorState.error.error.friendlyMessage,
                        onRetryClick = { onRetryClicked(it) },
                    )
                    else -> Unit
                }
            }
        }
    }

    /**
     * Re-runs observeRestaurants whatever action is passed, with the store ids the view model
     * holds at that moment.
     */
    private fun onRetryClicked(action: LocationAction) {
       observeRestaurants()
    }
    //endregion

    //region Listener callbacks
    override fun onSwimlaneClicked(
        sharedElement: View?,
        swimlaneType: String?,
        swimlaneKey: String
    ) {
        // A null swimlane type is passed on as an empty string.
        navigateToSwimlaneList(sharedElement, swimlaneType ?: "", swimlaneKey)
    }

    /**
     * Delegates to MerchSwimlaneListener's implementation of the callback.
     */
    override fun onMerchSwimlaneBound(merchSwimlane: ItemMerchSwimlaneDTO?) {
        super<MerchSwimlaneListener>.onMerchSwimlaneBound(merchSwimlane)
    }

    override fun onSwimlaneItemClicked(
        sharedElement: View?,
        department: String?,
        item: ItemMerchSwimlaneItemDTO,
        position: Int,
        swimlaneKey: String
    ) {
        // A null restaurantId becomes 0, and the department is used as the navigation source.
        navigateToSwimlaneItem(
            slotIndex = position,
            view = sharedElement,
            linkedShopId = item.restaurantId ?: 0,
            origin = department,
            slug = item.slug,
            variant = item.variantName,
            swimlaneKey = swimlaneKey
        )
    }

    /**
     * A null layout has a null type, which is not the STACK type, so it enters the first branch,
     * where restaurant?.let then does nothing. Single tiles log a card view, plus a
     * premium-ranking view when a rank exists, and sponsored tiles also report the landing with
     * this fragment's arguments. Stack layouts log the group card from their payload instead.
     */
    override fun onRestaurantLayoutSelected(
        restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?,
        adapterId: Int?
    ) {
        if (restaurantLayout?.type != RestaurantsDTO.RestaurantLayoutDTO.Type.STACK.type) {
            restaurantLayout?.restaurant?.let {
                viewModel.viewModelScope.launch {
                    AnalyticsTracker.getInstance().trackViewRestaurantCard(it, viewModel.getRankingType())

                    if (it.premiumRank?.rank != null) {
                        AnalyticsTracker.getInstance().trackViewPremiumRanking(
                            it,
                            viewModel.getRankingType()
                        )
                    }
                }
                if (it.isSponsored) {
                    viewModel.trackLanding(arguments ?: bundleOf(), it.uclid)
                }
            }
        } else {
            restaurantLayout?.payload?.let {
                viewModel.viewModelScope.launch {
                    AnalyticsTracker.getInstance().trackViewGroupCard(it, viewModel.getRankingType())

                    if (it.activePremiumRank?.rank != null) {
                        AnalyticsTracker.getInstance().trackViewPayloadPremiumRanking(
                            it,
                            viewModel.getRankingType()
                        )
                    }
                }
            }
        }
    }

    override fun onRestaurantLayoutBound(
        restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?,
        merchSwimlaneType: String?
    ) {
        // Delegates to MerchSwimlaneListener's implementation of the bind callback.
        super<MerchSwimlaneListener>.onRestaurantLayoutBound(
            restaurantLayout,
            merchSwimlaneType
        )
    }

    /**
     * Navigation starts before the analytics coroutine is launched, and the coroutine runs in
     * viewModelScope rather than a view-bound scope. Tiles flagged for retail open through
     * navigateWithTransition with a ranking from startStoreRanking, or an empty string when that
     * is null; other tiles open restaurant details.
     */
    override fun onRestaurantLayoutClicked(
        sharedElement: View?,
        restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?
    ) {
        if (restaurantLayout?.type != RestaurantsDTO.RestaurantLayoutDTO.Type.STACK.type) {
            restaurantLayout?.restaurant?.let { tile ->
                if (tile.showRetailInsteadOfMenu) {
                    val sortOrder = viewModel.startStoreRanking(tile.id) ?: ""
                    navigateWithTransition(
                        sharedElement,
                        tile.id,
                        sortOrder,
                        null,
                        false,
                        null,
                        null,
                        bannerUuid = viewModel.getSortOrder()
                    )
                } else {
                    navigateToRestaurant(sharedElement, tile.id)
                }
                viewModel.viewModelScope.launch {
                    AnalyticsTracker.getInstance().trackTapRestaurantCard(tile, viewModel.getRankingType())

                    if (tile.premiumRank?.rank != null) {
                        AnalyticsTracker.getInstance().trackTapPremiumRanking(tile, viewModel.getRankingType())
                    }
                }
            }
        } else {
            // The group list opens only when the payload has restaurant ids, but the group tap is
            // logged either way.
            restaurantLayout?.payload?.let {
                it.restaurantIds?.let { storeIds ->
                    navigateToRestaurantList(sharedElement, it.title, storeIds)
                }
                viewModel.viewModelScope.launch {
                    AnalyticsTracker.getInstance().trackTapGroupCard(it, viewModel.getRankingType())

                    if (it.activePremiumRank?.rank != null) {
                        AnalyticsTracker.getInstance().trackTapPayloadPremiumRanking(it)
                    }
                }
            }
        }
    }
    //endregion

}
