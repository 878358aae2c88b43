/*
 * Hosts the retail landing screen in a fragment. onCreateView reads the navigation arguments, sets
 * up a postponed shared-element container transform, and mounts a Compose tree that combines a
 * product-detail bottom sheet with the retail screen. Callbacks from both composables go to
 * private handlers. These update remembered Compose state (search text, banner label, loading and
 * reload flags), show cart dialogs, or send analytics through the CartAnalyticsTracker in
 * landingRepository on the IO dispatcher. Navigation to a sublist or to search goes through
 * LandingNavigator, with a bundle built from the event and this fragment's arguments. After the
 * view exists, onViewCreated handles one-shot arguments, either showing an error dialog or jumping
 * straight to a sublist, and removes those keys so each acts only once.
 */
package com.galvevo.food.ui.detail.retail.fragment

import kotlinx.coroutines.Dispatchers
import analytics11.AnalyticsEvent
import analytics11.ViewMerchandisingCampaignLandingFirebaseEvent
import analytics11.ViewRetailCategoryAnalyticsEvent
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import app.ui.PrimaryButton
import com.galvevo.food.ui.detail.retail.fragment.CartAlertFragment
import com.google.android.material.transition.MaterialContainerTransform
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import databinding.RetailLandingListBinding
import app.ui.dialog.AlertDefaultDialog
import app.analytics9.TrackingEvent
import kotlinx.coroutines.launch
import retail.landing.RetailScreen
import app.listing.LogEvent
import app.listing.UiEvent
import app.navigation.LandingNavigator
import app.retail.layout.RetailProductDetailBottomSheet
import app.swimlane.SwimlaneType
import theme2.AppTheme
import analytics5.CartAnalyticsTracker
import tracking.mostImportantLandingName
import app.ui2.resolveThemeColor
import app.ui2.postDelayedIfAdded

/**
 * Tracking calls below run in coroutines launched from lifecycleScope on Dispatchers.IO, so
 * unfinished tracking work is cancelled when the fragment's lifecycle is destroyed.
 */
class RetailLandingListFragment : RetailLandingListBaseFragment() {
    /**
     * Assigned in onCreateView. showErrorMessage reads it, so consumeArguments must not run before
     * the view has been created.
     */
    private lateinit var binding: RetailLandingListBinding
    /**
     * Built once per fragment instance from the application's Firebase analytics. Every analytics
     * wrapper in this class delegates to it, and setStoreId gives it the store id before the UI is
     * composed.
     */
    private val landingRepository = CartAnalyticsTracker(MrDApp.getInstance().firebaseAnalytics)

    // Handles one-shot arguments: an error message to show and a sublist to open
    private fun consumeArguments() {
        // The key is removed after the dialog is shown, so a recreated view, which calls
        // onViewCreated again, does not show the same message a second time.
        arguments?.getString("friendly_message")?.let { errorMessage ->
            showErrorMessage(errorMessage)
            arguments?.remove("friendly_message")
        }
        val targetRef = arguments?.getString("target_ref")
        val componentType = arguments?.getString("component_type")
        // Bundle.getInt returns 0 for a missing key, so storeId is null only when there are no
        // arguments at all. The check below therefore depends on targetRef and componentType.
        val storeId = arguments?.getInt("store_id")

        if (targetRef != null && componentType != null && storeId != null) {
            // The keys are cleared before navigating, so coming back to this fragment does not
            // trigger the same jump again.
            arguments?.remove("target_ref")
            arguments?.remove("component_type")
            arguments?.remove("store_id")

            // componentType is used as both the sublist type and the component type, and
            // landingSource is null. Only the category event is sent, because neither campaign
            // branch in trackAndNavigate matches a null source.
            trackAndNavigate(
                storeId = storeId,
                source = null,
                searchTerm = null,
                searchIndex = null,
                landingSource = null,
                sublistType = componentType,
                swimlaneTitle = null,
                componentType = componentType,
                targetRef = targetRef,
                bannerUuid = null
            )
        }
    }

    private fun showErrorMessage(errorMessage: String) {
        // The composition is tied to the view lifecycle owner, so the dialog is disposed together
        // with the view rather than with the fragment.
        binding.errorComposeView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                ErrorMessageContent(errorMessage)
            }
        }
    }

    @Composable
    private fun ErrorMessageContent(errorMessage: String) {
        // Remembered so that recompositions keep the dismissed state. Once set to false, the
        // dialog stays hidden until this composition is created again.
        val errorIsVisible = remember { mutableStateOf(true) }

        if (errorIsVisible.value) {
            AppTheme {
                ErrorDialogContent(errorMessage, errorIsVisible)
            }
        }
    }

    @Composable
    private fun ErrorDialogContent(
        errorMessage: String,
        errorIsVisible: MutableState<Boolean>
    ) {
        val action = stringResource(R.string.string_3f7)

        // Dismissing the dialog from outside and pressing its single button both clear the same
        // visibility flag, so either path hides it.
        AlertDefaultDialog(
            message = errorMessage,
            title = action,
            buttons = listOf<@Composable () -> Unit>({ ErrorDialogButton(errorIsVisible) }),
            onDismiss = { dismissErrorState(errorIsVisible) }
        )
    }

    @Composable
    private fun ErrorDialogButton(errorIsVisible: MutableState<Boolean>) {
        PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.string_ca),
            onClick = { dismissErrorDialog(errorIsVisible) }
        )
    }

    /**
     * Does the same as dismissErrorDialog. Writing the state triggers a recomposition in which the
     * dialog is skipped.
     */
    private fun dismissErrorState(errorIsVisible: MutableState<Boolean>) {
        errorIsVisible.value = false
    }

    private fun dismissErrorDialog(state: MutableState<Boolean>) {
        state.value = false
    }

    /**
     * loadLandingItems, loadItems, trackItemView and trackItemPrice are suspending pass-throughs
     * to landingRepository. In this class they are only called from coroutines launched on
     * Dispatchers.IO.
     */
    suspend fun loadLandingItems(
        context: Context,
        storeId: Int,
        searchTerm: String?,
        searchIndex: Int?,
        landingSource: String?,
        action: LogEvent
    ) {
        landingRepository.trackAddToCart(context, storeId, searchTerm, searchIndex, landingSource, action)
    }

    /**
     * Not suspending. handleItemEvent calls it in the same IO coroutine right after loadItems, so
     * it runs only once loadItems has returned.
     */
    fun logEvent(event: TrackingEvent) {
        landingRepository.sendBrazeCartEvent(event)
    }

    suspend fun loadItems(event: AnalyticsEvent) {
        landingRepository.sendBrazeProductEvent(event)
    }

    suspend fun trackItemView(event: ViewMerchandisingCampaignLandingFirebaseEvent) {
        landingRepository.sendSuspendingPromoEvent(event)
    }

    suspend fun trackItemPrice(event: ViewRetailCategoryAnalyticsEvent) {
        landingRepository.dispatchAnalyticsEvent(event)
    }

    /**
     * Called from onCreateView before setContent, so the tracker already has the store id when any
     * composable callback reports an event.
     */
    fun setStoreId(storeId: Int?) {
        landingRepository.setRestaurantId(storeId)
    }

    private fun handleListEvent(
        storeId: Int?,
        source: String?,
        searchTerm: String?,
        searchIndex: Int?,
        bannerUUID: String?,
        action: UiEvent.OnSeeAllNavigation
    ) {
        // Maps the see-all event onto trackAndNavigate. eventName becomes landingSource, targetUrl
        // the sublist type, title the swimlane title, campaignType the component type and targetId
        // the sublist reference.
        val event = action.event
        trackAndNavigate(
            storeId = storeId,
            source = source,
            searchTerm = searchTerm,
            searchIndex = searchIndex,
            landingSource = event.eventName,
            sublistType = event.targetUrl,
            swimlaneTitle = event.title,
            componentType = event.campaignType,
            targetRef = event.targetId,
            bannerUuid = bannerUUID
        )
    }

    /**
     * Starts the analytics coroutines and then navigates at once. The launched work runs on its
     * own, so navigation never waits for tracking to finish.
     */
    private fun trackAndNavigate(
        storeId: Int?,
        source: String?,
        searchTerm: String?,
        searchIndex: Int?,
        landingSource: String?,
        sublistType: String?,
        swimlaneTitle: String?,
        componentType: String?,
        targetRef: String?,
        bannerUuid: String?
    ) {
        // Every call sends the category event. Null strings become empty and a missing store id
        // becomes 0, so the event can always be built.
        lifecycleScope.launch(Dispatchers.IO) {
            trackItemPrice(
                ViewRetailCategoryAnalyticsEvent(
                    source = landingSource.orEmpty(),
                    storeID = storeId ?: 0,
                    title = sublistType.orEmpty().mostImportantLandingName(),
                    type = swimlaneTitle.orEmpty()
                )
            )
        }

        // Campaign views are tracked only for these two sources. For example, the deals swimlane
        // code sends a campaign event when it comes from "browse_landing", but not from
        // "deals_landing", whose list holds only the two campaign codes.
        if (landingSource == "browse_landing") {
            if (componentType == SwimlaneType.DEALS_SWIMLANE.code ||
                componentType == SwimlaneType.CAMPAIGN_BANNER.code ||
                componentType == SwimlaneType.CAMPAIGN_SWIMLANE.code
            ) {
                lifecycleScope.launch(Dispatchers.IO) {
                    trackItemView(
                        ViewMerchandisingCampaignLandingFirebaseEvent(
                            storeId = storeId ?: 0,
                            source = landingSource,
                            type = componentType,
                            campaignName = swimlaneTitle.orEmpty()
                        )
                    )
                }
            }
        } else if (landingSource == "deals_landing") {
            // In this branch swimlaneTitle is passed without orEmpty, so a null title reaches the
            // event as null.
            if (componentType == SwimlaneType.CAMPAIGN_BANNER.code || componentType == SwimlaneType.CAMPAIGN_SWIMLANE.code) {
                lifecycleScope.launch(Dispatchers.IO) {
                    trackItemView(
                        ViewMerchandisingCampaignLandingFirebaseEvent(
                            storeId = storeId ?: 0,
                            source = landingSource,
                            type = componentType,
                            campaignName = swimlaneTitle
                        )
                    )
                }
            }
        }

        // Uses the same enter and pop-exit animations as the search navigation in
        // handleScreenEvent.
        val options =
            NavOptions.Builder()
                .setEnterAnim(R.anim.nav_in).setPopExitAnim(R.anim.nav_out)
                .build()
        val bundle = Bundle().apply {
            // The restaurant id comes from this fragment's own arguments, not from the storeId
            // parameter. It is 0 when the key is missing or there are no arguments.
            putInt("restaurant_id", arguments?.getInt("restaurant_id") ?: 0)
            putString("banner_uuid", bannerUuid)
            putString("key_retail_sublist_ref", targetRef)
            putString("key_retail_sublist_type", sublistType)
            putString("source", source)
            putString("search_term", searchTerm)
            // item_index is written only for a non-null index. The receiving fragment's
            // onCreateView reads it with getInt, so a missing key arrives there as 0 whenever
            // arguments exist.
            searchIndex?.let { putInt("item_index", it) }
            putString("swimlane_title", swimlaneTitle)
        }
        LandingNavigator.navigateToDestination(
            R.id.retail_landing_v3_dest,
            bundle,
            options = options,
            extras = null
        )
    }

    /**
     * Owns four pieces of remembered state shared by the two composables. searchText picks the
     * item for the bottom sheet, bannerState sets its event source, loadingState its visibility,
     * and showFilter is passed to RetailScreen as reloadData.
     */
    @Composable
    private fun LandingScreenContent(
        searchArg: String?,
        fragment: RetailLandingListFragment,
        restaurantId: Int?,
        bannerUUID: String?,
        view: ComposeView,
        searchTerm: String?,
        searchIndex: Int?,
        source: String?,
        objectFragment: RetailLandingListFragment,
        useSearch: Boolean
    ) {
        val searchText = remember { mutableStateOf<String?>(null) }
        // Keyed on searchArg, so the effect runs once per distinct argument. The item id reaches
        // the bottom sheet only after a 500 millisecond post through postDelayedIfAdded.
        if (searchArg != null) LaunchedEffect(searchArg) {
            fragment.postDelayedIfAdded(
                delayMillis = 500
            ) {
                setSearchText(searchText, searchArg)
            }
        }
        val bannerState = remember { mutableStateOf<String?>(null) }
        // Starts from the use_search argument. Because isLoading reads the value during
        // composition, the bottom sheet's isVisible follows later changes, such as a product click
        // setting it to false.
        val loadingState = remember { mutableStateOf(useSearch) }
        // Nothing in this class sets showFilter back to false. The clear-cart callbacks and
        // onRefreshLandingEvent only ever set it to true.
        val showFilter = remember { mutableStateOf(false) }
        RetailProductDetailBottomSheet(
            isVisible = isLoading(loadingState),
            itemIndex = restaurantId ?: 0,
            sourceScreen = bannerUUID,
            showBottomSheetForItemID = searchText,
            eventSource = bannerState,
            clearCartDialogEvent = { model -> handleDealClick(fragment, showFilter, model) },
            onExpiredCartDialogEvent = { model -> handleItemSelected(fragment, model) },
            onRefreshLandingEvent = { showFilterSheet(showFilter) },
            onLogAnalyticalEvent = { event ->
                handleLandingEvent(
                    fragment, view, restaurantId, searchTerm, searchIndex, source, event
                )
            }
        )

        // Read again from the arguments rather than reusing restaurantId. Both come from the same
        // key, and onCreateView never removes restaurant_id.
        val storeId = fragment.arguments?.getInt("restaurant_id")

        RetailScreen(
            storeId = storeId,
            parentFragment = objectFragment,
            reloadData = showFilter,
            onLogAnalyticalEvent = { event ->
                handleItemEvent(
                    fragment, restaurantId, source, searchIndex, event
                )
            },
            clearCartDialogEvent = { model -> handleProductClick(fragment, showFilter, model) },
            onExpiredCartDialogEvent = { model -> handleSwimlaneSelection(fragment, model) },
            onNavigationEvent = { event ->
                handleScreenEvent(
                    fragment,
                    restaurantId,
                    source,
                    bannerUUID,
                    searchIndex,
                    searchTerm,
                    searchText,
                    bannerState,
                    loadingState,
                    event
                )
            }
        )
    }

    private fun setSearchText(state: MutableState<String?>, value: String) {
        state.value = value
    }

    /**
     * Tracks with the ComposeView's context and replaces a missing restaurant id with 0.
     */
    private fun handleLandingEvent(
        fragment: RetailLandingListFragment,
        view: ComposeView,
        restaurantId: Int?,
        searchTerm: String?,
        searchIndex: Int?,
        source: String?,
        it: LogEvent
    ) {
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            fragment.loadLandingItems(
                context = view.context, restaurantId ?: 0,
                searchTerm = searchTerm, searchIndex = searchIndex, landingSource = source, it
            )
        }
    }

    private fun handleItemEvent(
        fragment: RetailLandingListFragment,
        restaurantId: Int?,
        source: String?,
        searchIndex: Int?,
        it: LogEvent
    ) {
        // Only add-to-cart log events are tracked here; every other LogEvent from RetailScreen is
        // ignored.
        if (it is LogEvent.LogAddToCart) {
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                // The store id falls back from the cart's restaurant, to restaurantId, to 0. For
                // example, a cart without a restaurant and a restaurantId of 42 reports 42. The
                // swimlane title fills both inStoreSource and itemListName.
                fragment.loadItems(
                    AnalyticsEvent.ProductListing(
                        storeId = it.cart.restaurant?.id ?: restaurantId ?: 0,
                        source = source,
                        inStoreSource = it.swimlaneTitle,
                        itemId = it.itemID,
                        variantId = it.variantID,
                        itemName = it.itemName,
                        itemListName = it.swimlaneTitle,
                        itemPrice = it.itemPrice,
                        onPromo = it.onPromo,
                        totalPrice = it.totalPrice,
                        quantity = it.quantity,
                        index = it.index
                    )
                )

                // Sends the same field values as the AnalyticsEvent above, this time as a
                // TrackingEvent through logEvent.
                fragment.logEvent(
                    TrackingEvent.ProductListing(
                        storeId = it.cart.restaurant?.id ?: restaurantId ?: 0,
                        source = source,
                        inStoreSource = it.swimlaneTitle,
                        itemId = it.itemID,
                        variantId = it.variantID,
                        itemName = it.itemName,
                        itemListName = it.swimlaneTitle,
                        itemPrice = it.itemPrice,
                        onPromo = it.onPromo,
                        totalPrice = it.totalPrice,
                        quantity = it.quantity,
                        index = it.index
                    )
                )
            }
        }
    }

    /**
     * After the clear-cart dialog calls back, showFilter becomes true, which RetailScreen receives
     * as reloadData.
     */
    private fun handleProductClick(
        fragment: RetailLandingListFragment,
        showFilter: MutableState<Boolean>,
        it: CartAlertFragment.ClearCartDialogModel
    ) {
        fragment.showClearCartDialog(it) {
            showFilterSheet(showFilter)
        }
    }

    private fun showFilterSheet(state: MutableState<Boolean>) {
        state.value = true
    }

    private fun handleSwimlaneSelection(
        fragment: RetailLandingListFragment,
        it: CartAlertFragment.ExpiredCartDialogModel
    ) {
        fragment.showExpiredCartDialog(it)
    }

    /**
     * Same as handleSwimlaneSelection. This one serves the bottom sheet's expired-cart event,
     * while the other serves RetailScreen's.
     */
    private fun handleItemSelected(
        fragment: RetailLandingListFragment,
        it: CartAlertFragment.ExpiredCartDialogModel
    ) {
        fragment.showExpiredCartDialog(it)
    }

    private fun handleScreenEvent(
        fragment: RetailLandingListFragment,
        restaurantId: Int?,
        source: String?,
        bannerUUID: String?,
        searchIndex: Int?,
        searchTerm: String?,
        searchText: MutableState<String?>,
        bannerState: MutableState<String?>,
        loadingState: MutableState<Boolean>,
        it: UiEvent
    ) {
        when (it) {
            is UiEvent.OnBackPressed -> {
                // Delegates to the activity's back dispatcher. If the fragment has no activity,
                // the safe calls make this a no-op.
                fragment.activity?.onBackPressedDispatcher?.onBackPressed()
            }

            is UiEvent.OnSearchPressed -> {
                val bundle = Bundle().apply {
                    // The search destination receives only the restaurant id, the event's source
                    // and the banner UUID, with the same animations as sublist navigation.
                    putInt("restaurant_id", fragment.arguments?.getInt("restaurant_id") ?: 0)
                    putString("source", it.source)
                    putString("banner_uuid", bannerUUID)
                }
                val options = NavOptions.Builder()
                    .setEnterAnim(R.anim.nav_in)
                    .setPopExitAnim(R.anim.nav_out)
                    .build()

                LandingNavigator.navigateToDestination(
                    R.id.retail_search_v3_dest,
                    bundle,
                    options = options,
                    extras = null
                )
            }

            is UiEvent.OnTabSelected -> {
                // No action
            }

            is UiEvent.OnSeeAllNavigation -> {
                handleListEvent(
                    restaurantId, source, searchTerm, searchIndex, bannerUUID, it
                )
            }

            is UiEvent.OnProductClickedNavigation -> {
                // Turns off the loading flag and hands the clicked product's link and tracking
                // label to the bottom sheet through searchText and bannerState. A null link clears
                // searchText.
                setLoading(loadingState, false)
                searchText.value = it.event.link?.toString()
                bannerState.value = it.event.trackingLabel
            }
        }
    }

    private fun isLoading(state: MutableState<Boolean>): Boolean {
        return state.value
    }

    private fun setLoading(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * Behaves like handleProductClick but for the bottom sheet's clear-cart event. Both end by
     * setting the same showFilter state to true.
     */
    private fun handleDealClick(
        fragment: RetailLandingListFragment,
        dealState: MutableState<Boolean>,
        it: CartAlertFragment.ClearCartDialogModel
    ) {
        fragment.showClearCartDialog(it) {
            showDealSheet(dealState)
        }
    }

    private fun showDealSheet(state: MutableState<Boolean>) {
        state.value = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RetailLandingListBinding.inflate(inflater, container, false)
        // Held back until the first layout of the ComposeView, where the listener below starts it.
        postponeEnterTransition()
        // The container transform takes its duration from an integer resource, uses a transparent
        // scrim, and paints all containers with the theme's colorSurface.
        MaterialContainerTransform().apply {
            duration = resources.getInteger(R.integer.parent_to_child_transition_duration).toLong()
            scrimColor = Color.TRANSPARENT
            setAllContainerColors(requireContext().resolveThemeColor(R.attr.colorSurface))
        }.also { sharedElementEnterTransition = it }

        val searchArg = arguments?.getString("item_id")
        val restaurantId = arguments?.getInt("restaurant_id")
        // A missing use_search means the bottom sheet starts hidden. restaurantId and searchIndex
        // come from getInt, so they are 0 rather than null when arguments exist but the key is
        // missing.
        val useSearch = arguments?.getBoolean("use_search") ?: false
        val source = arguments?.getString("source")
        val searchTerm = arguments?.getString("search_term")
        val searchIndex = arguments?.getInt("item_index")
        val bannerUUID = arguments?.getString("banner_uuid")
        setStoreId(restaurantId)
        val view = binding.composeView
        view.apply {
            // Disposed with the view tree's lifecycle owner, whereas the error view is bound
            // explicitly to viewLifecycleOwner.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The fragment is passed twice: once as fragment for the handlers, and once as
                // objectFragment for RetailScreen's parentFragment.
                LandingScreenContent(
                    searchArg,
                    this@RetailLandingListFragment,
                    restaurantId,
                    bannerUUID,
                    this,
                    searchTerm,
                    searchIndex,
                    source,
                    this@RetailLandingListFragment,
                    useSearch
                )
            }
        }

        // Start the postponed shared element transition after the first layout
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The listener removes itself first, so later layout passes do not start the
                // transition again.
                view.removeOnLayoutChangeListener(this)
                startPostponedEnterTransition()
            }
        })

        // Remove consumed arguments
        arguments?.remove("item_id")
        // item_id and use_search are removed after being captured in local values. The current
        // composition keeps them, while a later onCreateView on this instance starts with no
        // preselected item and the loading flag off.
        arguments?.remove("use_search")

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has assigned binding, which showErrorMessage needs for the error
        // ComposeView.
        consumeArguments()
    }
}
