/*
 * Drives the shops landing screen: a RecyclerView fed by a LandingAdapter, plus Compose views for
 * the address bar, the loading/content/error status and an error dialog. The adapter, the saved
 * list state and all loading flags live on activity-scoped view models, so they outlive this
 * fragment's view. After onViewCreated fetches the landing, each new landing list is picked up by
 * onLandingUpdate, which makes observeLandingLayouts wait for every layout response. Once all of
 * them have arrived, refreshLanding rebuilds the list and handleArguments resolves any pending
 * deep link against the loaded layouts. Taps from the list pass through one cached
 * LandingEventListener and become navigation bundles with optional shared-element extras.
 */
package com.galvevo.food.ui.landing.shops.fragment

import app.ui.tooltip.ToolTipAction
import ui.addressselector.AddressSelector
import app.analytics7.AnalyticsTracker
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewGroupCompat
import androidx.core.view.doOnLayout
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.recyclerview.widget.RecyclerView
import landing3.LandingListAdapter.LandingItemAnimator
import app.ui.PrimaryButton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.transition.MaterialElevationScale
import com.galvevo.domain.model.address.location
import com.galvevo.domain.model.address.streetSuburbTownAddress
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.router.deeplink.modules.ShopsDeepLinkingModule
import deeplink2.DeeplinkResult
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannersDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.NotificationDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.datamodel.dto.shops.DepartmentDTO
import com.galvevo.food.core.datamodel.dto.shops.DepartmentsDTO
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.presentation.landinglist.WebViewActivity
import com.galvevo.food.presentation.map.MapActivity
import com.galvevo.food.ui.search.fragment.RestaurantAndShopSearchButtonFragment
import app.model2.Event
import app.model2.SearchCategory
import app.ui2.dpToPx
import app.databinding.MainScreenBinding2
import app.deeplink.router.DeepLinkNavigationHandler
import analytics5.DeepLinks.departmentFilterKey
import deliveryinfo.DeliveryInfoBottomSheet
import app.ui.dialog.MrDAlertDefaultDialog
import analytics.model.AddLocationEvent
import analytics.model.FarAwayModalEvent
import analytics.model.TapDeluxeBanner
import analytics.model.TapLargeBanner
import analytics.model.ViewDeluxeBanner
import analytics.model.ViewLargeBanner
import app.ui2.isFragmentReady
import app.ui2.isViewTopmost
import fragmentext.openRetailStore
import fragmentext.openStore
import headeractions.ShopsHeaderAction
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.landing.LandingEvent
import app.landing.LandingEventListener
import landing4.LandingAdapter
import app.extensions.launchRepeatOnLifecycle
import loader.BlockLoaderListLarge
import app.viewmodel.MainViewModel
import app.navigation.LandingNavigator
import notification.BreakfastBanner
import notification.CapacityDelayBanner
import app.shops.navigation.ShopsLandingRoute
import app.shops.navigation.TapDepartment
import ui.shops.error.ShopsErrorScreen
import app.events.LocationAction
import shopsheader.ShopsHeader
import app.address.LandingViewModel
import shopsstate.ShopsContentState
import theme2.AppTheme
import tooltip.TooltipState
import tracking.LandingTracker
import tracking.ShopsAnalytics
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Handles list events, banner and deep-link routing, tooltip display and app-bar colour for the
 * shops tab. Its only ViewModels are shared with the activity.
 */
class ShopsFragment : ShopsLandingBaseFragment() {

    /**
     * Assigned in onCreateView; every later use assumes the view exists, so reading it before
     * onCreateView or after the view is gone would fail.
     */
    private lateinit var binding: MainScreenBinding2
    /**
     * Created lazily by landingEventListener() and reused, so the adapter and this fragment hand
     * events to the same object.
     */
    private var landingEventListener: LandingEventListener? = null
    /**
     * Never started; updateBackgroundFraction moves it to a fraction taken from the app bar's
     * offset, which gives a colour between the two backgrounds.
     */
    private var backgroundAnimator: ValueAnimator? = null
    /**
     * Null when the layout has no search fragment in its container; every use goes through a safe
     * call.
     */
    private var searchButtonFragment: RestaurantAndShopSearchButtonFragment? = null
    /**
     * Kept so initRecycler can remove the previous listener before adding a new one. Without this,
     * each re-init would stack another listener and report scroll deltas more than once.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Holds the counter made by the latest observeLandingLayouts, so clearLandingObservers can
     * detach its observers.
     */
    private var landingCounter: MediatorLiveData<Int>? = null

    /**
     * Read only by handleBannerClick and never assigned in this class, so it must be set before a
     * redirect banner is opened.
     */
    lateinit var deepLinkNavigationHandler: DeepLinkNavigationHandler

    /**
     * Built when the fragment object is created, from the application singleton's analytics
     * instance.
     */
    private val shopsAnalytics = ShopsAnalytics(MrDApp.getInstance().firebaseAnalytics)
    private val landingTracker = LandingTracker()

    /**
     * Both view models are scoped to the activity. State kept on them (adapter, listState, loading
     * flags) therefore survives this fragment's view being destroyed and recreated.
     */
    private val mainViewModel: MainViewModel by activityViewModels()
    private val landingViewModel: LandingViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // lifecycleOwner is the view's owner, not the fragment's, so data-binding updates stop
        // when the view is destroyed, even if the fragment stays.
        binding = MainScreenBinding2.inflate(inflater).apply {
            setViewModel(landingViewModel)
            lifecycleOwner = viewLifecycleOwner
        }
        // The cast is a safe one. If the container holds no search fragment, or one of another
        // type, nothing is started.
        searchButtonFragment =
            childFragmentManager.findFragmentById(R.id.search_button_container) as? RestaurantAndShopSearchButtonFragment
        searchButtonFragment?.let { searchFragment ->
            val category = SearchCategory.SHOPS
            searchFragment.startSearch(category, "shops_landing", getString(category.getHintRes()))
        }
        // The enter transition waits at most 300 ms before it starts, even if
        // startPostponedEnterTransition is never called.
        postponeEnterTransition(300, TimeUnit.MILLISECONDS)
        return binding.root
    }

    override fun onDestroyView() {
        // Hides the tooltip, stops the colour animator and detaches the layout observers before
        // super runs, while viewLifecycleOwner can still be read.
        landingViewModel.showTooltip(false)
        backgroundAnimator?.end()
        clearLandingObservers()
        super.onDestroyView()
    }

    override fun onPause() {
        // Saves the list's scroll position and each visible item's own state on the view model.
        // restoreScroll applies them after the next full load and then drops them.
        landingViewModel.listState = binding.recycler.layoutManager?.onSaveInstanceState()
        landingViewModel.landingAdapter?.saveVisibleStates(binding.recycler)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recycler and its adapter are set up before the observers are registered, and the
        // fetch is started last, so the first landing list emitted already finds an adapter to
        // fill.
        initRecycler()
        bindUI()
        observeLandingState()
        landingViewModel.fetchLanding()
        setupErrorDialog()
    }

    /**
     * The methods below are thin wrappers over ShopsAnalytics and LandingTracker. The suspend ones
     * are called from coroutines launched in landingViewModel.viewModelScope, so a send is not cut
     * short when the view goes away.
     */
    fun trackFarAwayModal(event: FarAwayModalEvent) {
        shopsAnalytics.trackFarAwayModal(event)
    }

    fun trackAddLocation(event: AddLocationEvent) {
        shopsAnalytics.trackAddLocation(event)
    }

    suspend fun trackLargeBannerTap(event: TapLargeBanner) = shopsAnalytics.trackLargeBannerTap(event)

    fun trackDepartmentTap(event: TapDepartment) {
        shopsAnalytics.trackDepartmentTap(event)
    }

    suspend fun trackDeluxeBannerTap(event: TapDeluxeBanner) = shopsAnalytics.trackDeluxeBannerTap(event)

    suspend fun trackDeluxeBannerView(event: ViewDeluxeBanner) = shopsAnalytics.trackDeluxeBannerView(event)

    suspend fun trackLargeBannerView(event: ViewLargeBanner) = shopsAnalytics.trackLargeBannerView(event)

    fun trackLandingVisit() {
        landingTracker.trackVisit()
    }

    suspend fun trackScreen(event: ShopsLandingRoute) = shopsAnalytics.trackScreen(event)

    /**
     * forceReInit is nullable, and only an explicit true turns loading on; null and false behave
     * the same. The call is safe to repeat: the adapter, the recycler wiring and the scroll
     * listener are each set up or replaced, never duplicated.
     */
    private fun initRecycler(forceReInit: Boolean? = false) {
        if (forceReInit == true) {
            landingViewModel.setLoading(true)
        }

        // The adapter is kept on the view model, so a recreated view reuses the adapter and the
        // items it already holds instead of building new ones.
        if (landingViewModel.landingAdapter == null) {
            landingViewModel.landingAdapter = LandingAdapter(
                landingViewModel.headerState,
                landingEventListener()
            ).apply {
                // PREVENT stops RecyclerView from restoring its own saved state. Scroll
                // restoration is done by hand in restoreScroll once the layouts have loaded.
                stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
            }
        }

        // Only a fresh RecyclerView, one without an adapter, is configured: it gets the cached
        // adapter, a custom item animator, 30 cached item views and a fixed size.
        if (binding.recycler.adapter == null) {
            binding.recycler.adapter = landingViewModel.landingAdapter
            binding.recycler.itemAnimator = LandingItemAnimator()
            binding.recycler.setItemViewCacheSize(30)
            binding.recycler.setHasFixedSize(true)
        }

        // Runs on every call, because the adapter can outlive the view it was first built for. It
        // must always talk to this fragment's listener.
        landingViewModel.landingAdapter?.setEventListener(this.landingEventListener())

        scrollListener?.let { binding.recycler.removeOnScrollListener(it) }
        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only IDLE and SETTLING get through; DRAGGING returns early. When the finger
                // lifts or the list stops, the scroll delta is reported as 0.
                if (newState != RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_SETTLING) {
                    return
                }
                landingViewModel.updateScrollPosition(0)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only the size of the step is passed. Scrolling up by 12 px (dy = -12) and down
                // by 12 px both report 12.
                landingViewModel.updateScrollPosition(abs(dy))
            }
        }.also { scrollListener = it })
    }

    private fun bindUI() {
        // Makes the recycler animate as a single unit in activity and fragment transitions,
        // instead of each child moving on its own.
        ViewGroupCompat.setTransitionGroup(binding.recycler, true)
        val addressView = binding.addressViewLayout
        // Both ComposeViews use this strategy, so their compositions are disposed with the view
        // tree's lifecycle rather than the fragment's.
        val strategy = ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        addressView.setViewCompositionStrategy(strategy)
        addressView.setContent {
            AppTheme {
                val uiState by landingViewModel.uiStateFlow.collectAsStateWithLifecycle(lifecycleOwner = viewLifecycleOwner)
                val isLandingReady by landingViewModel.isLandingReady.observeAsState()
                val isFetching by landingViewModel.isFetching.observeAsState()
                // A null readiness flag or a null fetching flag does not count as loading.
                // Example: isLandingReady = null, uiState.isLoading = false, isFetching = null
                // gives isLoading = false.
                val isLoading by remember {
                    derivedStateOf { isLandingReady == false || uiState.isLoading || isFetching == true }
                }
                val showContent by remember {
                    derivedStateOf { uiState.contentState !is ShopsContentState.Unavailable && !isLoading }
                }
                val tooltipState by remember {
                    // While loading, an empty TooltipState takes the place of the real one, so no
                    // tooltip appears over the skeleton.
                    derivedStateOf { if (isLoading) TooltipState() else uiState.tooltipState }
                }
                val notifications by landingViewModel.notifications.observeAsState()
                // Only the first notification of each type is used; any further breakfast or
                // capacity notifications are ignored.
                val breakfast = notifications?.firstOrNull {
                    it.getNotificationType() == NotificationDTO.NotificationType.PAYLOAD_TYPE_BREAKFAST.type
                }?.breakfast
                val capacity = notifications?.firstOrNull {
                    it.getNotificationType() == NotificationDTO.NotificationType.PAYLOAD_TYPE_CAPACITY.type
                }?.capacity
                val hasNotification = breakfast != null || capacity != null
                Column {
                    AddressSelector(
                        toolTipState = tooltipState,
                        address = uiState.address?.streetSuburbTownAddress ?: ""
                    ) { event ->
                        when (event) {
                            is ToolTipAction.Click -> showDeliveryInfoSheet()
                            is ToolTipAction.DismissToolTip -> dismissAddressTooltip()
                        }
                    }
                    // The banners appear here only while the main content is hidden, that is while
                    // loading or when the area is unavailable.
                    if (!showContent && hasNotification) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = 8.dp, bottom = 4.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            breakfast?.let { BreakfastBanner(it) }
                            capacity?.let {
                                // Retrying from the capacity banner reloads with invalidateDynamic
                                // set, unlike pull-to-refresh.
                                CapacityDelayBanner(it, uiState.deliveryDelay) {
                                    refreshData(invalidateDynamic = true)
                                }
                            }
                        }
                    }
                }
            }
        }

        val statusView = binding.statusComposeView
        statusView.setViewCompositionStrategy(strategy)
        statusView.setContent {
            // This ComposeView has its own composition, so it works out the same loading and
            // content flags again. The two sets of rules must stay the same, or one view could
            // show content while the other still shows the loader.
            val uiState by landingViewModel.uiStateFlow.collectAsStateWithLifecycle(lifecycleOwner = viewLifecycleOwner)
            val isLandingReady by landingViewModel.isLandingReady.observeAsState()
            val isFetching by landingViewModel.isFetching.observeAsState()
            val isLoading by remember {
                derivedStateOf { isLandingReady == false || uiState.isLoading || isFetching == true }
            }
            val showContent by remember {
                derivedStateOf { uiState.contentState !is ShopsContentState.Unavailable && !isLoading }
            }
            val showError by remember {
                // The error screen needs all three: an error flag, no content and no load in
                // progress. If none of the when branches match, this view draws nothing.
                derivedStateOf { uiState.hasError && !showContent && !isLoading }
            }
            AppTheme {
                when {
                    isLoading -> Column(
                        modifier = Modifier.padding(top = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // The skeleton's address bar gets no tooltip state and reacts only to
                        // Click, so the tooltip cannot be dismissed while loading.
                        AddressSelector(address = uiState.address?.streetSuburbTownAddress ?: "") { event ->
                            if (event is ToolTipAction.Click) {
                                showDeliveryInfoSheet()
                            }
                        }
                        BlockLoaderListLarge(itemBool = true)
                    }

                    showContent -> Column(
                        modifier = Modifier.padding(top = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        val tooltipState = uiState.tooltipState
                        // If there is no address, this view shows a string resource, whereas the
                        // address view above falls back to an empty string.
                        val address = uiState.address?.streetSuburbTownAddress ?: stringResource(R.string.string_3a)
                        AddressSelector(toolTipState = tooltipState, address = address) { event ->
                            when (event) {
                                is ToolTipAction.Click -> showDeliveryInfoSheet()
                                is ToolTipAction.DismissToolTip -> dismissAddressTooltip()
                            }
                        }
                        ShopsHeader(
                            contentState = uiState.contentState,
                            departmentState = landingViewModel.headerState
                        ) { action ->
                            when (action) {
                                is ShopsHeaderAction.TabSelected -> landingViewModel.selectTab(action.tab)
                                is ShopsHeaderAction.PriorityDepartmentClicked -> {
                                    val term = action.priority.term
                                    // Only the two known priority terms are tracked here.
                                    // navigateToPriorityDepartment is still called for every
                                    // priority clicked.
                                    if (term == DepartmentDTO.Priority.SNACK_ME.term) {
                                        trackDepartmentTap(
                                            TapDepartment.TapPriorityShopsDepartmentSnackMe(term = action.priority.term)
                                        )
                                    } else if (term == DepartmentDTO.Priority.PICK_N_PAY.term) {
                                        trackDepartmentTap(
                                            TapDepartment.TapPriorityShopsDepartmentPickNPay(term = action.priority.term)
                                        )
                                    }
                                    navigateToPriorityDepartment(action.priority)
                                }

                                is ShopsHeaderAction.AddressClicked -> showDeliveryInfoSheet()
                                is ShopsHeaderAction.AddLocationClicked -> {
                                    // Tracking and opening the map both need the ComposeView to
                                    // still have a context.
                                    if (statusView.context != null) {
                                        trackAddLocation(AddLocationEvent.ShopsTab())
                                        openMap()
                                    }
                                }

                                is ShopsHeaderAction.RefreshClicked -> refreshData(invalidateDynamic = true)
                            }
                        }
                    }

                    showError -> ShopsErrorScreen(
                        uiState = uiState.errorUIState,
                        notification = landingViewModel.headerState
                    ) { action ->
                        when (action) {
                            is LocationAction.AddLocation, is LocationAction.TryAnotherLocation -> showDeliveryInfoSheet()
                            is LocationAction.Retry -> landingViewModel.startRefresh()
                            is LocationAction.VoteForMyArea -> landingViewModel.voteForArea(action.email)
                            is LocationAction.DepartmentSelected -> navigateToPriorityDepartment(action.priority)
                        }
                    }
                }
            }
        }

        binding.swipeRefresh.setOnRefreshListener { onRefresh() }

        // The animator is built only when the address view has a context. If it has none,
        // backgroundAnimator stays null and app-bar offset changes are never hooked up.
        addressView.context?.let { ctx ->
            backgroundAnimator = ValueAnimator.ofObject(
                ArgbEvaluator(),
                ContextCompat.getColor(ctx, R.color.backgroundPrimary),
                ContextCompat.getColor(ctx, R.color.backgroundPrimaryAlt)
            ).apply {
                duration = 300L
                addUpdateListener { updateBackgroundColor(it) }
            }
            // Each time the app bar moves, its offset is turned into the animator's fraction; see
            // updateBackgroundFraction.
            binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBar, verticalOffset ->
                updateBackgroundFraction(appBar, verticalOffset)
            })
        }
    }

    private fun observeLandingState() {
        // The tab is reset to index 0 each time a view is created, before any state is collected.
        landingViewModel.setInitialTab(0)

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops handling of an older state once a newer one arrives.
            // Pull-to-refresh is blocked and the loading view shown for as long as uiState reports
            // loading.
            landingViewModel.uiStateFlow.collectLatest { state ->
                if (state.isLoading) disableRefresh() else enableRefresh()
            }
        }

        // Every landing list emitted goes to onLandingUpdate, which decides whether it is new
        // enough to rebuild the list.
        landingViewModel.landingList.observe(viewLifecycleOwner) { landingList ->
            onLandingUpdate(landingList)
        }

        landingViewModel.notifications.observe(viewLifecycleOwner) { notifications ->
            applyListPadding(notifications)
        }

        landingViewModel.showTooltipEvent.observe(viewLifecycleOwner) { event ->
            onTooltipEvent(event)
        }

        // Announcements are collected with STARTED passed as the lifecycle state. Each (title,
        // url) pair opens a web-view screen.
        launchRepeatOnLifecycle(
            scope = lifecycleScope,
            lifecycleOwner = viewLifecycleOwner,
            lifecycleState = Lifecycle.State.STARTED
        ) {
            landingViewModel.announcements.collectLatest { (title, url) ->
                openAnnouncement(title, url)
            }
        }
    }

    /**
     * Runs only after all layouts have loaded, or when the area is unavailable. Exactly one
     * deep-link handler is picked from the view model's flags; the restaurant and shop-page checks
     * come before the others.
     */
    private fun handleArguments() {
        // The friendly message is removed from the arguments once it has been passed on, so a
        // later call does not show it again. Restaurant-message links skip this branch and get the
        // message from handleRestaurantArguments.
        if (!landingViewModel.isRestaurantMessageDeepLink()) {
            arguments?.getString("friendly_message")?.let { message ->
                landingViewModel.setErrorMessage(message)
                arguments?.remove("friendly_message")
            }
        }

        when {
            !landingViewModel.isRestaurantDeepLink() && !landingViewModel.isShopPageDeepLink() -> {
                when {
                    landingViewModel.isPartnerPdpDeepLink() -> {
                        handleStoreArguments()
                    }

                    landingViewModel.isStoreDeepLink() -> {
                        // Bundle.getInt returns 0 when "store_id" is missing, so a store link
                        // without an id opens store 0.
                        arguments?.let { args ->
                            openStoreDeepLink(args.getInt("store_id"))
                        }
                    }

                    else -> {
                        // Each loaded layout is matched by the type of its response value.
                        // Banners, merch swimlanes, departments and restaurant groups each get a
                        // chance to claim the pending link; other types are skipped.
                        landingViewModel.layouts?.forEach { layout ->
                            when (val content = layout?.response?.value) {
                                is BannersDTO -> handleBanners(content)
                                is ItemMerchSwimlaneDTO -> handleSwimlaneArguments()
                                is DepartmentsDTO -> handleDepartments(content)
                                is RestaurantsDTO -> handleRestaurantGroup(content)
                                else -> {}
                            }
                        }
                        // The shops landing's own link (/delivery/shops, /shops), or one that failed
                        // and fell back to it, has nothing more to open: it is done once the tab shows
                        // (the tab's list stays hidden while a link is pending).
                        val result = landingViewModel.deepLinkResultLiveData.value?.second
                        // A result that is neither failed nor a shops-landing route is left in
                        // place here; clearing it is up to the layout handlers above.
                        if (result is DeeplinkResult.FailedDeeplink || (result as? DeeplinkResult.SuccessfulDeeplink)?.deepLinkRoute
                                .let { it is ShopsDeepLinkingModule.ShopsLandingV2 || it is ShopsDeepLinkingModule.ShopsLanding }) {
                            landingViewModel.clearDeepLinkState()
                        }
                    }
                }
            }

            else -> handleRestaurantArguments()
        }
    }

    private fun handleDepartments(departmentsDTO: DepartmentsDTO) {
        // The deep-link check is repeated inside the loop. Once clearDeepLinkState has run, later
        // departments open only if the view model still reports a shops-group link.
        if (landingViewModel.isShopsGroupDeepLink()) {
            departmentsDTO.departments.forEach { department ->
                arguments?.getString("department")?.let { departmentName ->
                    if (landingViewModel.isShopsGroupDeepLink() && departmentName == department.deepLinkPath) {
                        openDepartment(department, null)
                        landingViewModel.clearDeepLinkState()
                    }
                }
            }
        }
    }

    private fun applyListPadding(notifications: List<NotificationDTO>?) {
        // The top padding is 4 dp when notifications are null or empty and 16 dp otherwise; the
        // other three sides keep their current values.
        binding.recycler.setPadding(
            binding.recycler.paddingLeft,
            if (notifications.isNullOrEmpty()) 4.dpToPx() else 16.dpToPx(),
            binding.recycler.paddingRight,
            binding.recycler.paddingBottom
        )
    }

    private fun handleSwimlaneArguments() {
        // Needs both a retail-swimlane link and a UUID argument. Removing the UUID afterwards
        // makes later swimlane layouts in the same pass, and later passes, do nothing.
        if (landingViewModel.isRetailSwimlaneDeepLink() && arguments?.getString("UUID") != null) {
            openSwimlaneGrid(
                title = arguments?.getString("title"),
                swimlaneType = arguments?.getString("swimlane_type") ?: "",
                swimlaneKey = arguments?.getString("swimlane_key") ?: "",
                sharedElement = null
            )
            arguments?.remove("UUID")
            landingViewModel.clearDeepLinkState()
        }
    }

    private fun onTooltipEvent(event: Event<Boolean>) {
        // getContentIfNotHandled gives the event's content; the tooltip opens only when that is
        // true, and null or false does nothing.
        if (event.getContentIfNotHandled() == true) {
            showAddressTooltip()
        }
    }

    private fun handleStoreArguments() {
        // getInt gives 0 for a missing "store_id", so only a missing product id, or missing
        // arguments, stops the store opening. The deep-link state is cleared either way.
        val storeId = arguments?.getInt("store_id")
        val productId = arguments?.getString("product_id")
        if (storeId != null && productId != null) {
            openRetailStore(null, storeId, "deep_link", productId, false, null, null)
        }
        landingViewModel.clearDeepLinkState()
    }

    private fun onShopClicked(event: LandingEvent.OnShopClicked) {
        val shop = event.shop
        // Shops marked to show retail open the retail store with a source worked out for that
        // shop; all other shops open restaurant details.
        if (shop.showRetailInsteadOfMenu) {
            openRetailStore(
                event.sharedElementView,
                shop.id,
                landingViewModel.getShopSource(shop.id),
                null,
                false,
                null,
                null
            )
            return
        }
        openRestaurantDetails(shop.id, event.sharedElementView)
    }

    private fun onDepartmentClicked(event: LandingEvent.OnDepartmentClicked) {
        val department = event.department
        // The term picks the analytics event. SNACK_ME and PICK_N_PAY get their priority events;
        // any other term, e.g. a department named "Pharmacy", gets the non-priority event with its
        // name and term.
        val tapEvent = when (department.term) {
            DepartmentDTO.Priority.SNACK_ME.term -> {
                TapDepartment.TapPriorityShopsDepartmentSnackMe(term = department.term)
            }

            DepartmentDTO.Priority.PICK_N_PAY.term -> {
                TapDepartment.TapPriorityShopsDepartmentPickNPay(term = department.term)
            }

            else -> TapDepartment.TapNonPriorityShopsDepartment(department.name, department.term)
        }
        trackDepartmentTap(tapEvent)
        openDepartment(event.department, event.sharedElementView)
    }

    private fun onLargeBannerClicked(event: LandingEvent.OnLargeBannerClicked) {
        val banner = event.banner
        val vertical = banner.vertical ?: emptyList()
        // Tracking happens only when the banner has at least one vertical; navigation happens
        // either way. The second vertical is used when there are two or more: ["food","shops"]
        // tracks "shops", ["shops"] tracks "shops".
        if (vertical.isNotEmpty()) landingViewModel.viewModelScope.launch {
            trackLargeBannerTap(
                TapLargeBanner.TapShopsLargeBanner(
                    banner.title,
                    banner.adminCampaignType,
                    banner.adminCampaignUUID,
                    banner.uuid,
                    banner.analyticsId,
                    if (vertical.size > 1) vertical[1] else vertical[0]
                )
            )
        }
        openBannerDestination(event.banner, event.sharedElementView)
    }

    private fun onShopGroupClicked(
        sharedElementView: View?,
        shopGroup: RestaurantsDTO.RestaurantLayoutDTO.Payload
    ) {
        // Opens the group's shops as a list, or a single shop's page; see openRestaurantList.
        openRestaurantGroup(shopGroup, sharedElementView)
    }

    private fun onDeluxeBannerClicked(event: LandingEvent.OnDeluxeBannerClicked) {
        val banner = event.banner
        val vertical = banner.vertical ?: emptyList()
        if (vertical.isNotEmpty()) landingViewModel.viewModelScope.launch {
            trackDeluxeBannerTap(
                TapDeluxeBanner.TapShopsDeluxeBanner(
                    banner.title,
                    banner.adminCampaignType,
                    banner.adminCampaignUUID,
                    banner.uuid,
                    banner.analyticsId,
                    if (vertical.size > 1) vertical[1] else vertical[0]
                )
            )
        }
        // Deluxe banners use openBannerInLanding, which looks up deluxe-banner sources and passes
        // the shop id on to swimlane screens. Large banners use openBannerDestination instead.
        openBannerInLanding(event.banner, event.sharedElementView)
    }

    private fun onDeluxeBannerAttach(event: LandingEvent.OnDeluxeBannerAttach) {
        val banner = event.banner
        val vertical = banner.vertical ?: emptyList()
        // The same vertical rule as the tap events applies: the second entry when there are two or
        // more, otherwise the first, and no event when the list is empty.
        if (vertical.isNotEmpty()) landingViewModel.viewModelScope.launch {
            trackDeluxeBannerView(
                ViewDeluxeBanner.ViewShopsDeluxeBanner(
                    banner.title,
                    banner.adminCampaignType,
                    banner.adminCampaignUUID,
                    banner.uuid,
                    banner.analyticsId,
                    if (vertical.size > 1) vertical[1] else vertical[0]
                )
            )
        }
    }

    private fun onLargeBannerAttach(event: LandingEvent.OnLargeBannerAttach) {
        val banner = event.banner
        val vertical = banner.vertical ?: emptyList()
        if (vertical.isNotEmpty()) landingViewModel.viewModelScope.launch {
            trackLargeBannerView(
                ViewLargeBanner.ViewShopsLargeBanner(
                    banner.title,
                    banner.adminCampaignType,
                    banner.adminCampaignUUID,
                    banner.uuid,
                    banner.analyticsId,
                    if (vertical.size > 1) vertical[1] else vertical[0]
                )
            )
        }
    }

    private fun onItemMerchSwimlaneAttach(event: LandingEvent.ItemMerchSwimlaneAttach) {
        // The pending-requests flag lets the first attach through, then is set to true. Later
        // attaches are skipped for as long as hasPendingRequests() returns true.
        if (!landingViewModel.hasPendingRequests()) {
            val itemMerchSwimlane = event.itemMerchSwimlane
            val swimlane = itemMerchSwimlane.swimlane
            landingViewModel.viewModelScope.launch {
                AnalyticsTracker.getInstance().trackItemMerchSwimlaneView(swimlane, itemMerchSwimlane)
            }
            landingViewModel.setPendingRequests(true)
        }
    }

    private fun onItemMerchandiseClick(event: LandingEvent.OnItemMerchandiseClick) {
        // A missing restaurant id becomes -1 and is passed on unchanged to the shop lookup and to
        // restaurant details.
        val shopId = event.item.restaurantId ?: -1
        val slug = event.item.slug
        val variantName = event.item.variantName
        val shop = landingViewModel.getShop(shopId)
        if (shop != null && shop.showRetailInsteadOfMenu) {
            openRetailStore(
                event.sharedElement,
                shopId,
                landingViewModel.getItemMerchSource(shopId),
                null,
                false,
                null,
                null
            )
            return
        }
        // Non-retail shops open restaurant details with the item's slug, variant and swimlane key,
        // so that screen can point at the tapped item.
        openRestaurantDetails(
            shopId = shopId,
            sharedElementView = event.sharedElement,
            source = AnalyticsTracker.BannerNames.itemMerchSource(),
            menuItemSlug = slug,
            menuItemVariantName = variantName,
            swimlaneKey = event.swimlaneKey,
        )
    }

    private fun onItemMerchandiseSeeMoreClick(event: LandingEvent.OnItemMerchandiseSeeMoreClick) {
        val swimlaneType = event.swimlaneType
        landingViewModel.viewModelScope.launch {
            // The see-all event is sent before the grid opens, from a coroutine on the view
            // model's scope.
            AnalyticsTracker.getInstance().trackItemMerchSeeAll(swimlaneType)
        }
        openSwimlaneGrid(
            title = null,
            swimlaneType = swimlaneType,
            swimlaneKey = event.swimlaneKey,
            sharedElement = event.sharedElement
        )
    }

    private fun landingEventListener(): LandingEventListener {
        // The first call builds the listener and caches it; every later call returns that same
        // instance. Store changes, small banners, swimlane see-all and brand-logo events are
        // received but ignored.
        return landingEventListener ?: object : LandingEventListener {
            override fun onEvent(landingEvent: LandingEvent) {
                when (landingEvent) {
                    is LandingEvent.OnShopClicked -> onShopClicked(landingEvent)
                    is LandingEvent.OnShopGroupClicked -> onShopGroupClicked(landingEvent.sharedElementView, landingEvent.shopGroup)
                    is LandingEvent.OnDepartmentClicked -> onDepartmentClicked(landingEvent)
                    is LandingEvent.OnDeluxeBannerClicked -> onDeluxeBannerClicked(landingEvent)
                    is LandingEvent.OnLargeBannerClicked -> onLargeBannerClicked(landingEvent)
                    is LandingEvent.OnDeluxeBannerAttach -> onDeluxeBannerAttach(landingEvent)
                    is LandingEvent.OnLargeBannerAttach -> onLargeBannerAttach(landingEvent)
                    is LandingEvent.ItemMerchSwimlaneAttach -> onItemMerchSwimlaneAttach(landingEvent)
                    is LandingEvent.OnItemMerchandiseClick -> onItemMerchandiseClick(landingEvent)
                    is LandingEvent.OnItemMerchandiseSeeMoreClick -> onItemMerchandiseSeeMoreClick(landingEvent)
                    is LandingEvent.StoreChanged -> Unit
                    is LandingEvent.OnSmallBannerClicked -> Unit
                    is LandingEvent.OnSwimlaneSeeAllClicked -> Unit
                    is LandingEvent.OnBrandLogoClicked -> Unit
                }
            }
        }.also { landingEventListener = it }
    }

    private fun openBannerDestination(banner: BannerDTO, sharedElementView: View?) {
        // There are three routes, tried in order. (1) A banner with exactly one id whose shop is
        // retail opens that store. (2) A banner with a non-blank endpoint opens the shop page or
        // the swimlane screen. (3) Anything else opens the promo screen. Example: ids [42], shop
        // 42 not retail, blank endpoint gives route 3.
        val ids = banner.ids
        if (ids != null && ids.size == 1) {
            val firstShop = landingViewModel.getShop(banner.ids!!.first())
            if (firstShop != null && firstShop.showRetailInsteadOfMenu) {
                val shopId = banner.ids!!.first()
                val shop = landingViewModel.getShop(shopId)
                if (shop != null && shop.showRetailInsteadOfMenu) {
                    openRetailStore(
                        sharedElementView,
                        shopId,
                        landingViewModel.getLargeBannerSource(shopId),
                        null,
                        false,
                        null,
                        null,
                        bannerUuid = banner.uuid
                    )
                    return
                }
                openRestaurantDetails(
                    shopId = shopId,
                    sharedElementView = sharedElementView,
                    source = AnalyticsTracker.BannerNames.fromBannerType(banner.type),
                    swimlaneType = banner.adminCampaignType ?: "",
                    endpoint = banner.endpoint
                )
                return
            }
        }

        // Once the endpoint is non-blank this branch always returns. With neither a SINGLE shop
        // nor a campaign type, the tap opens nothing.
        if (!banner.endpoint.isNullOrBlank()) {
            if (banner.subType == BannerDTO.LayoutSubType.SINGLE.type && !banner.ids.isNullOrEmpty()) {
                // SINGLE banners use their first id, even if more ids are listed.
                val shopId = banner.ids!!.first()
                val shop = landingViewModel.getShop(shopId)
                if (shop != null && shop.showRetailInsteadOfMenu) {
                    openRetailStore(
                        sharedElementView,
                        shopId,
                        landingViewModel.getLargeBannerSource(shopId),
                        null,
                        false,
                        null,
                        null,
                        bannerUuid = banner.uuid
                    )
                    return
                }
                openRestaurantDetails(
                    shopId = shopId,
                    sharedElementView = sharedElementView,
                    source = AnalyticsTracker.BannerNames.fromBannerType(banner.type),
                    swimlaneType = banner.adminCampaignType ?: "",
                    endpoint = banner.endpoint,
                    bannerUUID = banner.uuid
                )
                return
            }
            // The campaign type becomes the swimlane type, and the banner's title heads the grid.
            if (!banner.adminCampaignType.isNullOrBlank()) {
                openSwimlaneDetails(
                    sharedElementView = sharedElementView,
                    swimlaneType = banner.adminCampaignType ?: "",
                    endpoint = banner.endpoint,
                    title = banner.title,
                    source = AnalyticsTracker.BannerNames.fromBannerType(banner.type)
                )
            }
            return
        }

        openBanner(banner, sharedElementView)
    }

    private fun openDepartment(department: DepartmentDTO, sharedElementView: View?) {
        when {
            // Priority departments go to their own destination. A priority department whose
            // priority field is null opens nothing.
            department.isPriority() -> {
                department.priority?.let { priority ->
                    navigateToPriorityDepartment(priority)
                }
            }

            else -> {
                // Non-priority departments open a grouped list of the department's stores,
                // filtered through the view model. The source key comes from the department's
                // term.
                openRestaurantList(
                    title = department.name,
                    shops = landingViewModel.filterStores(department.storeIds),
                    departmentTerm = department.term,
                    departmentUrl = department.departmentUrl,
                    sharedElementView = sharedElementView,
                    groupCards = true,
                    source = departmentFilterKey(department.term)
                )
            }
        }
    }

    private fun navigateToPriorityDepartment(priority: DepartmentDTO.Priority) {
        // Each priority value has its own destination; neither gets a bundle, options or extras.
        when (priority) {
            DepartmentDTO.Priority.SNACK_ME -> {
                LandingNavigator.navigateToDestination(R.id.snackMeFragment, null, null, null)
            }

            DepartmentDTO.Priority.PICK_N_PAY -> {
                LandingNavigator.navigateToDestination(R.id.pickNPayFragment, null, null, null)
            }
        }
    }

    private fun showDeliveryInfoSheet() {
        // showNow commits at once, so the sheet's view exists right after this call. doOnLayout
        // then runs straight away if the view is already laid out, or after its first layout if
        // not.
        if (isFragmentReady()) {
            val sheet = DeliveryInfoBottomSheet.newInstance()
            sheet.showNow(requireActivity().supportFragmentManager, sheet.tag)
            // Refresh once the sheet's view has been laid out.
            sheet.view?.doOnLayout {
                landingViewModel.startRefresh()
            }
        }
    }

    private fun openStoreDeepLink(storeId: Int) {
        // All fragment arguments are sent on to the store screen.
        openStore(null, storeId, "deep_link", null, false, null, null, args = arguments)
        landingViewModel.clearDeepLinkState()
    }

    private fun onRefresh() {
        // A pull-to-refresh reloads the landing, scrolls back to the top and reloads the cart; the
        // cart's callback result is ignored.
        refreshData(pinToTop = true)
        RestaurantCartRepository.getInstance().reloadCart { _, _ -> }
    }

    /**
     * Sets loading, drops old observers, then counts layout responses in a MediatorLiveData until
     * the count reaches the number of valid layouts. At that point the list is rebuilt and deep
     * links are handled. With no layouts, loading is turned off at once.
     */
    private fun observeLandingLayouts(landingListTimestamp: Long) {
        landingViewModel.setLoading(true)
        clearLandingObservers()
        val layoutList = landingViewModel.layouts
        if (layoutList.isNullOrEmpty()) {
            landingViewModel.setLoading(false)
            return
        }
        landingViewModel.updateLayouts(layoutList, landingListTimestamp)
        // Counts the layouts whose responses have arrived.
        val loadedCount = MediatorLiveData<Int>().apply { value = 0 }.also { landingCounter = it }
        // If the fragment is not ready, no sources are added, the counter is never observed, and
        // loading stays on.
        if (isFragmentReady()) {
            layoutList.forEach { layout ->
                if (layout != null) {
                    val response = layout.response
                    if (response != null) {
                        loadedCount.addSource(response) { value ->
                            if (value != null) {
                                landingViewModel.addLayout(layout)
                                // Every non-null emission adds one, so a response that emits twice
                                // is counted twice.
                                loadedCount.value = loadedCount.value?.plus(1)
                            } else {
                                // Setting the same value again still dispatches it, so the
                                // observer checks the counts again even when a response comes back
                                // empty.
                                loadedCount.value = loadedCount.value
                            }
                        }
                    }
                }
            }
            loadedCount.observe(viewLifecycleOwner) { count ->
                when {
                    // A refresh that starts while layouts are still arriving drops the refresh
                    // request and stops counting. This pass does not rebuild the list.
                    landingViewModel.isRefreshing() -> {
                        landingViewModel.setRefreshRequest(null)
                        loadedCount.removeObservers(viewLifecycleOwner)
                        clearLandingObservers()
                    }

                    landingViewModel.isLoadingLayouts() -> {
                        val currentCount: Int = count
                        val validLayouts = landingViewModel.getValidLayouts()
                        // A null valid-layout list counts as 0 expected. The first emission, value
                        // 0, then finishes straight away. Example: 5 valid layouts wait until the
                        // fifth response arrives (count 5 >= 5).
                        val expectedCount = validLayouts?.size ?: 0
                        if (currentCount >= expectedCount) {
                            loadedCount.removeObservers(viewLifecycleOwner)
                            clearLandingObservers()
                            refreshLanding()
                            landingViewModel.setLoading(false)
                            handleArguments()
                        }
                    }
                }
            }
        }
    }

    /**
     * Detaches the counter and the response and error observers that the view lifecycle holds on
     * each layout of the current landing list.
     */
    private fun clearLandingObservers() {
        landingCounter?.removeObservers(viewLifecycleOwner)
        landingViewModel.landingList.value?.layouts?.forEach { layout ->
            layout?.response?.removeObservers(viewLifecycleOwner)
            layout?.errors?.removeObservers(viewLifecycleOwner)
        }
    }

    private fun onLandingUpdate(landingList: LandingListDTO?) {
        // Any landing emission ends the swipe spinner, whether or not the list is rebuilt.
        binding.swipeRefresh.isRefreshing = false
        // Only a timestamp the view model accepts as newer starts a rebuild. A change of landing
        // URL also rebuilds the adapter wiring and turns loading on before the layouts are
        // observed.
        if (landingList != null && landingViewModel.shouldRefreshLanding(landingList.timestamp)) {
            if (landingList.url != landingViewModel.landingUrl) {
                initRecycler(true)
            }
            landingViewModel.landingUrl = landingList.url
            observeLandingLayouts(landingList.timestamp)
            searchButtonFragment?.clearSearch()
        } else if (landingViewModel.uiStateFlow.value.address != null &&
            landingViewModel.uiStateFlow.value.contentState is ShopsContentState.Unavailable
        ) {
            landingViewModel.viewModelScope.launch {
                trackScreen(ShopsLandingRoute.ShopsLanding())
            }
            trackLandingVisit()
            AnalyticsTracker.getInstance().trackViewShopsLanding()
            handleArguments()
        }
    }

    private fun updateBackgroundColor(animator: ValueAnimator) {
        // The animator is built with ArgbEvaluator on two colour ints, so animatedValue is an Int
        // colour.
        val color = animator.animatedValue as Int
        binding.appBar.setBackgroundColor(color)
    }

    private fun updateBackgroundFraction(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Example: totalScrollRange 200 and verticalOffset -50 give fraction 0.25, a quarter of
        // the way from backgroundPrimary to backgroundPrimaryAlt.
        val fraction = abs(verticalOffset.toFloat()) / appBarLayout.totalScrollRange
        backgroundAnimator?.setCurrentFraction(fraction)
    }

    private fun refreshLanding() {
        landingViewModel.resetState()
        // The loaded layouts go into the list before its saved scroll position is restored.
        landingViewModel.resetAdapter()
        landingViewModel.clearErrorMessage()
        // Location is checked only when the main view model has no pending flags, or when a home
        // deep link is being handled.
        if (!mainViewModel.hasPendingFlags || mainViewModel.isHomeDeepLink()) {
            requestLocationUpdates()
        }
        mainViewModel.markLandingLoaded()
        restoreScroll()
        landingViewModel.viewModelScope.launch {
            trackScreen(ShopsLandingRoute.ShopsLanding())
        }
        trackLandingVisit()
        AnalyticsTracker.getInstance().trackViewShopsLanding()
    }

    private fun restoreScroll() {
        // The saved list state is used once and then cleared. A later load starts from the top
        // unless onPause saves a new state first.
        if (isFragmentReady()) {
            val layoutManager = binding.recycler.layoutManager
            if (layoutManager != null) {
                landingViewModel.listState?.let { layoutManager.onRestoreInstanceState(it) }
            }
            landingViewModel.listState = null
        }
    }

    private fun scrollToTop() {
        // The app bar is expanded as well, which also moves the background animator back to
        // fraction 0.
        binding.recycler.scrollToPosition(0)
        binding.appBar.setExpanded(true)
    }

    private fun refreshData(invalidateDynamic: Boolean = false, pinToTop: Boolean = false) {
        // The reload runs inside the callback given to prepareRefresh. Only pull-to-refresh
        // scrolls to the top afterwards.
        landingViewModel.prepareRefresh {
            landingViewModel.viewModelScope.launch {
                landingViewModel.reload(invalidateDynamic)
                if (pinToTop) {
                    scrollToTop()
                }
            }
        }
    }

    private fun disableRefresh() {
        // While loading, pull-to-refresh is blocked and the loading view made visible;
        // enableRefresh undoes both.
        binding.swipeRefresh.isEnabled = false
        binding.loadingView.start()
    }

    private fun enableRefresh() {
        binding.swipeRefresh.isEnabled = true
        binding.loadingView.stop()
    }

    private fun requestLocationUpdates() {
        // The view model supplies whether the device is far from the selected address, the
        // distance, the best fix and the nearest saved address. Only the far-away case with a
        // known nearest address is saved and tracked.
        landingViewModel.checkLocation { isFarFromStarAddress, distance, mostAccurate, nearestAddress ->
            if (isFarFromStarAddress && nearestAddress != null) {
                landingViewModel.checkAndSaveFarAwayAddress(nearestAddress)
                trackRetailFarAwayLocation(mostAccurate, distance)
            }
        }
    }

    private fun trackRetailFarAwayLocation(
        mostAccurate: Location?,
        distance: Float
    ) {
        // This is the age of the location fix in milliseconds: a fix from 1500 ms ago gives 1500.
        // With no fix, the current epoch time itself is reported.
        val timeToLocationMs =
            System.currentTimeMillis() - (mostAccurate?.time ?: 0L)
        val farAwayModalEvent = FarAwayModalEvent.ShowShopsFarAwayModal(
            bestLocation = mostAccurate,
            currentStreetAddress = landingViewModel.uiStateFlow.value.address.streetSuburbTownAddress,
            currentAddressLocation = landingViewModel.uiStateFlow.value.address.location,
            distance = distance.toDouble(),
            time = timeToLocationMs,
            locationProvider = mostAccurate?.provider.toString(),
            locationAccuracy = mostAccurate?.accuracy
        )
        trackFarAwayModal(farAwayModalEvent)
    }

    private fun showAddressTooltip() {
        when {
            // When this screen is on top, it scrolls to the top and shows the tooltip just before
            // the address view's next draw, once that view is back in place. Otherwise it only
            // saves that the tooltip was not dismissed.
            isViewTopmost -> {
                scrollToTop()
                binding.addressViewLayout.doOnPreDraw {
                    landingViewModel.showTooltip(true)
                }
            }

            else -> {
                context?.let { context ->
                    landingViewModel.saveTooltipDismissed(false, context)
                }
            }
        }
    }

    private fun dismissAddressTooltip() {
        // The dismissal is saved only when the fragment is ready. The tooltip is hidden whenever
        // the fragment is added.
        if (isAdded) {
            if (isFragmentReady()) {
                context?.let { context ->
                    landingViewModel.saveTooltipDismissed(true, context)
                }
            }
            landingViewModel.showTooltip(false)
        }
    }

    private fun setupErrorDialog() {
        val errorView = binding.errorComposeView
        // Unlike the other two ComposeViews, this one is disposed when the view lifecycle owner is
        // destroyed.
        errorView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        errorView.setContent {
            val errorMessage by landingViewModel.errorMessage.collectAsStateWithLifecycle()
            // The dialog is shown while a message is set. The button and an outside dismiss both
            // clear the message, which removes the dialog on the next recomposition.
            if (errorMessage != null) {
                AppTheme {
                    MrDAlertDefaultDialog(
                        message = errorMessage,
                        title = stringResource(R.string.string_3f7),
                        items = listOf<@Composable () -> Unit>({
                            PrimaryButton(
                                modifier = Modifier.fillMaxWidth(),
                                text = stringResource(R.string.string_ca),
                                onClick = { landingViewModel.clearErrorMessage() }
                            )
                        }),
                        onDismissRequest = { landingViewModel.clearErrorMessage() }
                    )
                }
            }
        }
    }

    private fun handleBannerClick(banner: BannerDTO) {
        // The redirect runs in the activity's lifecycle scope, so it can finish even after this
        // fragment's view is gone.
        activity?.lifecycleScope?.launch {
            deepLinkNavigationHandler.handleBannerRedirect(this@ShopsFragment, banner)
        }
    }

    private fun handleBanners(bannersDTO: BannersDTO) {
        // A banner opens only if its uuid matches the "UUID" argument and the view model reports a
        // deluxe or large banner link. Deluxe banners use the in-landing route, large ones the
        // destination route.
        for (banner in bannersDTO.banners) {
            arguments?.getString("UUID")?.let { uuid ->
                when {
                    landingViewModel.isDeluxeBannerDeepLink() && uuid == banner.uuid -> {
                        openBannerInLanding(banner, null)
                        landingViewModel.clearDeepLinkState()
                    }

                    landingViewModel.isLargeBannerDeepLink() && uuid == banner.uuid -> {
                        openBannerDestination(banner, null)
                        landingViewModel.clearDeepLinkState()
                    }
                }
            }
        }
    }

    private fun openBanner(banner: BannerDTO, sharedElementView: View?) {
        val bundle = Bundle().apply {
            putString("banner_uuid", banner.uuid)
            putString("source", SearchCategory.SHOPS.key)
        }
        // Shared-element extras are used only when the tapped view has a transition name; the name
        // falls back to a fixed string when there is no context.
        val extras = if (sharedElementView != null && sharedElementView.transitionName != null) {
            val transitionName = context?.resources?.getString(R.string.promoFragmentTransition)
                ?: "promoFragmentTransition"
            FragmentNavigatorExtras(sharedElementView to transitionName)
        } else {
            null
        }
        val destinationId = R.id.action_shopsFragment_to_nav_promo
        when {
            // Redirect banners go through the deep-link handler, and the promo bundle and extras
            // built above are not used.
            banner.isRedirect() -> handleBannerClick(banner)
            else -> LandingNavigator.navigateToDestination(
                destinationId = destinationId,
                destinationBundle = bundle,
                options = null,
                extras = extras
            )
        }
    }

    private fun openBannerInLanding(banner: BannerDTO, sharedElementView: View?) {
        // A banner without ids uses shop id -1 for the lookup and for any screen it opens below.
        val shopId = banner.ids?.firstOrNull() ?: -1
        val shop = landingViewModel.getShop(shopId)
        val isRetailShop = shop != null && shop.showRetailInsteadOfMenu
        // A single-id retail banner opens the store at once. With several ids, the retail store
        // opens only through the SINGLE-subtype branch below. Example: ids [7, 8], shop 7 retail,
        // non-blank endpoint, SINGLE opens store 7 there.
        if (banner.ids?.size == 1 && isRetailShop) {
            openRetailStore(
                sharedElementView,
                shopId,
                landingViewModel.getDeluxeBannerSource(shopId),
                null,
                false,
                null,
                null,
                bannerUuid = banner.uuid
            )
            return
        }
        // With a non-blank endpoint this block always returns, so the promo screen is only for
        // banners without an endpoint.
        if (!banner.endpoint.isNullOrBlank()) {
            if (banner.subType == BannerDTO.LayoutSubType.SINGLE.type && !banner.ids.isNullOrEmpty()) {
                if (isRetailShop) {
                    openRetailStore(
                        sharedElementView,
                        shopId,
                        landingViewModel.getDeluxeBannerSource(shopId),
                        null,
                        false,
                        null,
                        null,
                        bannerUuid = banner.uuid
                    )
                    return
                }
                openRestaurantDetails(
                    shopId = shopId,
                    sharedElementView = sharedElementView,
                    source = AnalyticsTracker.BannerNames.fromBannerType(banner.type),
                    swimlaneType = banner.adminCampaignType ?: "",
                    endpoint = banner.endpoint
                )
                return
            }
            if (!banner.adminCampaignType.isNullOrBlank()) {
                // Unlike the large-banner route, the shop id is passed on, so the swimlane screen
                // also gets restaurant_id and the retail flag.
                openSwimlaneDetails(
                    sharedElementView = sharedElementView,
                    swimlaneType = banner.adminCampaignType ?: "",
                    bannerUUID = banner.uuid,
                    endpoint = banner.endpoint,
                    title = banner.title,
                    source = AnalyticsTracker.BannerNames.fromBannerType(banner.type),
                    shopId = shopId
                )
            }
            return
        }
        openBanner(banner, sharedElementView)
    }

    private fun openRestaurantDetails(
        shopId: Int,
        sharedElementView: View? = null,
        source: String? = null,
        menuItemSlug: String? = null,
        menuItemVariantName: String? = null,
        swimlaneType: String? = null,
        swimlaneKey: String? = null,
        endpoint: String? = null,
        bannerUUID: String? = null
    ) {
        // Optional values go into the bundle only when they are non-blank, so the details screen
        // can tell a missing key from an empty one. The vertical is the SHOPS enum ordinal.
        val bundle = Bundle().apply {
            putInt("restaurant_id", shopId)
            putInt("key_vertical", SearchCategory.SHOPS.ordinal)
            putString("source", source)
            if (!swimlaneKey.isNullOrBlank()) putString("merchandised_item_swimlane_key", swimlaneKey)
            if (!bannerUUID.isNullOrBlank()) putString("banner_uuid", bannerUUID)
            if (!menuItemSlug.isNullOrBlank()) putString("menu_item_slug", menuItemSlug)
            if (!menuItemVariantName.isNullOrBlank()) putString("menu_item_variant_name", menuItemVariantName)
            if (!swimlaneType.isNullOrBlank()) putString("merchandised_item_swimlane_type", swimlaneType)
            if (!endpoint.isNullOrBlank()) putString("merchandised_item_swimlane_endpoint", endpoint)
        }
        val extras = if (sharedElementView != null && sharedElementView.transitionName != null) {
            val transitionName = context?.resources?.getString(R.string.restaurantDetailsFragmentTransition)
                ?: "restaurantDetailsFragmentTransition"
            FragmentNavigatorExtras(sharedElementView to transitionName)
        } else {
            null
        }
        // The exit and reenter transitions are set on this fragment before navigating, so the
        // landing scales out and back with the details screen.
        exitTransition = MaterialElevationScale(false).apply {
            duration = resources.getInteger(R.integer.details_transition_anim_duration).toLong()
        }
        reenterTransition = MaterialElevationScale(true).apply {
            duration = resources.getInteger(R.integer.details_transition_anim_duration).toLong()
        }
        LandingNavigator.navigateToDestination(
            destinationId = R.id.nav_restaurantDetails,
            destinationBundle = bundle,
            options = null,
            extras = extras
        )
    }

    private fun openSwimlaneDetails(
        sharedElementView: View?,
        swimlaneType: String,
        swimlaneKey: String? = null,
        bannerUUID: String? = null,
        endpoint: String? = null,
        title: String? = null,
        source: String? = null,
        shopId: Int? = null
    ) {
        // The swimlane type is always written, even when it is empty. A shop id adds restaurant_id
        // and whether that shop shows retail.
        val bundle = Bundle().apply {
            putString("merchandised_item_swimlane_type", swimlaneType)
            if (!swimlaneKey.isNullOrBlank()) putString("merchandised_item_swimlane_key", swimlaneKey)
            if (!endpoint.isNullOrBlank()) putString("merchandised_item_swimlane_endpoint", endpoint)
            if (!title.isNullOrBlank()) putString("merchandised_item_grid_title", title)
            if (!source.isNullOrBlank()) putString("source", source)
            if (!bannerUUID.isNullOrBlank()) putString("banner_uuid", bannerUUID)
            if (shopId != null) {
                putInt("restaurant_id", shopId)
                val shop = landingViewModel.getShop(shopId)
                putBoolean("key_show_retail_instead_of_menu", shop != null && shop.showRetailInsteadOfMenu)
            }
            putInt("key_vertical", SearchCategory.SHOPS.ordinal)
        }
        val extras = if (sharedElementView != null && sharedElementView.transitionName != null) {
            // Fragment.resources needs an attached context. The other open methods fall back to a
            // fixed name when there is no context; this one does not.
            FragmentNavigatorExtras(sharedElementView to resources.getString(R.string.string_248))
        } else {
            null
        }
        exitTransition = MaterialElevationScale(false).apply {
            duration = resources.getInteger(R.integer.details_transition_anim_duration).toLong()
        }
        reenterTransition = MaterialElevationScale(true).apply {
            duration = resources.getInteger(R.integer.details_transition_anim_duration).toLong()
        }
        LandingNavigator.navigateToDestination(
            destinationId = R.id.nav_shops_destination,
            destinationBundle = bundle,
            options = null,
            extras = extras
        )
    }

    private fun openSwimlaneGrid(
        title: String?,
        swimlaneType: String?,
        swimlaneKey: String?,
        sharedElement: View?
    ) {
        // A grid opened from merch is always tagged with the item-merch source, and it passes no
        // endpoint or banner.
        openSwimlaneDetails(
            sharedElementView = sharedElement,
            swimlaneType = swimlaneType ?: "",
            swimlaneKey = swimlaneKey,
            title = title,
            source = AnalyticsTracker.BannerNames.itemMerchSource()
        )
    }

    private fun openRestaurantGroup(
        shopGroup: RestaurantsDTO.RestaurantLayoutDTO.Payload,
        sharedElementView: View?
    ) {
        // A null title becomes empty, and null ids become an empty list, in which case
        // openRestaurantList does nothing.
        openRestaurantList(
            title = shopGroup.title ?: "",
            shops = shopGroup.restaurantIds ?: emptyList(),
            sharedElementView = sharedElementView
        )
    }

    /**
     * The number of shops picks the screen. More than one opens the list screen, exactly one opens
     * that shop's store or details page, and none opens nothing. Example: [12] where shop 12 is
     * retail opens the retail store with a group source.
     */
    private fun openRestaurantList(
        title: String?,
        shops: List<Int>,
        departmentTerm: String? = null,
        departmentUrl: String? = null,
        sharedElementView: View? = null,
        groupCards: Boolean = false,
        source: String? = "premium_ranking"
    ) {
        when {
            shops.size > 1 -> {
                // Grouped cards, as used for departments, get their own shared-element name,
                // different from plain restaurant lists.
                val transitionName = when {
                    groupCards -> context?.resources?.getString(R.string.restaurantListGroupFragmentTransition)
                        ?: "restaurantListGroupFragmentTransition"
                    else -> context?.resources?.getString(R.string.restaurantListFragmentTransition)
                        ?: "restaurantListFragmentTransition"
                }
                val extras = if (sharedElementView != null && sharedElementView.transitionName != null) {
                    FragmentNavigatorExtras(sharedElementView to transitionName)
                } else {
                    null
                }
                val bundle = bundleOf(
                    "department_url" to departmentUrl,
                    "department_term" to departmentTerm,
                    "restaurant_filter_title" to title,
                    "restaurant_ids" to arrayListOf(*shops.toTypedArray()),
                    "source" to source,
                    "key_vertical" to SearchCategory.SHOPS.ordinal,
                    "group_cards" to groupCards,
                )
                LandingNavigator.navigateToDestination(
                    destinationId = R.id.action_shopsFragment_to_restaurantListFragment,
                    destinationBundle = bundle,
                    options = null,
                    extras = extras
                )
            }

            shops.isNotEmpty() -> {
                val shop = landingViewModel.getShop(shops.first())
                when {
                    shop != null && shop.showRetailInsteadOfMenu -> {
                        // A null source becomes an empty string before the retail source is looked
                        // up.
                        val retailSource = landingViewModel.getGroupSource(shops.first(), source ?: "")
                        openRetailStore(sharedElementView, shops.first(), retailSource, null, false, null, null)
                    }

                    else -> openRestaurantDetails(shops.first(), sharedElementView, source)
                }
            }

            else -> {}
        }
    }

    private fun openAnnouncement(title: String, url: String) {
        // The title and URL go to the web-view screen as intent extras.
        val intent = Intent(context, WebViewActivity::class.java).apply {
            putExtra("announcement_title", title)
            putExtra("announcement_url", url)
        }
        startActivity(intent)
    }

    private fun openMap() {
        val context = requireContext()
        val mapIntent = Intent(requireContext(), MapActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP reuses a MapActivity already on the back stack instead of
            // starting a second one.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        context.startActivity(mapIntent)
    }

    private fun handleRestaurantArguments() {
        val restaurantId = arguments?.getInt("restaurant_id")
        // The friendly message is moved from the fragment's arguments into the store's extras, so
        // only the store screen shows it.
        val extras = arguments?.getString("friendly_message")?.let {
            arguments?.remove("friendly_message")
            bundleOf("friendly_message" to it)
        }
        // When arguments exist, getInt gives 0 for a missing id, so the store still opens. The
        // deep-link state is cleared either way.
        restaurantId?.let {
            openStore(null, restaurantId, "deep_link", null, false, null, null, args = extras)
        }
        landingViewModel.clearDeepLinkState()
    }

    private fun handleRestaurantGroup(restaurantsDTO: RestaurantsDTO) {
        if (landingViewModel.isItemMerchCampaignDeepLink()) {
            // A missing "brand-id" gives -1. The elvis return fires only when there are no
            // arguments at all.
            val brandId = arguments?.getInt("brand-id", -1) ?: return
            val restaurantLayout = restaurantsDTO.restaurantLayout
            if (restaurantLayout != null) {
                val groups = restaurantLayout.mapNotNull { it.payload }
                // Grouped restaurant layouts are checked first for a group id equal to the brand
                // id. A match opens that group and ends the search.
                val targetGroup = groups.firstOrNull { it.groupId != null && it.groupId == brandId }
                if (targetGroup != null) {
                    openRestaurantGroup(targetGroup, null)
                    landingViewModel.clearDeepLinkState()
                    return
                }
            }

            val dynamic = restaurantsDTO.dynamic ?: return
            // If no grouped layout matches, the dynamic entries are searched by group id. The list
            // opens only if that group has a customer-facing name; otherwise the deep-link state
            // is left as it is.
            val dynamicWithGroup = dynamic.firstOrNull { dto ->
                dto.restaurantGroup?.id == brandId
            }

            dynamicWithGroup?.restaurantGroup?.let { restaurantGroup ->
                restaurantGroup.customerFacingGroupName?.let { title ->
                    openRestaurantList(title, landingViewModel.getShopIdsForGroup(brandId))
                    landingViewModel.clearDeepLinkState()
                }
            }
        }
    }
}

// The shops screen's loading view: shown while a refresh runs, hidden once it ends.
private fun View.start() {
    // VISIBLE is set directly; the view's own content or animation is not touched.
    visibility = View.VISIBLE
}

/**
 * GONE frees the layout space, so the list moves up while no refresh is running.
 */
private fun View.stop() {
    visibility = View.GONE
}
