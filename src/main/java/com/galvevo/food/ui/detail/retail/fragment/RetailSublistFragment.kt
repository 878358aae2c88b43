/*
 * Shows one store's retail product sublist in Compose, together with a product-detail bottom sheet
 * and a floating cart button, and turns their events into navigation, cart dialogs and analytics.
 * The fragment arguments are read during composition and passed as plain values into the
 * callbacks. Three remembered states link the list and the sheet: a product click fills the
 * sheet's item and label states, and a dismissed clear-cart dialog sets the reload flag the list
 * receives. Analytics work runs in lifecycleScope coroutines on Dispatchers.Default and reaches
 * the CartAnalyticsTracker field through four small forwarding methods. onCreateView must run
 * first, because it creates the binding and postpones the enter transition until the first layout.
 */
package com.galvevo.food.ui.detail.retail.fragment

import analytics11.AnalyticsEvent
import analytics11.ViewRetailCategoryAnalyticsEvent
import analytics5.CartAnalyticsTracker
import analytics5.DeepLinks
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import app.analytics9.TrackingEvent
import app.listing.LogEvent
import app.listing.UiEvent
import app.navigation.LandingNavigator
import app.retail.layout.RetailProductDetailBottomSheet
import app.ui2.resolveThemeColor
import com.galvevo.food.ui.detail.retail.fragment.CartAlertFragment
import app.ui.retail.FloatingCartButtonContainer
import com.google.android.material.transition.MaterialContainerTransform
import com.galvevo.food.R
import databinding.FragmentRetailSublistBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retail.productgrid.RetailSublistScreen
import theme2.AppTheme

class RetailSublistFragment : RetailSublistBaseFragment() {

    /**
     * Assigned only in onCreateView, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentRetailSublistBinding
    /**
     * A new tracker is built with each fragment instance, so a recreated fragment gets a fresh
     * one.
     */
    private val viewModel = CartAnalyticsTracker()

    @Composable
    private fun buildContent(view: ComposeView) {
        // When arguments is null the store id becomes -1, but when a bundle lacks the key,
        // Bundle.getInt gives 0. itemIndex is null only when arguments is null; otherwise it is 0
        // when unset.
        val restaurantId = arguments?.getInt("restaurant_id") ?: -1
        val source = arguments?.getString("source")
        val searchTerm = arguments?.getString("search_term")
        val itemIndex = arguments?.getInt("item_index")
        val bannerUuid = arguments?.getString("banner_uuid")
        // Starts null and is set by handleEvent on a product click; the sheet receives it as
        // showBottomSheetForItemID.
        val itemName = remember {
            mutableStateOf<String?>(null)
        }
        val itemDescription = remember {
            mutableStateOf<String?>(null)
        }
        // Passed to the list as reloadData and set true when a clear-cart dialog is dismissed or
        // when the sheet raises a refresh event.
        val clearCartDialogShowing = remember {
            mutableStateOf(false)
        }
        // Sheet events go through handleItemAction, handleSelection and trackEvent, while the list
        // below uses onSelectItem, selectOption and onRetailEvent; both routes open the same kinds
        // of dialog.
        RetailProductDetailBottomSheet(
            itemIndex = restaurantId,
            sourceScreen = bannerUuid,
            showBottomSheetForItemID = itemName,
            eventSource = itemDescription,
            clearCartDialogEvent = { event -> handleItemAction(setClearCartDialogShowing = { clearCartDialogShowing.value = it }, clearCartDialogModel = event) },
            onExpiredCartDialogEvent = { context -> handleSelection(context) },
            onRefreshLandingEvent = { clearCartDialogShowing.value = true },
            onLogAnalyticalEvent = { event -> trackEvent(view = view, restaurantID = restaurantId, searchTerm = searchTerm, searchIndex = itemIndex, source = source, event = event) },
        )

        // These keys match what handleEvent writes for OnSeeAllNavigation, where the ref holds the
        // swimlane's targetId and the type holds its targetUrl; a missing title becomes "".
        val key = arguments?.getString("key_retail_sublist_ref")
        val type = arguments?.getString("key_retail_sublist_type")
        val swimlaneTitle = arguments?.getString("swimlane_title") ?: ""
        RetailSublistScreen(
            storeId = restaurantId,
            categoryId = bannerUuid,
            parentId = key,
            layout = type,
            title = swimlaneTitle,
            reloadData = clearCartDialogShowing,
            onExpiredCartDialogEvent = { selectOption(option = it) },
            clearCartDialogEvent = { onSelectItem(setClearCartDialogShowing = { clearCartDialogShowing.value = it }, clearCartDialogModel = it) },
            onLogAnalyticalEvent = { onRetailEvent(restaurantId = restaurantId, source = source, index = itemIndex, event = it) },
            onNavigationEvent = { event -> handleEvent(setItemName = { itemName.value = it }, setItemDescription = { itemDescription.value = it }, restaurantId = restaurantId, source = source, searchTerm = searchTerm, itemIndex = itemIndex, event = event) },
        )

        // Only the cart button is wrapped in AppTheme, and it gets this fragment as its parent.
        AppTheme {
            FloatingCartButtonContainer(
                parentFragment = this@RetailSublistFragment,
            )
        }
    }

    /**
     * Handles list UI events: back goes to the activity's dispatcher, a product click fills the
     * two sheet states, search and see-all navigate through LandingNavigator, and tab selection
     * does nothing.
     */
    private fun handleEvent(setItemName: (String?) -> Unit, setItemDescription: (String?) -> Unit, restaurantId: Int, source: String?, searchTerm: String?, itemIndex: Int?, event: UiEvent) {
        when (event) {
            is UiEvent.OnBackPressed -> activity?.onBackPressedDispatcher?.onBackPressed()

            is UiEvent.OnProductClickedNavigation -> {
                // A null link leaves the sheet item null.
                setItemName(event.event.link?.toString())
                setItemDescription(event.event.trackingLabel)
            }

            is UiEvent.OnSearchPressed -> {
                val bundle = Bundle().apply {
                    // Uses 0 as the fallback here, where buildContent uses -1 when arguments is
                    // null.
                    putInt("restaurant_id", arguments?.getInt("restaurant_id") ?: 0)
                    putString("source", event.source)
                }
                LandingNavigator.navigate(
                    destinationId = R.id.action_detail_to_search,
                    destinationBundle = bundle,
                    options = NavOptions.Builder()
                        .setEnterAnim(R.anim.fragment_open_enter)
                        .setPopExitAnim(R.anim.fragment_close_exit)
                        .build()
                )
            }
            is UiEvent.OnTabSelected -> {}

            is UiEvent.OnSeeAllNavigation -> {
                // Handle navigation to swimlane details
                lifecycleScope.launch(Dispatchers.Default) {
                    // The analytics coroutine runs off the main thread, so the navigation below
                    // goes ahead without waiting for it.
                    val swimlane = event.event
                    val eventSource = swimlane.source ?: ""
                    // The event's title is derived from the target URL and its type from the
                    // swimlane title; for example, a null targetUrl passes "" to landingViewKey,
                    // and a null title gives type "".
                    val title = DeepLinks.landingViewKey(swimlane.targetUrl.orEmpty())
                    val type = swimlane.title.orEmpty()
                    val trackingEvent = analytics11.ViewRetailCategoryAnalyticsEvent(
                        source = eventSource,
                        title = title,
                        storeID = restaurantId,
                        type = type,
                    )
                    submitSublist(trackingEvent)
                }
                val swimlane = event.event
                val bundle = Bundle().apply {
                    putInt("restaurant_id", arguments?.getInt("restaurant_id") ?: 0)
                    putString("key_retail_sublist_ref", swimlane.targetId)
                    putString("key_retail_sublist_type", swimlane.targetUrl)
                    putString("source", source)
                    putString("swimlane_title", swimlane.title)
                    putString("search_term", searchTerm)
                    // Skipped when null; a reader calling Bundle.getInt on the missing key gets 0.
                    itemIndex?.let { putInt("item_index", it) }
                }
                LandingNavigator.navigate(
                    destinationId = R.id.action_swimlane_details_to_view_all,
                    destinationBundle = bundle,
                    options = NavOptions.Builder()
                        .setEnterAnim(R.anim.fragment_open_enter)
                        .setPopExitAnim(R.anim.fragment_close_exit)
                        .build()
                )
            }
        }
    }

    /**
     * Only add-to-cart events are tracked, and other LogEvent types are dropped. Two events are
     * built from the same fields and sent one after the other in a single background coroutine.
     */
    private fun onRetailEvent(restaurantId: Int, source: String?, index: Int?, event: LogEvent) {
        when (event) {
            is LogEvent.LogAddToCart -> {
                lifecycleScope.launch(Dispatchers.Default) {
                    val title = event.swimlaneTitle
                    // Takes the store id from the event's cart when one is there; a cart with no
                    // restaurant falls back to the fragment's restaurantId.
                    val storeId = event.cart.restaurant?.id ?: restaurantId
                    // This event takes its list name from the swimlane_title argument and its
                    // index from the event itself.
                    val analyticsEvent = AnalyticsEvent.ProductListing(
                        storeId = storeId,
                        source = source,
                        inStoreSource = title,
                        itemId = event.itemID,
                        variantId = event.variantID,
                        itemName = event.itemName,
                        itemListName = arguments?.getString("swimlane_title"),
                        itemPrice = event.itemPrice,
                        onPromo = event.onPromo,
                        totalPrice = event.totalPrice,
                        quantity = event.quantity,
                        index = event.index
                        )
                    sendSublistRequest(analyticsEvent)
                    // Unlike the event above, this one uses the event's swimlaneTitle as the list
                    // name and the index read from the fragment arguments.
                    val trackingEvent = TrackingEvent.ProductListing(
                        storeId = storeId,
                        source = source,
                        inStoreSource = title,
                        itemId = event.itemID,
                        variantId = event.variantID,
                        itemName = event.itemName,
                        itemListName = title,
                        itemPrice = event.itemPrice,
                        onPromo = event.onPromo,
                        totalPrice = event.totalPrice,
                        quantity = event.quantity,
                        index = index
                    )
                    dispatchRetailEvent(trackingEvent)
                }
            }

            else -> {}
        }
    }

    /**
     * Opens the clear-cart dialog for a sheet event; dismissing it sets the reload flag to true.
     */
    private fun handleItemAction(setClearCartDialogShowing: (Boolean) -> Unit, clearCartDialogModel: ClearCartDialogModel) {
        showClearCartDialog(data = clearCartDialogModel, onDismiss = { setClearCartDialogShowing(true) })
    }

    /**
     * Opens the expired-cart dialog for a sheet event.
     */
    private fun handleSelection(context: ExpiredCartDialogModel) {
        showExpiredCartDialog(context)
    }

    /**
     * Launched in lifecycleScope on Dispatchers.Default, so the work is cancelled when the
     * fragment's lifecycle is destroyed. The view's context is captured for the tracker.
     */
    private fun trackEvent(view: ComposeView, restaurantID: Int, searchTerm: String?, searchIndex: Int?, source: String?, event: LogEvent) {
        lifecycleScope.launch(Dispatchers.Default) {
            loadRetail(
                context = view.context,
                storeID = restaurantID,
                searchTerm = searchTerm,
                searchIndex = searchIndex,
                source = source,
                event = event,
            )
        }
    }

    /**
     * Opens the expired-cart dialog for a list event.
     */
    private fun selectOption(option: ExpiredCartDialogModel) {
        showExpiredCartDialog(option)
    }

    /**
     * Opens the clear-cart dialog for a list event; dismissing it sets the reload flag to true,
     * the same as for sheet events.
     */
    private fun onSelectItem(setClearCartDialogShowing: (Boolean) -> Unit, clearCartDialogModel: ClearCartDialogModel) {
        showClearCartDialog(data = clearCartDialogModel, onDismiss = { setClearCartDialogShowing(true) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRetailSublistBinding.inflate(inflater, container, false)
        // Holds the enter transition until the layout listener below starts it; if the view is
        // never laid out, the transition stays postponed.
        postponeEnterTransition()
        // Container transform for the shared element, with its duration taken from a resource, a
        // transparent scrim, and every container color set to the theme's colorSurface.
        val transform = MaterialContainerTransform().apply {
            duration = resources.getInteger(R.integer.pushpad_fade_duration_default).toLong()
            scrimColor = Color.TRANSPARENT
            setAllContainerColors(requireContext().resolveThemeColor(R.attr.colorSurface))
        }
        sharedElementEnterTransition = transform
        val view = binding.composeView
        // Disposes the composition when the view tree's lifecycle is destroyed, which ties it to
        // the fragment's view and not to the fragment itself.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            buildContent(view)
        }

        // Start the transition once all views have been laid out
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removes itself first, so the postponed transition starts only on the first
                // layout pass.
                v?.removeOnLayoutChangeListener(this)
                startPostponedEnterTransition()
            }
        })

        return binding.root
    }

    /**
     * Forwards sheet analytics to the tracker; it is called from trackEvent's background
     * coroutine.
     */
    suspend fun loadRetail(
        context: Context,
        storeID: Int,
        searchTerm: String?,
        searchIndex: Int?,
        source: String?,
        event: LogEvent,
    ) {
        viewModel.trackAddToCart(
            context,
            storeID,
            searchTerm,
            searchIndex,
            source,
            event
        )
    }

    /**
     * Not a suspend function, but it is called only from onRetailEvent's background coroutine,
     * after sendSublistRequest.
     */
    fun dispatchRetailEvent(event: TrackingEvent) {
        viewModel.sendBrazeCartEvent(event = event)
    }

    /**
     * Sends the listing event to the tracker before dispatchRetailEvent runs in the same
     * coroutine.
     */
    suspend fun sendSublistRequest(event: AnalyticsEvent) {
        viewModel.sendBrazeProductEvent(event = event)
    }

    /**
     * Sends the see-all category event built in handleEvent to the tracker.
     */
    suspend fun submitSublist(event: ViewRetailCategoryAnalyticsEvent) {
        viewModel.dispatchAnalyticsEvent(
            event
        )
    }
}
