/*
 * Shows a promo swimlane screen: a collapsing app bar with a header image and title, a Compose
 * area for a banner, loading and error states, and a child list fragment of restaurants or shops.
 * onCreateView reads the arguments and asks LandingViewModel to load the swimlane. Each swimlane
 * emission then runs refreshSwimlane, which calls loadLandingData and finally bindSwimlane to fill
 * the header, image and child list. The enter transition stays postponed until one of these steps
 * starts it. Child list callbacks come back through the listener overrides, which send analytics
 * and navigate to a restaurant or a filtered list.
 */
package com.galvevo.food.ui.listing.restaurant_and_shop.fragment

import android.content.Intent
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
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialElevationScale
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.ImageDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO.RestaurantLayoutDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneItemDTO
import com.galvevo.food.presentation.landinglist.WebViewActivity
import com.galvevo.food.ui.detail.restaurant_and_shop.fragment.RestaurantsFragment2
import app.analytics7.AnalyticsTracker
import app.ui.BannerArticleContent
import app.databinding.CollapsingToolbarBinding
import ui.error.compose.ErrorRetryScreen
import analytics.model.SwimLaneEvent
import app.ui2.resolveThemeColor
import app.ui2.postIfAdded
import restaurant.landing.LandingViewModel
import listeners.ItemListener
import listeners.MerchSwimlaneListener
import loader.BlockLoaderListLarge
import app.model2.SearchCategory
import app.navigation.LandingNavigator
import theme2.AppTheme
import theme2.LocalAppColors
import app.ui.topbar.TopAppBarComposables
import app.analytics5.PropertyTracker
import app.promo.state.ErrorAware
import app.promo.state.ErrorUIState
import kotlinx.coroutines.launch

class SwimlanePromoFragment : SwimlanePromoFragmentBase(), ItemListener,
    MerchSwimlaneListener {

    /**
     * Set in onCreateView; every later method reads views through it, so none may run before the
     * view is created.
     */
    private lateinit var binding: CollapsingToolbarBinding
    /**
     * Kept across swimlane emissions so bindRestaurants can reuse one instance and skip work once
     * it is added.
     */
    private var restaurantFragment: RestaurantsFragment2? = null
    val viewModel: LandingViewModel by viewModels()
    /**
     * Wraps the app's Firebase analytics instance; handleEvent is its only caller here.
     */
    private val tracker = PropertyTracker(MrDApp.instance.firebaseAnalytics)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CollapsingToolbarBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)

        // The shared-element enter animation waits for startPostponedEnterTransition, which is
        // called from refreshSwimlane (missing swimlane or onLoading) or from the pre-draw
        // listener in bindSwimlane.
        postponeEnterTransition()

        // Container transform for the shared element, with a transparent scrim and the theme's
        // transparent window colour on all containers, so no coloured backdrop appears during the
        // morph.
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            duration = resources.getInteger(R.integer.animation_duration_base).toLong()
            scrimColor = Color.TRANSPARENT
            setAllContainerColors(
                requireContext().resolveThemeColor(R.attr.transparentWindowBackground
                )
            )
        }

        // With no "swimlane_type" argument nothing is loaded, and the observers below never get a
        // swimlane to bind.
        arguments?.getString("swimlane_type")?.let {
            viewModel.loadSwimlane(swimlaneType = it)
        }
        // getInt falls back to 0, so a missing key selects the first SearchCategory entry; the
        // stored value must be a valid ordinal or the lookup throws.
        arguments?.getInt("key_vertical", 0)?.let {
            viewModel.selectedType = SearchCategory.entries[it]
        }
        binding.appBar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            onOffsetChanged(appBarLayout, verticalOffset)
        }

        // Disposing on view tree lifecycle destruction ties the composition to the fragment's
        // view, not to the fragment itself.
        binding.composeBottom.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { renderContent() }
        }
        // Every emission re-runs refreshSwimlane, which reloads landing data and binds again;
        // bindRestaurants guards against adding the child fragment twice.
        viewModel.swimlaneLiveData.observe(viewLifecycleOwner) { refreshSwimlane() }
        // The boolean only toggles the content_frame container; the Compose error screen is driven
        // separately by the state flow.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { isError ->
            setFrameVisibility(isError)
        }
        binding.cardView.setOnClickListener { onBackClick(it) }
        return binding.root
    }

    @Composable
    private fun renderContent() {
        // Collected with the view lifecycle owner, so updates stop while the view is below the
        // started state.
        val uiState by viewModel.state.collectAsStateWithLifecycle(viewLifecycleOwner)
        val swimlane by viewModel.swimlaneLiveData.observeAsState()
        val isLoading by remember { derivedStateOf { uiState.isLoading } }
        // Example: errorUIState is an ErrorAware state and both restaurantData and shopData are
        // empty gives true. An EmptyState, or any non-empty list, gives false.
        val hasError by remember {
            derivedStateOf {
                uiState.errorUIState !is ErrorUIState.EmptyState &&
                        uiState.restaurantData.isEmpty() && uiState.shopData.isEmpty()
            }
        }
        AppTheme {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                swimlane?.let {
                    it.swimlane.display?.let { display ->
                        val topTitle = display.title.orEmpty()
                        val topDescription = display.additionalData.orEmpty()
                        val topLinkTitle = display.urlTitle.orEmpty()
                        val topLinkUrl = display.url.orEmpty()

                        // The banner needs both a title and a description; an empty link title is
                        // still passed through.
                        if (topTitle.isNotBlank() && topDescription.isNotBlank()) {
                            BannerArticleContent(
                                title = topTitle,
                                subtitle = topDescription,
                                urlTitle = topLinkTitle,
                                onClick = {
                                    val bannerName =
                                        AnalyticsTracker.BannerNames.swimlaneName(
                                            it.type
                                        )
                                    if (topLinkUrl.isNotBlank()) {
                                        // The web view opens only for a non-blank URL, but the
                                        // tap-link event below is sent either way, with an empty
                                        // URL when none is set.
                                        openWebView(topTitle, topLinkUrl)
                                    }
                                    viewModel.viewModelScope.launch {
                                        AnalyticsTracker.getInstance().trackTapLink(
                                            bannerName,
                                            topLinkUrl
                                        )
                                    }
                                }
                            )
                        }
                    }
                }

                // Loading takes precedence over the error, so both can hold at once and only the
                // loader is shown.
                if (isLoading) {
                    Column(
                        modifier = Modifier.padding(top = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        BlockLoaderListLarge(itemBool = true)
                    }
                } else if (hasError) {
                    uiState.errorUIState.let {
                        // An error state that is not ErrorAware renders nothing here, even when
                        // hasError is true.
                        if (it is ErrorAware) {
                            ErrorRetryScreen(
                                modifier = Modifier.fillMaxSize(),
                                title = it.error.error.title,
                                subtitle = it.error.error.friendlyMessage,
                                onRetryClick = {
                                    refreshSwimlane()
                                })
                        }
                    }
                }
            }
        }
    }

    private fun setFrameVisibility(isError: Boolean) {
        // Looked up by id under the fragment's view; before the view exists or after it is
        // destroyed this is null and nothing changes.
        val frameLayout = view?.findViewById<FrameLayout>(R.id.content_frame)
        frameLayout?.visibility = if (isError) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun onBackClick(view: View) {
        // Delegates to the activity's back dispatcher, so any registered back callbacks run before
        // the fragment is popped.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun refreshSwimlane() {
        // Snapshot of the current value; the onComplete callback below binds this same object even
        // if the LiveData changes meanwhile.
        val swimlane = viewModel.swimlaneLiveData.value
        // A missing swimlane, or a wrapper without its inner swimlane, ends the screen. The
        // transition is started first so the postponed screen is not left waiting, and the back
        // press is posted through postIfAdded rather than run inline.
        if (swimlane?.swimlane == null) {
            startPostponedEnterTransition()
            this.postIfAdded() {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            return
        }
        // onLoading starts the transition as soon as loading begins, and onComplete binds the
        // views once landing data is ready.
        viewModel.loadLandingData(onComplete = {
            bindSwimlane(swimlane)
        }, onLoading = {
            startPostponedEnterTransition()
        })
    }

    /**
     * Binds the header, image and child list for one swimlane, then reports the view event. The
     * event's restaurant count is the size of restaurantIds, or 0 when that list is null.
     */
    private fun bindSwimlane(dto: SwimlaneDTO) {
        binding.composeTop.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { renderHeader(dto) }
        }
        bindMainImage(dto.swimlane)
        bindRestaurants(dto.swimlane)
        // Waits until content_frame is about to draw, so the enter transition starts with the
        // laid-out content.
        OneShotPreDrawListener.add(binding.contentFrame) { startPostponedEnterTransition() }
        viewModel.viewModelScope.launch {
            handleEvent(
                SwimLaneEvent.ViewPromoSwimLane(
                    name = dto.type,
                    restaurantCount = dto.swimlane.restaurantIds?.size
                        ?: 0,
                    vertical = viewModel.selectedType.name
                )
            )
        }
    }

    private fun bindMainImage(swimlane: SwimlaneDTO.SwimlaneDTO) {
        // The card and image are shown only when baseURL is non-empty and filename is non-blank.
        // Otherwise their visibility is left as the layout set it.
        if (!swimlane.display?.mainImage?.baseURL.isNullOrEmpty() &&
            swimlane.display?.mainImage?.filename != null && swimlane.display?.mainImage?.filename?.isNullOrBlank() == false
        ) {
            binding.cardView.visibility = View.VISIBLE
            binding.imageView.visibility = View.VISIBLE
            loadImage(swimlane.display?.mainImage)
        }
    }

    private fun bindRestaurants(swimlane: SwimlaneDTO.SwimlaneDTO) {
        // Null or empty id lists leave content_frame without a child fragment.
        if (!swimlane.restaurantIds.isNullOrEmpty()) {
            // A second emission after the child is attached must not rebuild it or reset its
            // arguments.
            if (restaurantFragment?.isAdded == true) {
                return
            }
            var vertical: SearchCategory = SearchCategory.RESTAURANT
            val hasRestaurants = viewModel.hasRestaurants(ids = swimlane.restaurantIds)
            val hasShops = viewModel.hasShops(ids = swimlane.restaurantIds)
            // Example: ids containing only shops gives SHOPS. Only restaurants, or a mix of both,
            // stays RESTAURANT.
            if (hasShops && !hasRestaurants) {
                vertical = SearchCategory.SHOPS
            }
            if (restaurantFragment == null) {
                restaurantFragment = RestaurantsFragment2()
            }
            restaurantFragment?.apply {
                // The child gets the swimlane type as its id, the chosen vertical as an ordinal
                // and isLoaded = true, and it reports back to this fragment through both
                // listeners.
                arguments = RestaurantsFragment2.createArguments(
                    swimlaneId = viewModel.swimlaneLiveData.value?.type,
                    isLoaded = true,
                    verticalType = vertical.ordinal
                )
                setSectionListener(this@SwimlanePromoFragment)
                setLayoutCallback(this@SwimlanePromoFragment)
            }
            // The replace is deferred to the next pre-draw of content_frame.
            // commitAllowingStateLoss lets it run even after the fragment state was saved, and
            // such a transaction is then not restored.
            OneShotPreDrawListener.add(binding.contentFrame) {
                restaurantFragment?.let {
                    childFragmentManager
                        .beginTransaction()
                        .replace(R.id.content_frame, it)
                        .commitAllowingStateLoss()
                }
            }
        }
    }

    @Composable
    private fun renderHeader(dto: SwimlaneDTO) {
        AppTheme {
            renderTitle(dto)
        }
    }

    @Composable
    private fun renderTitle(dto: SwimlaneDTO) {
        // A swimlane without display data gets an empty title rather than a crash.
        val title = dto.swimlane.display?.title.orEmpty()
        TopAppBarComposables.TitleTopAppBar(
            title = title,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            centered = true,
            color = LocalAppColors.current.topBarColor(),
            onBackClicked = {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            })
    }

    // Fades the header card out and the toolbar in as the app bar collapses.
    private fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val max = appBarLayout.totalScrollRange
        // Example: totalScrollRange 200 and verticalOffset -50 gives (200 - 50) / 200 = 0.75, so
        // the card shows at 0.75 and the toolbar at 0.25. At offset 0 the card is fully opaque,
        // and at -200 the toolbar is.
        val offsetAlpha = (appBarLayout.totalScrollRange + verticalOffset).toFloat() / max

        binding.cardView.alpha = offsetAlpha
        binding.toolbar.alpha = 1 - offsetAlpha
    }

    private fun loadImage(image: ImageDTO?) {
        // Returns without loading when the fragment is not attached.
        val context = context
        if (context != null) {
            val screenWidth = MrDApp.instance.screenWidth
            // Both requests share a centre-crop transform and a 5000 ms timeout.
            val requestOptions = RequestOptions.centerCropTransform().timeout(5000)
            // The full image is requested at screen width, with a low-resolution thumbnail at one
            // tenth of it, scaled to screen width, shown first. Example: a width of 1080 fetches a
            // 108-wide thumbnail and then the 1080 version, each with a 500 ms cross-fade.
            Glide.with(context)
                .load(image?.getDynamicUrl(screenWidth))
                .thumbnail(
                    Glide.with(
                        requireContext()
                    ).load(image?.getDynamicUrl(screenWidth / 10))
                        .override(screenWidth)
                        .apply(requestOptions)
                        .apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC))
                        .transition(
                            DrawableTransitionOptions.withCrossFade(500)
                        )
                )
                .apply(requestOptions)
                .apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC))
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(binding.imageView)
        }
    }

    /**
     * Impression callback from the child list; it only records analytics and never navigates.
     */
    override fun onRestaurantLayoutSelected(
        restaurantLayout: RestaurantLayoutDTO?,
        adapterId: Int?
    ) {
        val bannerName = AnalyticsTracker.BannerNames.swimlaneName(viewModel.swimlaneLiveData.value?.type)
        // Types are compared as strings against the STACK constant; any other value, or null,
        // falls to the restaurant branch.
        when (restaurantLayout?.type) {
            RestaurantLayoutDTO.Type.STACK.type -> {
                // The return inside let leaves the method once a stack payload exists. A STACK
                // layout without a payload sends nothing.
                restaurantLayout?.payload?.let { stack ->
                    viewModel.viewModelScope.launch {
                        AnalyticsTracker.getInstance().trackViewGroupCard(stack, bannerName)
                        if (stack.activePremiumRank?.rank != null) {
                            AnalyticsTracker.getInstance().trackViewPayloadPremiumRanking(
                                stack,
                                bannerName
                            )
                        }
                    }
                    return
                }
            }

            else -> {
                val restaurant = restaurantLayout?.restaurant
                restaurant?.let { res ->
                    viewModel.viewModelScope.launch {
                        AnalyticsTracker.getInstance().trackViewRestaurantCard(res, bannerName)
                        if (res.premiumRank?.rank != null) {
                            AnalyticsTracker.getInstance().trackViewPremiumRanking(
                                res,
                                bannerName
                            )
                        }
                    }
                    // Sponsored restaurants also record a selection, using this fragment's
                    // arguments or an empty bundle when there are none.
                    if (res.isSponsored) {
                        viewModel.trackSelection(arguments ?: bundleOf(), res.uclid)
                    }
                }
            }
        }
    }

    /**
     * Tap callback from the child list: a stack opens a filtered restaurant list and a single
     * restaurant opens its detail page, each followed by analytics.
     */
    override fun onRestaurantLayoutClicked(
        sharedElement: View?,
        restaurantLayout: RestaurantLayoutDTO?
    ) {
        val bannerName = AnalyticsTracker.BannerNames.swimlaneName(viewModel.swimlaneLiveData.value?.type)
        when (restaurantLayout?.type) {
            RestaurantLayoutDTO.Type.STACK.type -> {
                restaurantLayout?.payload?.let { stack ->
                    val restaurantIds = stack.restaurantIds
                    // A stack without restaurant ids does not navigate, but its tap is still
                    // tracked below.
                    if (restaurantIds != null) {
                        navigateToRestaurantList(
                            sharedElement = sharedElement,
                            title = stack.title,
                            restaurantIds = restaurantIds,
                        )
                    }
                    viewModel.viewModelScope.launch {
                        AnalyticsTracker.getInstance().trackTapGroupCard(group = stack, source = bannerName)
                        if (stack.activePremiumRank?.rank != null) {
                            AnalyticsTracker.getInstance().trackTapPayloadPremiumRanking(payload = stack)
                        }
                    }
                    return
                }
            }

            else -> {
                val restaurant = restaurantLayout?.restaurant
                restaurant?.let { res ->
                    val id = res.id
                    // Navigation starts before the analytics coroutine, so a tracking failure
                    // cannot block it.
                    navigateToRestaurant(sharedElement, id, bannerName)
                    viewModel.viewModelScope.launch {
                        AnalyticsTracker.getInstance().trackTapRestaurantCard(res, bannerName)
                        if (res.premiumRank?.rank != null) {
                            AnalyticsTracker.getInstance().trackTapPremiumRanking(
                                res,
                                bannerName
                            )
                        }
                    }
                }
            }
        }
    }

    private fun navigateToRestaurant(sharedElement: View?, id: Int, source: String) {

        val data = Bundle().apply {
            putInt("restaurant_id", id)
            // The vertical sent is always RESTAURANT, even when the child list shows shops.
            putInt("key_vertical", SearchCategory.RESTAURANT.ordinal)
            putString("source", source)
        }
        // Shared-element extras are built only when the tapped view has a transition name. Without
        // one, navigation runs with no shared-element animation.
        val extras: FragmentNavigator.Extras? =
            if (sharedElement != null && sharedElement.transitionName != null) {
                FragmentNavigatorExtras(
                    sharedElement to resources.getString(R.string.transition_image)
                )
            } else {
                null
            }
        // This fragment scales out while the detail page enters and scales back in when returning,
        // using the same base duration as the enter transform.
        exitTransition = MaterialElevationScale(false).apply {
            duration = resources.getInteger(R.integer.animation_duration_base).toLong()
        }
        reenterTransition = MaterialElevationScale(true).apply {
            duration = resources.getInteger(R.integer.animation_duration_base).toLong()
        }

        LandingNavigator.navigateToDestination(
            destinationId = R.id.action_landing_page_2_to_restaurant_detail_page,
            destinationBundle = data,
            options = null, extras = extras
        )
    }

    private fun navigateToRestaurantList(
        sharedElement: View?,
        title: String?,
        restaurantIds: List<Int>
    ) {
        // The title key is added only when the stack has a title; ids are copied into an ArrayList
        // because putIntegerArrayList takes that type.
        val data = Bundle().apply {
            val bannerName = AnalyticsTracker.BannerNames.swimlaneName(viewModel.swimlaneLiveData.value?.type)
            title?.let {
                putString("restaurant_filter_title", it)
            }
            putIntegerArrayList("restaurant_ids", ArrayList(restaurantIds))
            putString("source", bannerName)
        }
        val extras: FragmentNavigator.Extras? =
            if (sharedElement != null && sharedElement.transitionName != null) {
                // The tapped view maps to the toolbar transition name here, unlike the image name
                // used for a single restaurant.
                FragmentNavigatorExtras(
                    sharedElement to resources.getString(R.string.transition_toolbar)
                )
            } else {
                null
            }

        exitTransition = MaterialElevationScale(false).apply {
            duration = resources.getInteger(R.integer.animation_duration_base).toLong()
        }
        reenterTransition = MaterialElevationScale(true).apply {
            duration = resources.getInteger(R.integer.animation_duration_base).toLong()
        }
        LandingNavigator.navigateToDestination(
            destinationId = R.id.action_landing_page_to_restaurant_list_page,
            destinationBundle = data,
            options = null, extras = extras
        )
    }

    /**
     * Each of these four overrides forwards unchanged to the base implementation.
     */
    override fun onMerchItemAction(
        view: View,
        restaurantName: String?,
        item: ItemMerchSwimlaneItemDTO,
        position: Int,
        uclid: String?
    ) {
        super.onMerchItemAction(view, restaurantName, item, position, uclid)
    }

    override fun onMerchSwimlaneClick(payload: ItemMerchSwimlaneDTO) {
        super.onMerchSwimlaneClick(payload)
    }

    override fun onVerticalAction(view: View, action: String?, buttonTitle: String?) {
        super.onVerticalAction(view, action, buttonTitle)
    }

    override fun onLayoutAction(payload: RestaurantLayoutDTO, type: String?) {
        super.onLayoutAction(payload, type)
    }

    /**
     * Suspending; bindSwimlane calls it from the view model's scope.
     */
    suspend fun handleEvent(event: SwimLaneEvent) {
        tracker.track(event)
    }

    private fun openWebView(title: String, url: String) {
        // The title and URL travel as intent extras; the activity is started from this fragment.
        Intent(context, WebViewActivity::class.java).apply {
            putExtra("announcement_title", title)
            putExtra("announcement_url", url)
            startActivity(this)
        }
    }
}
