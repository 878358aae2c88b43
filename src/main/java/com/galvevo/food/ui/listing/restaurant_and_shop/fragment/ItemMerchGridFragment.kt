/*
 * A fragment that shows a Compose grid of merchandised items and reports banner or swimlane views
 * to analytics. onCreateView reads the navigation arguments and stores the retail flag and
 * restaurant id in fields. It then defers the enter transition and mounts a Compose screen that
 * collects viewModel.state and sends each SwimlaneEvent to the view model, to navigation or to
 * back handling. Last, it starts either banner tracking or swimlane tracking, and the tracking
 * handlers forward events to the analytics repository. The fields read during navigation are only
 * valid after onCreateView has assigned them.
 */
package com.galvevo.food.ui.listing.restaurant_and_shop.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialElevationScale
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import app.analytics7.AnalyticsTracker as AppAnalytics
import app.banner.DeluxeBannerLanding
import app.banner.LargeBannerLanding
import app.model2.SearchCategory
import app.model2.TaskRunner
import app.databinding.FragmentItemMerchGridBinding
import app.landing.event.SwimlaneEvent
import app.navigation.LandingNavigator
import app.ui.promo.ItemMerchGridListScreen
import analytics.model.SwimLaneEvent
import theme2.AppTheme
import app.analytics5.AnalyticsTracker
import app.promo.state.ContentState
import app.ui2.navigateWithTransition
import app.ui2.resolveThemeColor
import restaurant.landing.MerchLandingViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

/**
 * Fragment for displaying merchandised items grid view
 * Responsibilities:
 * - Fragment Lifecycle Management (ViewBinding, Compose setup, transitions)
 * - ViewModel coordination & delegation
 */
class ItemMerchGridFragment : ItemMerchGridFragmentBase() {

    /**
     * Analytics tracker built on the app-wide Firebase Analytics instance; the three suspend
     * handlers at the end of the class forward to it.
     */
    private val repository: AnalyticsTracker = AnalyticsTracker(MrDApp.get().firebaseAnalytics)

    /**
     * The notNull delegate throws if this is read before onCreateView assigns it.
     */
    private var showRetailInsteadOfMenu: Boolean by Delegates.notNull()
    /**
     * Becomes -1 only when the fragment has no arguments bundle at all.
     */
    private var restaurantId: Int by Delegates.notNull()
    /**
     * Assigned at the start of onCreateView.
     */
    private lateinit var binding: FragmentItemMerchGridBinding

    /**
     * Fragment-scoped view model, so it survives configuration changes but not removal of the
     * fragment.
     */
    private val viewModel: MerchLandingViewModel by viewModels()

    /**
     * Load banner for this merchandised items grid
     */
    private fun loadBanners(uuid: String): Job {
        // Runs in lifecycleScope, so the wait below is cancelled if the fragment is destroyed
        // first; the returned Job is not used by the caller.
        return lifecycleScope.launch {
            // The banner is only loaded once the grid shows items
            val successState = this@ItemMerchGridFragment.viewModel.successFlow.first() ?: return@launch
            // Any other content state skips both banner loading and banner tracking.
            if (successState.contentState is ContentState.ItemsContentState) {
                
                // The callback may receive a null DTO, which is why every branch below checks dto
                // safely.
                this@ItemMerchGridFragment.viewModel.loadBanner(uuid) { dto ->
                    val vertical = dto?.vertical?.let {
                        // With two or more verticals, a shops-source banner takes the second entry
                        // and any other source takes the first; a one-entry list gives that entry
                        // and an empty list gives null.
                        if (it.size > 1) {
                            if (dto.source == SearchCategory.SHOPS.key) it[1] else it[0]
                        } else it.firstOrNull()
                    }

                    // A type that matches neither layout produces no landing event, but a non-null
                    // DTO still reaches the click tracking below.
                    if (dto?.type == BannerDTO.LayoutType.LARGE_BANNER.type) {
                        // The base event is wrapped in a shops or restaurants variant depending on
                        // the banner source, and a null vertical is passed to create as an empty
                        // string.
                        val largeLanding = LargeBannerLanding.Base(
                            campaignName = dto.title,
                            campaignType = dto.adminCampaignType,
                            campaignSubType = dto.subType,
                            campaignUuid = dto.adminCampaignUUID,
                            bannerUuid = dto.uuid,
                            bannerName = dto.analyticsId,
                            itemCount = successState.contentState.items.size,
                            vertical = vertical
                        ).let {
                            if (dto.source == SearchCategory.SHOPS.key) {
                                LargeBannerLanding.ViewShopsLargeBannerLanding.create(it, vertical ?: "")
                            } else {
                                LargeBannerLanding.ViewRestaurantsLargeBannerLanding.create(it, vertical ?: "")
                            }
                        }

                        // Tracking runs in the view model's scope rather than the fragment's, so
                        // it is not cancelled when the fragment is destroyed.
                        this@ItemMerchGridFragment.viewModel.viewModelScope.launch {
                            handleLargeBanner(largeLanding)
                        }
                    } else if (dto?.type == BannerDTO.LayoutType.DELUXE_BANNER.type) {
                        // Mirrors the large-banner branch, with deluxe landing types.
                        val deluxeLanding = DeluxeBannerLanding.Base(
                            campaignName = dto.title,
                            campaignType = dto.adminCampaignType,
                            campaignSubType = dto.subType,
                            campaignUuid = dto.adminCampaignUUID,
                            bannerUuid = dto.uuid,
                            bannerName = dto.analyticsId,
                            itemCount = successState.contentState.items.size,
                            vertical = vertical
                        ).let {
                            if (dto.source == SearchCategory.SHOPS.key) {
                                DeluxeBannerLanding.ViewShopsDeluxeBannerLanding.create(it, vertical ?: "")
                            } else {
                                DeluxeBannerLanding.ViewRestaurantsDeluxeBannerLanding.create(it, vertical ?: "")
                            }
                        }

                        this@ItemMerchGridFragment.viewModel.viewModelScope.launch {
                            handleDeluxeBanner(deluxeLanding)
                        }
                    }
                    
                    // Fires for every non-null DTO, whatever its layout type.
                    dto?.let {
                        AppAnalytics.getInstance().onBannerClicked(it)
                    }
                }
            }
        }
    }
    
    /**
     * Only builds and tracks a view event. The grid's item data is loaded separately by
     * viewModel.loadSwimlane when the screen sends OnStart.
     */
    private fun loadSwimlane(endpoint: String, key: String, vertical: SearchCategory) {
        // Look up the swimlane for this key and vertical
        val targetSwimlane = viewModel.getSwimlaneByVertical(key, vertical)

        viewModel.viewModelScope.launch {
            handleSwimlane(
                SwimLaneEvent.ViewItemMerchSwimLane(
                    name = targetSwimlane?.swimlane?.titleInApp,
                    type = endpoint,
                    campaignUuid = targetSwimlane?.swimlane?.swimlaneData?.firstOrNull()?.campaignUuid,
                    vertical = vertical.key
                )
            )
        }
    }

    /**
     * Opens the clicked item, or the retail view when showRetailInsteadOfMenu is set.
     *
     * @param sharedElement The view to animate for shared element transition
     * @param itemIndex Index of the clicked item in the list
     * @param restaurantId Restaurant ID
     * @param source The source identifier
     * @param menuItemSlug Item slug
     * @param menuItemVariantName Variant name
     * @param swimlaneKey Parent swimlane key
     */
    private fun navigateToItemDetail(
        sharedElement: View?,
        itemIndex: Int,
        restaurantId: Int,
        source: String?,
        menuItemSlug: String?,
        menuItemVariantName: String?,
        swimlaneKey: String?,
        banner: BannerDTO?,
        vertical: SearchCategory
    ) {
        // Used only by the retail branch; the bundle below still receives the raw, possibly null
        // source.
        val safeSource = source ?: ""
        
        // The retail branch navigates through navigateWithTransition using the shop id from
        // submitSearch, and it returns before extras, arguments and exit transitions are set up.
        if (showRetailInsteadOfMenu) {
            val shopId = viewModel.submitSearch(safeSource, restaurantId)
            navigateWithTransition(sharedElement, restaurantId, shopId, null, false, null, null)
            return
        }

        // Prepare shared element transition (only if sharedElement is provided)
        val extras = if (sharedElement != null && sharedElement.transitionName != null) {
            // Maps the clicked view to the shared hero transition name so the container transform
            // can animate from it.
            FragmentNavigatorExtras(sharedElement to resources.getString(R.string.key_shared_hero_item))
        } else {
            // Without extras, navigation proceeds with no shared-element animation.
            null
        }
        
        // Reuses the key strings this fragment reads in onCreateView. The vertical is sent as an
        // ordinal, so decoding it depends on the order of SearchCategory entries.
        val navArgs = Bundle().apply {
            banner?.let {
                putString("banner_uuid", it.uuid)
            }
            putInt("item_index", itemIndex)
            putInt("restaurant_id", restaurantId)
            putInt("key_vertical", vertical.ordinal)
            putString("source", source)
            putString("menu_item_slug", menuItemSlug)
            putString("menu_item_variant_name", menuItemVariantName)
            putString("merchandised_item_swimlane_key", swimlaneKey)
        }
        
        // Setup transitions
        exitTransition = MaterialElevationScale(false).apply { 
            // This grid scales out on exit and scales back in on return, both over the large
            // motion duration.
            duration = resources.getInteger(R.integer.motion_duration_large).toLong() 
        }
        reenterTransition = MaterialElevationScale(true).apply { 
            duration = resources.getInteger(R.integer.motion_duration_large).toLong() 
        }
        
        // Navigates the fragmentContainer destination with the prepared arguments and optional
        // shared-element extras.
        LandingNavigator.navigate(R.id.fragmentContainer, navArgs, extras)
    }

    /**
     * Override onCreateView to return the binding root
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated without attaching it; the fragment framework attaches the
        // returned root.
        binding = FragmentItemMerchGridBinding.inflate(inflater, container, false)
        
        // Extract navigation arguments
        val backStackEntry = arguments
        val swimlaneType = backStackEntry?.getString("merchandised_item_swimlane_type")
        val swimlaneEndpoint = backStackEntry?.getString("merchandised_item_swimlane_endpoint")
        val gridTitle = backStackEntry?.getString("merchandised_item_grid_title")
        val swimlaneKey = backStackEntry?.getString("merchandised_item_swimlane_key")
        val bannerUuid = backStackEntry?.getString("banner_uuid")
        // Bundle.getBoolean returns false for a missing key, so the elvis applies only when there
        // are no arguments.
        showRetailInsteadOfMenu = backStackEntry?.getBoolean("key_show_retail_instead_of_menu") ?: false
        // When a bundle exists but has no restaurant_id, getInt returns 0, not -1.
        restaurantId = backStackEntry?.getInt("restaurant_id") ?: -1
        // A missing key yields ordinal 0, the first entry, and not RESTAURANT unless that is
        // first; a stored value must be a valid index or the lookup throws.
        val vertical = SearchCategory.entries[
            backStackEntry?.getInt("key_vertical") ?: SearchCategory.RESTAURANT.ordinal
        ]
        // A missing source becomes an empty string before it is stored in the view model.
        val source = backStackEntry?.getString("source") ?: ""


        // Set before the Compose content exists, so viewModel.getSource() in the click handler
        // returns this value.
        this@ItemMerchGridFragment.viewModel.setSource(source)
        
        // Validate swimlane parameters
        if (swimlaneType.isNullOrBlank() && swimlaneEndpoint.isNullOrBlank()) {
            // The back press is handed to TaskRunner.post instead of running inline, and the rest
            // of the setup below still runs.
            TaskRunner.post {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }

        // Defer the transition until the main thread actually draws
        postponeEnterTransition()
        
        // Create transition
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            // Container transform for the shared element, with no scrim and surface-coloured
            // containers taken from the theme.
            duration = resources.getInteger(R.integer.motion_duration_large).toLong()
            scrimColor = Color.TRANSPARENT
            setAllContainerColors(requireContext().resolveThemeColor(R.attr.colorSurface))
        }
        
        // Setup Compose UI
        binding.composeView.apply {
            // Disposes the composition with the fragment's view tree, not the fragment, so a
            // recreated view gets a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Collection is tied to the view lifecycle, so state updates stop while the view
                // is below STARTED.
                val state by viewModel.state.collectAsStateWithLifecycle(viewLifecycleOwner)
                AppTheme {
                    ItemMerchGridListScreen(
                        uiState = state,
                        onEvent = { event ->
                            when (event) {
                                is SwimlaneEvent.OnStart -> {
                                    // The first load passes the grid title; the retry below does
                                    // not.
                                    viewModel.loadSwimlane(
                                        vertical = vertical,
                                        endpoint = swimlaneEndpoint,
                                        title = gridTitle,
                                        swimlaneKey = swimlaneKey ?: ""
                                    )
                                }

                                is SwimlaneEvent.ItemClick -> {
                                    // An item with no restaurant id navigates with 0, and the
                                    // banner comes from the state current at click time.
                                    navigateToItemDetail(
                                        sharedElement = event.sharedElement,
                                        itemIndex = event.position,
                                        restaurantId = event.item.restaurantId ?: 0,
                                        source = viewModel.getSource(),
                                        menuItemSlug = event.item.slug,
                                        menuItemVariantName = event.item.variantName,
                                        swimlaneKey = event.swimlaneKey,
                                        banner = state.banner,
                                        vertical = vertical
                                    )
                                }

                                is SwimlaneEvent.BackPressed -> {
                                    activity?.onBackPressedDispatcher?.onBackPressed()
                                }

                                // OnErrorRetry is matched by equality, so it must be a single
                                // object.
                                SwimlaneEvent.OnErrorRetry -> {
                                    viewModel.loadSwimlane(
                                        vertical = vertical,
                                        endpoint = swimlaneEndpoint,
                                        swimlaneKey = swimlaneKey ?: ""
                                    )
                                }

                                is SwimlaneEvent.UpdateGridState -> {
                                    // Keeps the grid state in the view model, so it outlives the
                                    // composition.
                                    viewModel.setGridState(event.gridState)
                                }
                            }
                        }
                    )
                }
            }

            // Start transition after first layout
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removing the listener makes the postponed transition start only once, on the
                    // first layout.
                    v?.removeOnLayoutChangeListener(this)
                    this@ItemMerchGridFragment.startPostponedEnterTransition()
                }
            })
        }
        
        // A banner UUID takes priority; swimlane tracking runs only when it is blank. The swimlane
        // type, not the endpoint, is reported as the event type.
        if (!bannerUuid.isNullOrBlank()) {
            loadBanners(bannerUuid)
        } else {
            loadSwimlane(
                endpoint = swimlaneType ?: "",
                key = swimlaneKey ?: "",
                vertical = vertical
            )
        }

        // Returns the root view with the Compose content already set, while banner or swimlane
        // tracking continues in the background.
        return binding.root
    }

    /**
     * Sends deluxe banner landing events through the repository's trackFirst.
     */
    suspend fun handleDeluxeBanner(event: DeluxeBannerLanding) {
        repository.trackFirst(event)
    }

    /**
     * Sends large banner landing events through the repository's trackSecond.
     */
    suspend fun handleLargeBanner(event: LargeBannerLanding) {
        repository.trackSecond(event)
    }

    /**
     * Sends swimlane view events through the repository's trackThird.
     */
    suspend fun handleSwimlane(event: SwimLaneEvent) {
        repository.trackThird(event)
    }
}
