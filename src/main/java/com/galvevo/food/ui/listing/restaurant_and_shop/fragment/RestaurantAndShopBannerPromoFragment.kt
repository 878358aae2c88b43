/*
 * Shows the landing screen for one promotional banner: a header image under a collapsing app bar,
 * a Compose title bar and article block, and an embedded child fragment that lists the banner's
 * restaurants or shops. During view creation the banner is selected in an activity-scoped view
 * model from the "banner_uuid" argument. loadBannerLayout then reads it back, sends a landing
 * analytics event for its layout type, and either leaves the screen, redirects, or starts loading
 * the list. The enter transition is postponed at creation and released on each of those paths.
 * Clicks and impressions from the child list come back through the listener overrides, which log
 * analytics and navigate with shared-element transitions.
 */
package com.galvevo.food.ui.listing.restaurant_and_shop.fragment

import app.analytics5.FullAnalyticsTracker
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.FragmentNavigatorExtras
import app.banner.DeluxeBannerLanding
import app.banner.LargeBannerLanding
import app.banner.SmallBannerLanding
import com.galvevo.food.ui.listing.restaurant_and_shop.viewmodel.BannerPromoViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialElevationScale
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.ImageDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneItemDTO
import com.galvevo.food.presentation.landinglist.WebViewActivity
import com.galvevo.food.ui.detail.restaurant_and_shop.fragment.BannerRestaurantsFragment
import databinding.FragmentBannerPromoBinding
import deeplink2.DeeplinkResult
import app.deeplink.router.DeepLinkNavigationHandler
import ui.error.compose.ErrorRetryScreen
import app.ui2.resolveThemeColor
import app.ui2.navigateWithTransition
import extensions.runOnMainThread
import kotlinx.coroutines.launch
import listeners.RestaurantClickListener
import listeners.RestaurantImpressionListener
import app.model2.SearchCategory
import app.navigation.LandingNavigator
import app.ui.BannerArticleContent
import app.promo.state.BannerPromoUIState
import app.promo.state.ErrorAware
import app.promo.state.ErrorUIState
import loader.BlockLoaderListLarge
import theme2.LocalAppColors
import theme2.AppTheme
import app.ui.topbar.AppTopBar
import app.analytics7.AnalyticsTracker

/**
 * Implements both listener interfaces so the embedded BannerRestaurantsFragment can report back to
 * it; several overrides only forward to the interface defaults, while the layout click and
 * impression handlers add banner-specific tracking and navigation.
 */
class RestaurantAndShopBannerPromoFragment : RestaurantAndShopBannerPromoFragmentBase(), RestaurantClickListener,
    RestaurantImpressionListener {

    /**
     * Assigned in onCreateView and read later by the list, alpha and Glide callbacks, so none of
     * those may run before the view is created.
     */
    private lateinit var binding: FragmentBannerPromoBinding
    /**
     * Created at most once by addRestaurantsFragment and reused on later calls, such as a retry,
     * so a reload does not build a second list instance.
     */
    private var restaurantsFragment: BannerRestaurantsFragment? = null
    /**
     * Used only by the three landingNavigate functions that record which landing type was opened.
     */
    private val analyticsTracker: FullAnalyticsTracker = FullAnalyticsTracker(MrDApp.instance.analyticsClient)
    /**
     * Public lateinit with no assignment in this class; handleAnnouncement reads it, so it must be
     * set before a redirect resolves to a successful deep link or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deepLinkNavigationHandler: DeepLinkNavigationHandler

    /**
     * Scoped to the activity, so the selected banner and loaded lists are shared with other
     * fragments of the same activity.
     */
    private val landingViewModel: BannerPromoViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentBannerPromoBinding.inflate(inflater, container, false).also {
        // All setup runs inside this also block, before the root view is returned to the fragment
        // manager.
        binding = it
        binding.viewModel = landingViewModel
        // Lets LiveData bound in the layout stop updating when the view, not the fragment, is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        // Held until the list container is about to draw, loading settles, or the screen exits;
        // each path through loadBannerLayout calls startPostponedEnterTransition so the screen
        // does not stay frozen.
        postponeEnterTransition()

        // Shared-element morph from the tapped banner: long motion duration, no scrim, and
        // container colors taken from the theme's colorSurface2 attribute.
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            duration = resources.getInteger(R.integer.motion_duration_long).toLong()
            scrimColor = Color.TRANSPARENT
            setAllContainerColors(requireContext().resolveThemeColor(R.attr.colorSurface2))
        }
        // Must run before loadBannerLayout and the Compose content call getBanner; with no
        // "banner_uuid" argument nothing is selected here, and whatever getBanner then returns
        // drives the screen.
        arguments?.getString("banner_uuid")?.let { bannerUuid ->
            landingViewModel.selectBanner(bannerUuid)
        }

        binding.appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                updateBannerAlpha(appBarLayout, verticalOffset)
            }
        )
        binding.backButton.setOnClickListener {
            exitScreen()
        }
        binding.contentComposeView.run {
            // Keeps each composition alive until the fragment's view tree is destroyed rather than
            // when the view is detached during a transition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                BannerPromoContent()
            }
        }
        binding.titleComposeView.run {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                BannerTitleContent()
            }
        }
        // Shows or hides the list container while the view model reports loading.
        landingViewModel.loadingState.observe(viewLifecycleOwner) {
            onLoadingChanged(it)
        }
        // Called last because it may exit the screen or start loading at once, which needs the
        // binding, observers and Compose views already in place.
        loadBannerLayout()
    }.root

    @Composable
    private fun BannerPromoContent() {
        // Collection follows the view lifecycle, so the flow is not collected while the fragment's
        // view is stopped.
        val state = landingViewModel.uiStateFlow.collectAsStateWithLifecycle(viewLifecycleOwner)
        // Each flag is derived and remembered so the column recomposes only when the boolean
        // itself flips, not on every state emission.
        val isLoading = remember {
            derivedStateOf { state.value.isLoading }
        }
        val showEmptyState = remember {
            derivedStateOf {
                // True when both lists are empty and the error is anything other than EmptyState,
                // including no error at all; BannerContentColumn checks isLoading first, so this
                // selects the retry branch only once loading is over.
                state.value.errorUIState !is ErrorUIState.EmptyState &&
                    state.value.restaurantData.isEmpty() &&
                    state.value.shopData.isEmpty()
            }
        }
        val showFullEmptyState = remember {
            derivedStateOf {
                // Only reached in BannerContentColumn when showEmptyState is false, which with
                // both lists empty means the error is EmptyState; that case shows the plain empty
                // message.
                !isLoading.value &&
                    state.value.shopData.isEmpty() &&
                    state.value.restaurantData.isEmpty()
            }
        }

        AppTheme {
            BannerContentColumn(
                isLoading = isLoading,
                showEmptyState = showEmptyState,
                uiState = state,
                showFullEmptyState = showFullEmptyState,
            )
        }
    }

    @Composable
    private fun BannerTitleContent() {
        // A second compose view collects the same flow so the title bar updates independently of
        // the content column.
        val state = landingViewModel.uiStateFlow.collectAsStateWithLifecycle(viewLifecycleOwner)

        AppTheme {
            BannerTitleBar(state)
        }
    }

    @Composable
    private fun BannerContentColumn(
        isLoading: State<Boolean>,
        showEmptyState: State<Boolean>,
        uiState: State<BannerPromoUIState>,
        showFullEmptyState: State<Boolean>,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Read on every recomposition; the article block appears only when a banner and its
            // display are both present, with missing text fields shown as empty strings.
            val banner = landingViewModel.getBanner()
            if (banner != null) {
                val display = banner.display
                if (display != null) {
                    val bannerTitle = display.title ?: ""
                    val bannerDescription = display.additionalData ?: ""
                    val bannerUrlTitle = display.urlTitle ?: ""
                    val bannerUrl = display.url ?: ""
                    BannerArticleContent(
                        title = bannerTitle,
                        subtitle = bannerDescription,
                        urlTitle = bannerUrlTitle,
                        onClick = { navigateFromBanner(banner, bannerUrl, bannerTitle) },
                    )
                }
            }

            // Branch order sets priority: loader, then retry, then plain empty; with data present
            // none of them render and the child list fragment shows instead.
            if (isLoading.value) {
                Column(
                    modifier = Modifier.padding(top = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    BlockLoaderListLarge(
                        itemBool = true,
                    )
                }
            } else if (showEmptyState.value) {
                // Offer a retry when loading the banner content failed
                val errorState = uiState.value.errorUIState
                // An error state that is not ErrorAware renders nothing in this branch. Retry
                // reruns the whole loadBannerLayout, which also resends the banner view and
                // landing analytics.
                if (errorState is ErrorAware) {
                    ErrorRetryScreen(
                        subtitle = errorState.error.error.friendlyMessage,
                        onRetryClick = {
                            loadBannerLayout()
                        },
                    )
                }
            } else if (showFullEmptyState.value) {
                val emptyDescription =
                    stringResource(id = R.string.mrd_error_empty_description)
                // No retry callback is passed, so the empty message offers no action.
                ErrorRetryScreen(
                    subtitle = emptyDescription,
                )
            }
        }

    }

    @Composable
    private fun BannerTitleBar(
        uiState: State<BannerPromoUIState>,
    ) {
        // A null title renders as an empty bar; long titles are cut to one line with an ellipsis,
        // and the back icon leaves the screen.
        AppTopBar(
            title = uiState.value.title ?: "",
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            showBackButton = true,
            navigationIconColor = LocalAppColors.current.iconColor,
            onNavigationIconClicked = { exitScreen() },
        )
    }

    /**
     * Opens the web view only for a non-blank URL, but the tap is tracked either way, with a blank
     * URL sent as is.
     */
    private fun navigateFromBanner(banner: BannerDTO, bannerUrl: String, bannerTitle: String) {
        val bannerName = AnalyticsTracker.BannerNames.landingName(banner.type)

        if (bannerUrl.isNotBlank()) {
            showAnnouncementWebView(title = bannerTitle, url = bannerUrl)
        }

        // Launched in the view model scope so the tracking call can finish after this fragment's
        // view is gone.
        landingViewModel.viewModelScope.launch {
            AnalyticsTracker.getInstance().trackTapLink(bannerName, bannerUrl)
        }
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        // Looks the container up on the current view and does nothing once the view is null; this
        // is the container the child list fragment is placed into.
        view?.findViewById<FrameLayout>(R.id.framelayout)?.run {
            isVisible = isLoading
        }
    }

    /**
     * Entry point for loading, used at view creation and on retry. Its order is: resolve vertical,
     * send landing event, send banner view, then exit, redirect, or load the list.
     */
    private fun loadBannerLayout() {
        val banner = landingViewModel.getBanner()
        val source = arguments?.getString("source")
        landingViewModel.setListingSource(SearchCategory.fromKey(source))
        // With several verticals, the shops listing uses the second one
        val verticals = banner?.vertical
        // Example: verticals [A, B] with source equal to SHOPS.key selects B, any other source
        // selects A; [A] selects A whatever the source; an empty list or null selects null.
        val selectedVertical = if (verticals != null) {
            if (verticals.size > 1) {
                if (source == SearchCategory.SHOPS.key) {
                    verticals[1]
                } else {
                    verticals[0]
                }
            } else {
                verticals.firstOrNull()
            }
        } else {
            null
        }
        // Dispatches on the banner's layout type string; a type matching none of the three sends
        // no landing event. The shops or restaurants variant is picked from banner.source, while
        // the vertical above came from the "source" argument.
        if (banner?.type == BannerDTO.LayoutType.LARGE_BANNER.type) {
            val largeBannerLandingBase = LargeBannerLanding.Base(
                campaignName = banner.title,
                campaignType = banner.adminCampaignType,
                campaignSubType = banner.subType,
                campaignUuid = banner.adminCampaignUUID,
                bannerUuid = banner.uuid,
                bannerName = banner.analyticsId,
                vertical = selectedVertical
            )

            val bannerLanding = if (banner.source == SearchCategory.SHOPS.key) {
                LargeBannerLanding.ViewShopsLargeBannerLanding.create(
                    base = largeBannerLandingBase,
                    vertical = selectedVertical ?: ""
                )
            } else {
                LargeBannerLanding.ViewRestaurantsLargeBannerLanding.create(
                    base = largeBannerLandingBase,
                    vertical = selectedVertical ?: ""
                )
            }

            landingViewModel.viewModelScope.launch {
                landingNavigateBanner(bannerLanding)
            }
        } else if (banner?.type == BannerDTO.LayoutType.DELUXE_BANNER.type) {
            val deluxeBannerLandingBase = DeluxeBannerLanding.Base(
                campaignName = banner.title,
                campaignType = banner.adminCampaignType,
                campaignSubType = banner.subType,
                campaignUuid = banner.adminCampaignUUID,
                bannerUuid = banner.uuid,
                bannerName = banner.analyticsId,
                vertical = selectedVertical
            )
            val bannerLanding = if (banner.source == SearchCategory.SHOPS.key) {
                DeluxeBannerLanding.ViewShopsDeluxeBannerLanding.create(
                    base = deluxeBannerLandingBase,
                    vertical = selectedVertical ?: ""
                )
            } else {
                DeluxeBannerLanding.ViewRestaurantsDeluxeBannerLanding.create(
                    base = deluxeBannerLandingBase,
                    vertical = selectedVertical ?: ""
                )
            }
            landingViewModel.viewModelScope.launch {
                landingNavigateDeluxe(bannerLanding)
            }
        } else if (banner?.type == BannerDTO.LayoutType.SMALL_BANNER.type) {
            // The small-banner base carries no vertical, unlike the large and deluxe ones.
            val smallBannerLandingBase = SmallBannerLanding.Base(
                campaignName = banner.title,
                campaignType = banner.adminCampaignType,
                campaignSubType = banner.subType,
                campaignUuid = banner.adminCampaignUUID,
                bannerUuid = banner.uuid,
                bannerName = banner.analyticsId
            )
            val bannerLanding = if (banner.source == SearchCategory.SHOPS.key) {
                SmallBannerLanding.ViewShopsSmallBannerLanding.fromBase(base = smallBannerLandingBase)
            } else {
                SmallBannerLanding.ViewRestaurantsSmallBannerLanding.fromBase(base = smallBannerLandingBase)
            }
            landingViewModel.viewModelScope.launch {
                landingNavigateSmall(bannerLanding)
            }
        }

        // Sent for every non-null banner, redirect banners included, before the redirect check.
        if (banner != null) {
            AnalyticsTracker.getInstance().trackBannerView(banner)
        }

        if (banner == null) {
            // Releases the transition before leaving, and the back press is posted so it runs
            // after the current creation pass instead of while onCreateView is still running.
            startPostponedEnterTransition()

            Handler(Looper.getMainLooper()).post {
                exitScreen()
            }
            return
        }

        // Redirect banners never load the list; openRedirect leaves the screen, and exitScreen
        // releases the transition.
        if (banner.isRedirect()) {
            openRedirect(banner)
            return
        }

        val display = banner.display
        // Prefers the display title and falls back to the banner's own title.
        landingViewModel.setTitle(display?.title ?: banner.title)
        applyBannerImage(banner)
        // On success the list fragment is added; onSettled releases the postponed transition so
        // the screen shows even when loading does not succeed.
        landingViewModel.loadRestaurants(
            onSuccess = { _ ->
                addRestaurantsFragment(banner)
            },
            onSettled = {
                startPostponedEnterTransition()
            }
        )
        // Also releases the transition once the list container is about to draw, whichever happens
        // first.
        binding.flRestaurants.doOnPreDraw {
            startPostponedEnterTransition()
        }
    }

    // Leaves this screen and opens the banner target as a deep link, or in a web view otherwise
    private fun openRedirect(banner: BannerDTO) {
        // Leaves this screen and opens the banner target as a deep link, or in a web view
        // otherwise.
        val url = banner.display?.url

        runOnMainThread {
            // Captured before exitScreen because the fragment's activity reference becomes null
            // once it is detached; the coroutine runs in the activity's scope so it outlives this
            // fragment.
            val host = activity
            exitScreen()
            host?.lifecycleScope?.launch {
                // A null or blank URL only leaves the screen and opens nothing.
                if (!url.isNullOrBlank()) {
                    if (!handleAnnouncement(url)) {
                        // Title falls back from the banner title to the display's URL title, then
                        // to an empty string.
                        val title = banner.title ?: banner.display?.urlTitle.orEmpty()
                        val intent = Intent(host, WebViewActivity::class.java)
                        intent.putExtra("announcement_title", title)
                        intent.putExtra("announcement_url", url)
                        host.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Starts the web view in front of this screen; unlike openRedirect it does not leave it first.
     */
    private fun showAnnouncementWebView(title: String, url: String?) {
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("announcement_title", title)
        intent.putExtra("announcement_url", url)
        startActivity(intent)
    }

    private suspend fun handleAnnouncement(
        url: String
    ): Boolean {
        // Returns true only for a successful deep link after passing it to the handler; any other
        // result lets the caller fall back to the web view.
        when (val destination = landingViewModel.resolveDeepLink(url)) {
            is DeeplinkResult.SuccessfulDeeplink -> {
                deepLinkNavigationHandler.handleResult(destination)
                return true
            }

            else -> return false
        }
    }

    private fun exitScreen() {
        // The transition is released first so a postponed fragment is not left stuck; isAdded
        // guards the posted and coroutine callers, where requireActivity would throw after
        // detachment.
        startPostponedEnterTransition()
        if (isAdded) requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Each suspend wrapper maps one landing type to its tracker method: deluxe to trackFirst,
     * large to trackSecond, small to trackThird.
     */
    suspend fun landingNavigateDeluxe(bannerLanding: DeluxeBannerLanding) =
        analyticsTracker.trackFirst(bannerLanding)

    suspend fun landingNavigateBanner(bannerLanding: LargeBannerLanding) =
        analyticsTracker.trackSecond(bannerLanding)

    suspend fun landingNavigateSmall(bannerLanding: SmallBannerLanding) =
        analyticsTracker.trackThird(bannerLanding)

    override fun onItemMerchItemClick(
        view: View?,
        itemId: String?,
        itemMerchSwimlaneItemDTO: ItemMerchSwimlaneItemDTO?,
        sectionPosition: Int,
        name: String?
    ) {
        // The qualified super call selects the default from RestaurantClickListener; the other
        // forwarding overrides below do the same for their interface.
        super<RestaurantClickListener>.onItemMerchItemClick(
            view,
            itemId,
            itemMerchSwimlaneItemDTO,
            sectionPosition,
            name
        )
    }

    override fun onItemMerchSwimlaneImpression(itemMerchSwimlaneDTO: ItemMerchSwimlaneDTO?) {
        super<RestaurantImpressionListener>.onItemMerchSwimlaneImpression(itemMerchSwimlaneDTO)
    }

    override fun onRestaurantLayoutAction(
        view: RestaurantsDTO.RestaurantLayoutDTO?,
        name: String?
    ) {
        super<RestaurantImpressionListener>.onRestaurantLayoutAction(
            view,
            name
        )
    }

    override fun onCollectionClick(
        restaurantResponsesBinding: View?,
        id: String?,
        name: String?
    ) {
        super<RestaurantClickListener>.onCollectionClick(
            restaurantResponsesBinding,
            id,
            name
        )
    }

    /**
     * A STACK layout opens its grouped payload; any other layout, or a null one, goes to the
     * single restaurant. A missing payload or restaurant ends the click silently.
     */
    override fun onRestaurantLayoutClick(
        view: View?,
        restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?
    ) {
        val banner = landingViewModel.getBanner()
        // The landing name for the current banner type is passed to both click paths for
        // analytics.
        val bannerName = AnalyticsTracker.BannerNames.landingName(banner?.type)

        if (restaurantLayout?.type == RestaurantsDTO.RestaurantLayoutDTO.Type.STACK.type) {
            val canExecute = restaurantLayout.payload ?: return

            onPayloadClicked(canExecute, view, bannerName)
        } else {
            val canExecute = restaurantLayout?.restaurant ?: return

            onRestaurantClicked(canExecute, view, bannerName)
        }
    }

    /**
     * Mirrors the click split: a STACK layout logs a group-card view, anything else a
     * restaurant-card view, each with an extra premium-ranking event when a rank is set.
     */
    override fun onRestaurantLayoutImpression(
        restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?,
        adapterId: Int?
    ) {
        val banner = landingViewModel.getBanner()
        val bannerName = AnalyticsTracker.BannerNames.landingName(banner?.type)

        if (restaurantLayout?.type == RestaurantsDTO.RestaurantLayoutDTO.Type.STACK.type) {
            val canExecute = restaurantLayout.payload ?: return

            landingViewModel.viewModelScope.launch {
                AnalyticsTracker.getInstance().trackViewGroupCard(canExecute, bannerName)
                if (canExecute.activePremiumRank?.rank != null) {
                    AnalyticsTracker.getInstance().trackViewPayloadPremiumRanking(canExecute, bannerName)
                }
            }
        } else {
            val canExecute = restaurantLayout?.restaurant ?: return

            landingViewModel.viewModelScope.launch {
                AnalyticsTracker.getInstance().trackViewRestaurantCard(canExecute, bannerName)
                if (canExecute.premiumRank?.rank != null) {
                    AnalyticsTracker.getInstance().trackViewPremiumRanking(canExecute, bannerName)
                }
            }
            // Runs outside the coroutine; the fragment's arguments, or an empty bundle when there
            // are none, go along with the restaurant's uclid.
            if (canExecute.isSponsored) {
                landingViewModel.trackSponsoredImpression(
                    arguments ?: bundleOf(),
                    canExecute.uclid
                )
            }
        }
    }

    private fun onRestaurantClicked(restaurant: RestaurantDTO, view: View?, name: String) {
        // Restaurants flagged to show retail open the shop flow with their shop source and this
        // banner's uuid; all others open the restaurant screen. Tracking is launched after
        // navigation starts.
        if (restaurant.showRetailInsteadOfMenu) {
            val shopSource = landingViewModel.shopSourceFor(restaurant.id)
            navigateWithTransition(
                view,
                restaurant.id,
                shopSource,
                null,
                false,
                null,
                null,
                bannerUuid = landingViewModel.getBanner()?.uuid
            )
        } else {
            navigateToRestaurant(view, restaurant.id)
        }

        landingViewModel.viewModelScope.launch {
            AnalyticsTracker.getInstance().trackTapRestaurantCard(restaurant, name)
            if (restaurant.premiumRank?.rank != null) {
                AnalyticsTracker.getInstance().trackTapPremiumRanking(restaurant, name)
            }
        }
    }

    private fun onPayloadClicked(stack: RestaurantsDTO.RestaurantLayoutDTO.Payload, view: View?, name: String) {
        // With no restaurant ids nothing happens, neither navigation nor tracking.
        stack.restaurantIds?.let { list ->
            navigateToRestaurantList(view, stack.title, list)

            landingViewModel.viewModelScope.launch {
                AnalyticsTracker.getInstance().trackTapGroupCard(stack, name)
                if (stack.activePremiumRank?.rank != null) {
                    AnalyticsTracker.getInstance().trackTapPayloadPremiumRanking(stack)
                }
            }
        }
    }

    /**
     * Passes the banner uuid when a banner is selected, the restaurant id, the banner landing name
     * as "source", and the listing vertical as an enum ordinal, so the receiver must use the same
     * enum order.
     */
    private fun navigateToRestaurant(view: View?, restaurantId: Int) {
        val bannerName = AnalyticsTracker.BannerNames.landingName(landingViewModel.getBanner()?.type)
        val bundle = Bundle()

        landingViewModel.getBanner()?.also { bannerBinding ->
            bundle.putString("banner_uuid", bannerBinding.uuid)
        }
        bundle.putInt("restaurant_id", restaurantId)
        bundle.putString("source", bannerName)
        bundle.putInt("key_vertical", landingViewModel.listingVertical().ordinal)

        // A shared element is attached only when the tapped view has a transition name; otherwise
        // the navigation runs without one.
        val extras = if (view != null && view.transitionName != null) {
            FragmentNavigatorExtras(
                view to resources.getString(R.string.shared_element_name_food)
            )
        } else {
            null
        }
        val motionDuration = resources.getInteger(R.integer.motion_duration_long).toLong()
        // Set on this fragment just before navigating so this screen scales down on exit and back
        // up on return with the same duration.
        exitTransition = MaterialElevationScale(/* growing= */false).apply { duration = motionDuration }
        reenterTransition = MaterialElevationScale(/* growing= */true).apply { duration = motionDuration }
        LandingNavigator.navigate(
            R.id.restaurantsFragment2,
            bundle,
            extras
        )
    }

    private fun navigateToRestaurantList(
        view: View?,
        restaurantName: String?,
        restaurantIds: List<Int>
    ) {
        // Same bundle as navigateToRestaurant except the list title, omitted when null, and the
        // ids, which are copied into an ArrayList because putIntegerArrayList requires one.
        val bundle = Bundle()

        val bannerName = AnalyticsTracker.BannerNames.landingName(landingViewModel.getBanner()?.type)
        if (restaurantName != null) {
            bundle.putString("restaurant_filter_title", restaurantName)
        }
        bundle.putIntegerArrayList("restaurant_ids", arrayListOf(*restaurantIds.toTypedArray()))

        landingViewModel.getBanner()?.also { bannerBinding ->
            bundle.putString("banner_uuid", bannerBinding.uuid)
        }
        bundle.putString("source", bannerName)
        bundle.putInt("key_vertical", landingViewModel.listingVertical().ordinal)

        val extras = if (view != null && view.transitionName != null) {
            FragmentNavigatorExtras(
                view to resources.getString(R.string.shared_element_name_stack)
            )
        } else {
            null
        }
        val motionDuration = resources.getInteger(R.integer.motion_duration_long).toLong()
        exitTransition = MaterialElevationScale(/* growing= */false).apply { duration = motionDuration }
        reenterTransition = MaterialElevationScale(/* growing= */true).apply { duration = motionDuration }
        LandingNavigator.navigate(
            R.id.restaurantsFragment,
            bundle,
            extras
        )
    }

    private fun addRestaurantsFragment(banner: BannerDTO) {
        // Banners with no ids get no list fragment, so the Compose empty states are all that show.
        if (banner.ids.isNullOrEmpty()) return
        // A fragment already added is left alone; one created but not yet added is reused and
        // scheduled again.
        if (restaurantsFragment != null && restaurantsFragment?.isAdded == true) return
        if (restaurantsFragment == null) {
            val bannerType = banner.uuid
            restaurantsFragment = BannerRestaurantsFragment().apply {
                arguments = BannerRestaurantsFragment.newArguments(
                    bannerUuid = bannerType,
                    bannerTypeString = landingViewModel.getBanner()?.type,
                    isEmbedded = true,
                    listingVertical = landingViewModel.listingVertical().ordinal,
                )
            }
            restaurantsFragment?.setRestaurantClickListener(this)
            restaurantsFragment?.setRestaurantImpressionListener(this)
        }
        // The replace waits until the container is about to draw, and state loss is allowed
        // because this can run from a load callback after the state is saved.
        binding.flRestaurants.doOnPreDraw {
            restaurantsFragment?.let { fragment ->
                childFragmentManager.beginTransaction()
                    .replace(R.id.framelayout, fragment)
                    .commitAllowingStateLoss()
            }
        }
    }

    // Fades the back button out and the collapsed toolbar in while the app bar collapses
    private fun updateBannerAlpha(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // Fades the back button out and the collapsed toolbar in while the app bar collapses.
        // verticalOffset runs from 0 to minus the scroll range; the 0f makes the division floating
        // point. Example: range 300 and offset -150 give 150 / 300 = 0.5, so both views are half
        // visible; offset 0 gives 1 and -300 gives 0.
        val currentOffset: Float =
            appBarLayout!!.totalScrollRange + verticalOffset + 0f
        val percentage: Float = currentOffset / appBarLayout.totalScrollRange

        binding.backButton.alpha = percentage
        binding.collapsedToolbar.alpha = 1f - percentage
    }

    private fun applyBannerImage(bannerDTO: BannerDTO) {
        // A missing base URL or filename skips loading entirely, leaving the image view with its
        // layout visibility.
        if (bannerDTO.display?.mainImage?.baseURL.isNullOrEmpty() ||
            bannerDTO.display?.mainImage?.filename.isNullOrBlank()
        ) return

        binding.bannerImage.isVisible = true
        loadBannerImage(bannerDTO.display?.mainImage)
    }

    // Loads the full-width banner image with a low resolution thumbnail first
    private fun loadBannerImage(imageDTO: ImageDTO?) {
        // Returns when the fragment is no longer attached to a context.
        val context = context ?: return
        // The thumbnail requests a URL for a tenth of the screen width and is scaled up to the
        // full width, so on a 1080 pixel screen it asks for 108 and draws at 1080.
        val imageWidth = MrDApp.instance.screenWidth

        // Center crop and a 5000 ms timeout are applied to both the thumbnail and the full
        // request.
        val requestOptions = RequestOptions
            .centerCropTransform()
            .timeout(5000)

        Glide.with(context)
            .load(imageDTO?.getDynamicUrl(imageWidth))
            .thumbnail(
                Glide.with(requireContext())
                    .load(imageDTO?.getDynamicUrl(imageWidth / 10))
                    .override(imageWidth)
                    .apply(requestOptions)
                    .apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC))
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A failed thumbnail hides the image and back button; returning false
                            // lets Glide still notify the target as usual.
                            binding.bannerImage.isVisible = false
                            binding.backButton.isVisible = false
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The back button shows as soon as either the thumbnail or the full
                            // image is ready.
                            binding.backButton.isVisible = true
                            return false
                        }
                    })
            )
            .apply(requestOptions)
            .apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC))
            .transition(DrawableTransitionOptions.withCrossFade(500))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // A failed full image hides the image and back button even when the thumbnail
                    // was already shown.
                    binding.bannerImage.isVisible = false
                    binding.backButton.isVisible = false
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.backButton.isVisible = true
                    return false
                }
            })
            .into(binding.bannerImage)
    }
}
