/*
 * Hosts a store search screen and a product detail bottom sheet in one Compose view, with a
 * floating cart button composed after them. Picking a search result writes the term, product id
 * and position into remembered Compose state. The bottom sheet reads the product id and position
 * from that state, and its add-to-cart logging reads the term and position back when an event
 * fires. Cart dialogs from either screen set one shared flag that the search screen receives as
 * reloadData. Analytics calls run on the IO dispatcher in the fragment's lifecycleScope and all go
 * through the single tracker the fragment holds.
 */
package com.galvevo.food.ui.detail.retail.fragment

import analytics5.CartAnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import com.galvevo.food.ui.detail.retail.fragment.CartAlertFragment
import com.galvevo.food.ui.detail.retail.fragment.CartAlertFragment.ClearCartDialogModel
import com.galvevo.food.ui.detail.retail.fragment.CartAlertFragment.ExpiredCartDialogModel
import com.galvevo.food.R
import databinding.FragmentRetailStoreSearchBinding
import app.ui.retail.FloatingCartButtonContainer
import app.listing.LogEvent
import analytics11.AnalyticsEvent
import app.retail.layout.RetailProductDetailBottomSheet
import app.analytics9.TrackingEvent
import ui.retail.storesearch.RetailStoreSearchScreen
import theme2.AppTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class RetailStoreSearchFragment : RetailStoreSearchBaseFragment() {
    /**
     * One tracker instance serves performSearch and both Braze send methods, so every analytics
     * path of this fragment goes through it.
     */
    private val searchDelegate = CartAnalyticsTracker()
    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    private lateinit var binding: FragmentRetailStoreSearchBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            FragmentRetailStoreSearchBinding.inflate(inflater, container, false).apply {
                // Ties the binding to the view lifecycle rather than the fragment's, which
                // outlives its view.
                lifecycleOwner = viewLifecycleOwner
            }
        // The enter transition waits at most 300 ms before it starts anyway.
        postponeEnterTransition(300L, TimeUnit.MILLISECONDS)
        binding.composeView.apply {
            // Disposes the composition with the view tree's lifecycle owner, so a recreated view
            // gets fresh state.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Inside apply, this is the ComposeView; it is passed so the sheet's logging callback
            // can take its context.
            setContent { composeSearchScreen(this, this@RetailStoreSearchFragment) }
        }
        return binding.root
    }

    // The search screen and its product sheet are only shown when the fragment has arguments;
    // the floating cart button is always shown.
    @Composable
    private fun composeSearchScreen(view: ComposeView, fragment: RetailStoreSearchFragment) {
        // Read outside the let, so it is null both when there are no arguments and when the key is
        // missing.
        val androidUUID = arguments?.getString("banner_uuid")
        arguments?.let { args ->
            val restaurantId = args.getInt("restaurant_id")
            // These states live in this composition, so they survive recomposition but are lost
            // when the view is recreated.
            val termState = remember { mutableStateOf("") }
            val productIdState = remember { mutableStateOf<String?>(null) }
            val indexState = remember { mutableStateOf<Int?>(null) }
            val showSheetState = remember { mutableStateOf(false) }
            // Reading through the delegate makes the sheet recompose whenever a new position is
            // chosen.
            val itemIndex by indexState
            // Keyed on the fragment so the lambda is rebuilt only if the fragment instance
            // changes.
            val clearCart = remember(fragment) {
                { model: ClearCartDialogModel -> fragment.onSearchEvent(showSheetState, model) }
            }
            val expiredCart = remember(fragment) {
                { model: ExpiredCartDialogModel -> fragment.onSelection(model) }
            }
            // No keys: the lambda keeps the state and fragment captured on first composition.
            val dismissCart = remember { { fragment.onRequest(showSheetState) } }
            // termState and indexState are read when the event fires, so the latest selection is
            // reported, not the one at composition time.
            val logEvent = remember(fragment, view, restaurantId) {
                { event: LogEvent ->
                    fragment.onSearch(view, restaurantId, termState, indexState, event)
                }
            }
            // The store id goes in as itemIndex and the banner uuid as sourceScreen; the sheet
            // takes which product to show from productIdState.
            RetailProductDetailBottomSheet(
                isVisible = true,
                itemIndex = restaurantId,
                sourceScreen = androidUUID,
                showBottomSheetForItemID = productIdState,
                offerIndex = itemIndex,
                clearCartDialogEvent = clearCart,
                onExpiredCartDialogEvent = expiredCart,
                onRefreshLandingEvent = dismissCart,
                onLogAnalyticalEvent = logEvent,
            )
            // The source argument is handed to the search screen as its query; null if absent.
            val storeSlug = arguments?.getString("source")
            // For term "milk", product "p1" at position 3, this sets the three states so the sheet
            // receives that product with offerIndex 3.
            val searchItem = remember {
                { term: String, product: String, retailGroup: String, position: Int ->
                    fragment.onItemSelection(
                        termState,
                        productIdState,
                        indexState,
                        term,
                        product,
                        retailGroup,
                        position
                    )
                }
            }
            // Routes to the same expired-cart dialog as the sheet's handler.
            val onItemClick = remember(fragment) {
                { model: ExpiredCartDialogModel -> fragment.onItemSelect(model) }
            }
            val onClearCart = remember(fragment) {
                { request: ClearCartDialogModel -> fragment.onEvent(showSheetState, request) }
            }
            // Keyed on restaurantId so the fallback store id in onItem stays current.
            val onEvent = remember(fragment, restaurantId) {
                { event: LogEvent -> fragment.onItem(restaurantId, event) }
            }
            // Back press is forwarded to the activity's dispatcher.
            val onBack = remember(fragment) { { fragment.onEvent() } }
            RetailStoreSearchScreen(
                shopId = restaurantId,
                query = storeSlug,
                reloadData = showSheetState,
                onItemClicked = searchItem,
                onExpiredCartDialogEvent = onItemClick,
                clearCartDialogEvent = onClearCart,
                onLogAnalyticalEvent = onEvent,
                onBackPressed = onBack
            )
        }
        // Only the cart button is inside AppTheme; the search screen and sheet are composed
        // outside it.
        AppTheme {
            composeContent(fragment)
        }
    }

    @Composable
    private fun composeContent(fragment: RetailStoreSearchFragment) {
        FloatingCartButtonContainer(fragment)
    }

    private fun onSearch(
        view: ComposeView,
        restaurantId: Int,
        termState: MutableState<String>,
        indexState: MutableState<Int?>,
        event: LogEvent
    ) {
        // getString and the tracking call both run inside the IO coroutine; destroying the
        // fragment cancels it.
        lifecycleScope.launch(Dispatchers.IO) {
            performSearch(
                context = view.context,
                storeID = restaurantId,
                searchTermKey = getString(R.string.referrer_store_search),
                searchTerm = termState.value,
                searchIndex = indexState.value,
                event = event
            )
        }
    }

    /**
     * The dialog's callback sets the reload flag; onEvent with the same parameters does the same
     * thing for the search screen.
     */
    private fun onSearchEvent(
        showSheetState: MutableState<Boolean>,
        request: ClearCartDialogModel
    ) {
        showClearCartDialog(request) { onRequest(showSheetState) }
    }

    /**
     * Sets the flag that the search screen receives as reloadData.
     */
    private fun onRequest(showSheetState: MutableState<Boolean>) {
        showSheetState.value = true
    }

    private fun onItemSelection(
        termState: MutableState<String>,
        productIdState: MutableState<String?>,
        indexState: MutableState<Int?>,
        term: String,
        product: String,
        retailGroup: String,
        position: Int
    ) {
        // Term and position are set along with the product id, so the sheet's later analytics see
        // the matching search context.
        termState.value = term
        productIdState.value = product
        indexState.value = position
    }

    private fun onSelection(request: ExpiredCartDialogModel) {
        showExpiredCartDialog(request)
    }

    private fun onItemSelect(model: ExpiredCartDialogModel) {
        showExpiredCartDialog(model)
    }

    private fun onEvent(
        showSheetState: MutableState<Boolean>,
        request: ClearCartDialogModel
    ) {
        showClearCartDialog(request) { onRequest(showSheetState) }
    }

    // Reports an add-to-cart from the search results, falling back to the
    // fragment's store id when the cart has no restaurant id.
    private fun onItem(restaurantId: Int, event: LogEvent) {
        // Any LogEvent other than an add-to-cart is dropped here.
        if (event !is LogEvent.LogAddToCart) return
        lifecycleScope.launch(Dispatchers.IO) {
            // The same fields are sent twice, once as an AnalyticsEvent and once as a
            // TrackingEvent, in that order.
            sendBrazeProductEvent(
                AnalyticsEvent.StoreSearchPLP(
                    storeId = event.cart.restaurant?.id ?: restaurantId,
                    itemId = event.itemID,
                    variantId = event.variantID,
                    itemName = event.itemName,
                    itemPrice = event.itemPrice,
                    onPromo = event.onPromo,
                    totalPrice = event.totalPrice,
                    quantity = event.quantity,
                    searchTerm = event.searchTerm,
                    index = event.index
                )
            )
            // Not a suspend call, but it still runs on the IO coroutine after the product event
            // finishes.
            sendBrazeCartEvent(
                TrackingEvent.StoreSearch(
                    storeId = event.cart.restaurant?.id ?: restaurantId,
                    itemId = event.itemID,
                    variantId = event.variantID,
                    itemName = event.itemName,
                    itemPrice = event.itemPrice,
                    onPromo = event.onPromo,
                    totalPrice = event.totalPrice,
                    quantity = event.quantity,
                    searchTerm = event.searchTerm,
                    index = event.index
                )
            )
        }
    }

    private fun onEvent() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * The referrer string is passed as restaurantSourceFirebase, the search term as
     * restaurantSource and the position as itemPosition; term and position may be null.
     */
    suspend fun performSearch(
        context: Context,
        storeID: Int,
        searchTermKey: String,
        searchTerm: String?,
        searchIndex: Int?,
        event: LogEvent
    ) {
        searchDelegate.trackRetailAddToCart(
            context = context,
            restaurantID = storeID,
            restaurantSourceFirebase = searchTermKey,
            restaurantSource = searchTerm,
            itemPosition = searchIndex,
            logAddToCart = event
        )
    }

    /**
     * Suspends for as long as the tracker's own send does.
     */
    suspend fun sendBrazeProductEvent(event: AnalyticsEvent) {
        searchDelegate.sendBrazeProductEvent(event)
    }

    fun sendBrazeCartEvent(event: TrackingEvent) {
        searchDelegate.sendBrazeCartEvent(event)
    }
}
