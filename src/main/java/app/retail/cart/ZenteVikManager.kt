/*
 * Holds the retail cart for the store screens and sends cart changes through the cart use cases.
 * Quantity steps from product tiles go into pendingQuantities, and the debouncer later sends them
 * as one batch. The batch is added to the current cart if it has a uuid, or otherwise creates a
 * new cart. Every create or add result passes through onRequestResult, which stores it in
 * cartUpdateResult and hands it to the callbacks set by observeCartState. The current cart is read
 * back from the stored result, so an error result makes the next batch create a new cart. The
 * debouncer and the create href arrive asynchronously from remote config, so sends made before
 * they arrive either wait or fail.
 */
package app.retail.cart

import address.domain.GetSessionFlow
import android.content.Context
import androidx.core.util.Consumer
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.cart2.AddItemUseCase
import app.cart2.AddItemsUseCase
import app.cart2.ClearZenteVikUseCase
import app.cart2.CreateCartUseCase
import app.cart2.DeleteCartItemUseCase
import app.cart2.RemoveCartItemUseCase
import app.cart2.SyncCartUseCase
import app.fetch.FetchState
import app.listing.LogEvent
import app.productdetail.LandingViewEvent
import app.remoteconfig.ConfigFlowProvider
import app.remoteconfig.TimeoutFlow
import app.ui2.DebounceHandle
import app.ui2.createDebouncer
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.restaurant_cart.CartItemDTO
import com.galvevo.domain.model.restaurant_cart.RestaurantCartDTO
import com.galvevo.domain.model.retail.CreateCartRequestDTO
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.ui.detail.retail.fragment.CartAlertFragment
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import orderstatus.HttpMethod

/**
 * The retail cart shared by the store screens. It keeps the last cart result and the cart's
 * items, sends cart requests through the cart use cases, and collects quantity steps from product
 * tiles to send them together after the remote-config debounce delay.
 */
class ZenteVikManager(
    private val createCartUseCase: CreateCartUseCase,
    deleteCartItemUseCase: DeleteCartItemUseCase,
    private val addItemUseCase: AddItemUseCase,
    private val addItemsUseCase: AddItemsUseCase,
    private val syncCartUseCase: SyncCartUseCase,
    removeCartItemUseCase: RemoveCartItemUseCase,
    private val clearZenteVikUseCase: ClearZenteVikUseCase,
    timeoutFlow: TimeoutFlow,
    configFlowProvider: ConfigFlowProvider,
    getSessionFlow: GetSessionFlow,
) : CartDelegate {

    /**
     * SupervisorJob keeps one failed request from cancelling the collectors and the other
     * requests, and Main means the collectors run on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * The address is read from this flow's current value whenever a cart is created.
     */
    private val sessionFlow = getSessionFlow.sessionFlow()

    override val selectedAddressLiveData: LiveData<AddressDTO?> = sessionFlow.asLiveData()

    /**
     * currentCart reads the cart only from a Fetched result, so an Error stored here makes
     * hasActiveCart false.
     */
    private var cartUpdateResult: FetchState? = null

    /**
     * Changed only by updateLocalCart, setCartItems and clearZenteVikState; add results do not
     * touch it.
     */
    private var cartItems: List<CartItemDTO> = emptyList()

    // Quantity steps not sent yet: offer id to the quantity the tile now shows.
    private val pendingQuantities = LinkedHashMap<Int, Int>()

    // Created once the debounce delay arrives from remote config.
    private var apiDebouncer: DebounceHandle? = null

    // The remote-config href a new cart is created at.
    private var createCartHref: String? = null

    /**
     * Each of these stays null until observeCartState runs, and results arriving before then are
     * stored but reach no screen.
     */
    private var onCartChanged: (() -> Unit)? = null
    private var onCartSynced: (() -> Unit)? = null
    private var onCartResult: ((Boolean, FetchState, (RestaurantCartDTO) -> Unit, Consumer<String?>?) -> Unit)? = null

    /**
     * Both collectors run for as long as the scope lives.
     */
    init {
        scope.launch {
            timeoutFlow.timeoutFlow().collect { delayMillis ->
                // Without a configured delay (remote config unavailable) the steps go at once.
                if (apiDebouncer == null) {
                    // Only the first emission builds the debouncer; later delay values are
                    // ignored.
                    apiDebouncer = scope.createDebouncer(delayMillis ?: 0L, scope)
                    // The store screens publish their tabs only once this is known.
                    onCartChanged?.invoke()
                }
            }
        }
        scope.launch {
            // Each emission replaces the href, so the latest value is used.
            configFlowProvider.createFlow().collect { href -> createCartHref = href }
        }
    }

    /**
     * Only one set of callbacks is held, so a second call replaces the first.
     */
    override fun observeCartState(
        onCartChanged: () -> Unit,
        onCartSynced: () -> Unit,
        onCartResult: (Boolean, FetchState, (RestaurantCartDTO) -> Unit, Consumer<String?>?) -> Unit,
    ) {
        this.onCartChanged = onCartChanged
        this.onCartSynced = onCartSynced
        this.onCartResult = onCartResult
    }

    override fun getCartUpdateResult(): FetchState? = cartUpdateResult

    override fun setCartUpdateResult(result: FetchState?) {
        cartUpdateResult = result
        onCartChanged?.invoke()
    }

    /**
     * With no debouncer yet this reports not busy.
     */
    override fun isApiDebouncerBusy(): Boolean = apiDebouncer?.hasActiveJobs == true

    override fun hasApiDebouncer(): Boolean = apiDebouncer != null

    override fun hasActiveCart(): Boolean = currentCart()?.uuid != null

    override fun isSignedIn(): Boolean = hasApiDebouncer()

    /**
     * Stores the cart's items and the fetched result together, so quantities and the current cart
     * agree.
     */
    override fun updateLocalCart(cart: RestaurantCartDTO) {
        cartItems = cart.items
        setCartUpdateResult(FetchState.Fetched(cart))
        // The app's cart (the cart button, the next add's cart and shop checks) follows it, on the main thread.
        scope.launch(Dispatchers.Main.immediate) { RestaurantCartRepository.getInstance().updateZenteVik(Gson().fromJson(Gson().toJson(cart), CartResponseDTO::class.java)) }
    }

    override fun setCartItems(cartItems: List<CartItemDTO>) {
        this.cartItems = cartItems
    }

    /**
     * If the offer is not in the cart the result is 0. For example, items with offer 5 at quantity
     * 2 give 2 for offer 5 and 0 for offer 8.
     */
    override fun getCartItemQuantity(offerID: Int?): Int =
        cartItems.firstOrNull { it.offerId == offerID }?.quantity ?: 0

    /**
     * Items are identified by offer only; section, item and variant are left null.
     */
    override fun buildCartItem(offerID: Int?, quantity: Int?): CreateCartRequestDTO.Item =
        CreateCartRequestDTO.Item(
            sectionID = null,
            itemID = null,
            variantID = null,
            offerID = offerID,
            quantity = quantity,
        )

    /**
     * Steps still waiting are dropped, so a debounced send that fires afterwards finds nothing to
     * send. Listeners get onCartSynced rather than onCartChanged.
     */
    override fun clearZenteVikState() {
        clearZenteVikUseCase.clear()
        clearPendingCarts()
        cartItems = emptyList()
        cartUpdateResult = null
        onCartSynced?.invoke()
    }

    override fun clearPendingCarts() {
        pendingQuantities.clear()
    }

    override fun addItemToCart(
        createCartHref: String,
        storeID: Int,
        item: CreateCartRequestDTO.Item,
        address: AddressDTO,
        menuID: Int,
        cartType: String,
        onErrorCallback: () -> Unit,
        onSuccessCallback: (RestaurantCartDTO) -> Unit,
    ) {
        // The error message from createCart is discarded; the caller only learns that creating the
        // cart failed.
        createCart(createCartHref, storeID, listOf(item), address, menuID, cartType, onSuccessCallback) {
            onErrorCallback()
        }
    }

    override fun clearCartAndAddItem(
        createCartHref: String,
        context: Context,
        storeID: Int,
        offerID: Int,
        quantity: Int?,
        onErrorCallback: () -> Unit,
        onSuccessCallback: (RestaurantCartDTO) -> Unit,
    ) {
        // Without a selected address no cart can be created.
        val address = sessionFlow.value ?: return onErrorCallback()
        // The old cart is cleared first, so the new cart is created without carrying over the
        // previous store's items.
        clearZenteVikState()
        addItemToCart(
            createCartHref = createCartHref,
            storeID = storeID,
            item = buildCartItem(offerID, quantity),
            address = address,
            onErrorCallback = onErrorCallback,
            onSuccessCallback = onSuccessCallback,
        )
    }

    override fun updateCartItem(
        updateCartHref: String,
        updateCartMethod: HttpMethod,
        uuid: String,
        item: CreateCartRequestDTO.Item,
        onSuccessCallback: (RestaurantCartDTO) -> Unit,
        onErrorCallback: Consumer<String>?,
    ) {
        // The caller's non-null consumer is adapted so that a null message reaches it as an empty
        // string.
        addItemUseCase.addItem(scope, updateCartMethod, updateCartHref, uuid, item) { result ->
            onRequestResult(false, result, onSuccessCallback, onErrorCallback?.let { consumer ->
                Consumer<String?> { message -> consumer.accept(message.orEmpty()) }
            })
        }
    }

    /**
     * For example, with a pending 3 for offer 5 and the cart holding 1, this sends 3 and removes
     * the pending entry, so a later call sends the cart's quantity.
     */
    override fun updateCartItemQuantity(
        updateCartHref: String,
        uuid: String,
        offerID: Int?,
        onRefreshLandingEvent: () -> Unit,
        onErrorCallback: Consumer<String>?,
    ) {
        // The pending quantity wins over the one in the cart; it is sent once.
        val quantity = offerID?.let { pendingQuantities.remove(it) } ?: getCartItemQuantity(offerID)
        updateCartItem(
            updateCartHref = updateCartHref,
            updateCartMethod = HttpMethod.POST,
            uuid = uuid,
            item = buildCartItem(offerID, quantity),
            onSuccessCallback = { onRefreshLandingEvent() },
            onErrorCallback = onErrorCallback,
        )
    }

    override fun loadCart(
        getCartHref: String,
        storeName: String,
        onLoading: () -> Unit,
        onCartLoaded: () -> Unit,
        onExpiredDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit,
    ) {
        // This sync result does not pass through onRequestResult, so onCartResult is not called
        // for it.
        syncCartUseCase.syncCart(scope, getCartHref) { result ->
            when (result) {
                FetchState.Loading -> onLoading()
                is FetchState.Fetched -> {
                    (result.result as? RestaurantCartDTO)?.let { updateLocalCart(it) }
                    // Runs even when the result is not a RestaurantCartDTO; in that case the local
                    // cart is left unchanged.
                    onCartLoaded()
                }
                is FetchState.Error -> {
                    // A cart that can no longer be read has expired: it is forgotten and the
                    // screen tells the user, with the server's message.
                    val error = result.error as? ErrorResponseDTO
                    clearZenteVikState()
                    onExpiredDialogEvent(
                        CartAlertFragment.ExpiredCartDialogModel(
                            title = error?.error?.title ?: storeName,
                            message = error?.error?.friendlyMessage,
                            serverMessage = error?.error?.friendlyMessage,
                        )
                    )
                }
                // Complete leaves the stored state as it is.
                FetchState.Complete -> Unit
            }
        }
    }

    override fun addItemToZenteVik(
        context: Context,
        storeID: Int,
        event: LandingViewEvent.PendingCartEvent,
        onLogAnalyticalEvent: (LogEvent) -> Unit,
        onClearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,
        onErrorForCartItems: (List<Int>) -> Unit,
    ) {
        // The check is on the last fetched cart; after an error no cart is found, so the step is
        // queued.
        val cart = currentCart()
        // A cart of another store with items in it must be replaced first; the user decides.
        if (cart != null && cart.items.isNotEmpty() && cart.restaurant?.id != storeID) {
            onClearCartDialogEvent(
                CartAlertFragment.ClearCartDialogModel(
                    title = R.string.replace_cart_title,
                    message = Pair(R.string.clear_cart_message, emptyArray<Any>()),
                    onCancelAction = { clearPendingCarts() },
                    onNewCartAction = {
                        clearZenteVikState()
                        addItemToZenteVik(context, storeID, event, onLogAnalyticalEvent, onClearCartDialogEvent, onErrorForCartItems)
                    },
                )
            )
            return
        }
        // A repeated offer overwrites its quantity but keeps its place. Steps 7→1, 9→2, 7→2 leave
        // [7→2, 9→2].
        pendingQuantities[event.offerId] = event.quantity
        // Without a debouncer the step stays pending until a later submit or
        // updateCartItemQuantity takes it.
        val debouncer = apiDebouncer ?: return
        debouncer.submit { updateCount ->
            // A later step restarts the wait, so only the last one sends the collected steps.
            if (updateCount == debouncer.currentUpdateCount) {
                // Only the last step's event is passed on, so analytics sees that step alone.
                sendPendingItems(storeID, event, onLogAnalyticalEvent, onErrorForCartItems)
            }
        }
    }

    private fun sendPendingItems(
        storeID: Int,
        event: LandingViewEvent.PendingCartEvent,
        onLogAnalyticalEvent: (LogEvent) -> Unit,
        onErrorForCartItems: (List<Int>) -> Unit,
    ) {
        if (pendingQuantities.isEmpty()) return
        val items = pendingQuantities.map { (offerId, quantity) -> buildCartItem(offerId, quantity) }
        val offerIds = pendingQuantities.keys.toList()
        // The batch is copied out and cleared before the request, so steps made while it runs
        // start a new batch.
        pendingQuantities.clear()
        val onSuccess: (RestaurantCartDTO) -> Unit = { cart ->
            // Only an added unit is an add-to-cart for analytics.
            if (event.isIncrement) {
                // The analytics event uses the cart's line for the last step's offer, taken from
                // the returned cart.
                cart.items.lastOrNull { it.offerId == event.offerId }?.let { item ->
                    onLogAnalyticalEvent(
                        LogEvent.LogAddToCart(
                            item.itemId,
                            item.variantId,
                            item.itemName,
                            item.itemPrice,
                            item.price,
                            item.quantity,
                            event.campaignId != null,
                            cart,
                            null,
                            event.index,
                        )
                    )
                }
            }
        }
        val uuid = currentCart()?.uuid
        if (uuid != null) {
            addItemsUseCase.addItems(scope, uuid, items) { result ->
                if (result is FetchState.Error) onErrorForCartItems(offerIds)
                onRequestResult(false, result, onSuccess, null)
            }
            return
        }
        val address = sessionFlow.value
        val href = createCartHref
        // A missing address or create href fails the whole batch without sending a request.
        if (address == null || href == null) {
            onErrorForCartItems(offerIds)
            return
        }
        // Carts created from tile steps use menu 0 and the restaurant cart type.
        createCart(href, storeID, items, address, 0, CartDelegate.RESTAURANT_CART_TYPE, onSuccess) {
            onErrorForCartItems(offerIds)
        }
    }

    private fun createCart(
        href: String,
        storeID: Int,
        items: List<CreateCartRequestDTO.Item>,
        address: AddressDTO,
        menuID: Int,
        cartType: String,
        onSuccessCallback: (RestaurantCartDTO) -> Unit,
        onErrorCallback: (String?) -> Unit,
    ) {
        val request = CreateCartRequestDTO(
            cartType = cartType,
            restaurant = CreateCartRequestDTO.Restaurant(storeID),
            customer = CreateCartRequestDTO.Customer(address.toCartRequestAddress()),
            menuId = menuID,
            items = items,
        )
        // isCreateCart is true only on this path, so the screen can tell a new cart from an add.
        createCartUseCase.createCart(scope, href, request) { result ->
            onRequestResult(true, result, onSuccessCallback, Consumer<String?> { onErrorCallback(it) })
        }
    }

    // Keeps the result and hands it to the screen, which saves the cart and runs the callbacks.
    private fun onRequestResult(
        isCreateCart: Boolean,
        result: FetchState,
        onSuccessCallback: (RestaurantCartDTO) -> Unit,
        onErrorCallback: Consumer<String?>?,
    ) {
        // Loading and Complete do not replace the stored result, so the current cart stays
        // readable while a request runs.
        if (result is FetchState.Fetched || result is FetchState.Error) {
            cartUpdateResult = result
        }
        onCartResult?.invoke(isCreateCart, result, onSuccessCallback, onErrorCallback)
        // Listeners are told about the change after the screen has handled the result.
        onCartChanged?.invoke()
    }

    private fun currentCart(): RestaurantCartDTO? =
        (cartUpdateResult as? FetchState.Fetched)?.result as? RestaurantCartDTO

    /**
     * A coordinate that is not a number becomes null. For example, "-33.9" gives -33.9 and "n/a"
     * gives null.
     */
    private fun AddressDTO.toCartRequestAddress() = CreateCartRequestDTO.Address(
        geoLocation = CreateCartRequestDTO.GeoLocation(
            latitudeString.toDoubleOrNull(),
            longitudeString.toDoubleOrNull(),
        ),
        streetName = streetName,
        streetNumber = streetNumber,
        suburb = suburb,
        label = addressType,
        buildingType = buildingType,
        buildingName = complex,
        postalCode = postalCode,
        deliveryInstruction = deliveryInstruction,
        town = town,
    )
}
