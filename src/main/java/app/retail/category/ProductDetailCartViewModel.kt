/*
 * Builds a product detail sheet's cart state and runs its add-to-cart actions. Two loaders fill
 * retailResult and componentResult. updateCartState joins them with the delegate's latest cart
 * result and publishes PDP data into uiState once all three are ready. User actions enter through
 * onCartControlEvent: an add goes to a replace-cart dialog, a clear-cart dialog, or a direct
 * add/update, and quantity events edit the pending post body held in postBodyFlow. Request links
 * come from uiState's addToCartComponent and are empty strings until it is set, so loadCartForItem
 * has to run before any cart action.
 */
package app.retail.category

import android.content.Context
import androidx.core.util.Consumer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cart3.CartControlEvent
import app.cart3.CartEvent
import app.extensions.hasDiscount
import app.fetch.FetchState
import app.listing.LogEvent
import app.model2.SearchCategory
import app.retail.ProductByIdLoader
import app.retail.ProductFlagLoader
import app.retail.cart.CartDelegate
import app.retail.cart.ZenteVikManager
import app.retail.pdp.RetailProductDetailUIState
import app.retail.pdp.RetailProductDetailUIState.PdpState
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.toCartAddress
import com.galvevo.domain.model.restaurant_cart.CartItemDTO
import com.galvevo.domain.model.restaurant_cart.RestaurantCartDTO
import com.galvevo.domain.model.retail.AddToCartComponentDTO
import com.galvevo.domain.model.retail.CreateCartRequestDTO
import com.galvevo.domain.model.retail.RetailResponseDTO
import com.galvevo.food.R
import com.galvevo.food.core.repositories.EventRepository
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.ui.detail.retail.fragment.CartAlertFragment
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import orderstatus.HttpMethod

/**
 * ViewModel for the product detail cart. It combines the product load, the add-to-cart component
 * load and the delegate's cart result into one ui state, and forwards cart work to
 * ZenteVikManager.
 */
class ProductDetailCartViewModel(
    private val getProductDetailsUseCase: ProductFlagLoader,
    private val getProductDetailsAddToCartComponentUseCase: ProductByIdLoader,
    private val cartDelegateImpl: ZenteVikManager
) : ViewModel(), CartDelegate by cartDelegateImpl {

    /**
     * Every write copies the current value, so fields not named in that copy keep their values.
     * For example, storeID, itemID and banner set by loadCartWithBanner survive later pdpState
     * changes.
     */
    private val _uiState = MutableStateFlow(RetailProductDetailUIState())
    val uiState: StateFlow<RetailProductDetailUIState> = _uiState.asStateFlow()
    /**
     * Each loader callback stores its emission here before branching on it. updateCartState
     * therefore always sees the newest state, even a Loading or Error state. The value is null
     * until the first callback.
     */
    private var retailResult: FetchState? = null
    private var componentResult: FetchState? = null

    /**
     * This is the pending add-to-cart body, and null means nothing is pending.
     * handleAddToCartClick returns early on null, and quantity edits made with copy on a null
     * value stay null.
     */
    private val _postBodyFlow = MutableStateFlow<AddToCartComponentDTO.PostBody?>(null)

    val postBodyFlow: StateFlow<AddToCartComponentDTO.PostBody?> = _postBodyFlow.asStateFlow()
    /**
     * This flag is set once, asynchronously, from init and stays false until then.
     * handleAddToCartClick does not read it; it asks the repository again.
     */
    private var currentAddress = false
    init {
        // The first two callbacks re-run updateCartState whenever the delegate reports a state
        // change. The third sends cart fetch results through handleFetchResult, which updates
        // uiState and runs the success and error callbacks.
        cartDelegateImpl.observeCartState(
            {updateCartState()},
            { updateCartState() },
            { isCreateCart, result, success, error ->
                handleFetchResult(isCreateCart, result, success, error)
            }
        )

        // Sets the delegate's stored cart result to null at start. updateCartState will not
        // publish PDP data until a fresh cart result arrives.
        observeCartState(null)

        viewModelScope.launch {
            // first() suspends until the selected-address flow emits, then takes only that one
            // value. Later address changes do not update currentAddress.
            val address =
                RestaurantCartRepository.getInstance().addressSessionUseCase.createSession().selectedAddress.first()
            this@ProductDetailCartViewModel.setCurrentAddress(
                RestaurantCartRepository.getInstance().isCurrentAddress(address.toCartAddress)
            )
        }
    }

    /**
     * Runs after a cart is created or updated. The refresh and close callbacks always run, in that
     * order, even when no matching line is found.
     */
    private fun handleCartResponse(
        cart: RestaurantCartDTO,
        postBody: AddToCartComponentDTO.PostBody,
        onLogAnalyticalEvent: (LogEvent.LogAddToCart) -> Unit,
        onCloseBottomSheet: () -> Unit,
        onRefreshLandingEvent: () -> Unit
    ) {
        // lastOrNull picks the last cart line with the posted offer id. If no line matches, the
        // analytics event is skipped.
        cart.items.lastOrNull { it.offerId == postBody.offerID }?.let { item ->
            onLogAnalyticalEvent(
                LogEvent.LogAddToCart(
                    postBody.itemID,
                    postBody.variantID,
                    item.itemName,
                    item.itemPrice,
                    item.price,
                    item.quantity,
                    item.hasDiscount(),
                    cart,
                    _uiState.value.banner,
                    null,
                    null
                )
            )

        }
        onRefreshLandingEvent()
        onCloseBottomSheet()
    }

    /**
     * Any null link in data.store.rows.edges yields an empty list, and null nodes are dropped. For
     * example, edges with nodes [A, null, B] give [A, B].
     */
    private fun extractCartNodes(
        retailResponseDTO: RetailResponseDTO
    ): List<RetailResponseDTO.Node> {
        return retailResponseDTO
            .data
            ?.store
            ?.rows
            ?.edges
            ?.mapNotNull { it.node }
            ?: emptyList()
    }

    /**
     * Maps a delegate cart result onto uiState. The error callback is optional and may receive a
     * null friendly message. Only errors that are ErrorResponseDTO are expected here.
     */
    private fun handleFetchResult(isCreateCart: Boolean, result: FetchState, onSuccessCallback: (RestaurantCartDTO) -> Unit, onErrorCallback: Consumer<String?>?) {
        when (result) {
            is FetchState.Error -> {
                onErrorCallback?.accept((result.error as ErrorResponseDTO).error?.friendlyMessage)
                _uiState.value = _uiState.value.copy(
                    pdpState = PdpState.Error(result.error as ErrorResponseDTO)
                )
            }
            is FetchState.Fetched -> {
                val res = result.result as RestaurantCartDTO
                // The cart is stored locally before the success callback runs, so the callback
                // sees the updated cart.
                saveCart(res)
                onSuccessCallback(res)
                handleFetchResultForDelivery(isCreateCart)
            }
            is FetchState.Loading -> {
                _uiState.value = _uiState.value.copy(
                    pdpState = PdpState.Loading
                )
            }

            // Complete leaves uiState unchanged.
            FetchState.Complete -> {}
        }
    }

    fun saveCart(cart: RestaurantCartDTO) {
        cartDelegateImpl.updateLocalCart(cart)
    }

    /**
     * Every dialog's cancel action ends here and clears the delegate's pending carts.
     */
    fun clearCart() {
        cartDelegateImpl.clearPendingCarts()
    }

    /**
     * Forwards to the delegate unchanged. It is used for adds when a cart uuid already exists.
     */
    fun updateCartRequest(updateCartHref: String, updateCartMethod: HttpMethod, uuid: String, item: CreateCartRequestDTO.Item, onSuccessCallback: (RestaurantCartDTO) -> Unit, onErrorCallback: Consumer<String>?) {
        cartDelegateImpl.updateCartItem(updateCartHref,updateCartMethod,uuid, item, onSuccessCallback,onErrorCallback)
    }

    /**
     * The success callback is the last parameter so callers can pass it as a trailing lambda. The
     * error callback takes no message.
     */
    fun createCart(createCartHref: String, context: Context, storeID: Int, offerID: Int, quantity: Int?, onErrorCallback: () -> Unit, onSuccessCallback: (RestaurantCartDTO) -> Unit) {
         cartDelegateImpl.clearCartAndAddItem(createCartHref, context, storeID, offerID, quantity, onErrorCallback, onSuccessCallback)

    }

    // Publishes the loaded state only once the product, the add-to-cart component and a settled cart result are available
    private fun updateCartState() {

        // The nullable cast yields null when the product result is missing or not Fetched.
        val res = (retailResult as? FetchState.Fetched)?.result as RetailResponseDTO?
        val cartItems = componentResult as? FetchState.Fetched
        // A cart Error counts as settled because only null and Loading block publishing. For
        // example, product Fetched with data, component Fetched and cart Loading publish nothing.
        // When the cart turns Fetched or Error, the PDP data is published.
        if(res?.data != null && cartItems != null && getLatestCartResult() != null && getLatestCartResult() !is FetchState.Loading) {

            _uiState.value = _uiState.value.copy(
                pdpState = PdpState.PDPData(
                    productDetailsDTO = res,
                    components = extractCartNodes(res),
                    addToCartComponentDTO = cartItems.result as AddToCartComponentDTO
                )
            )
            // Re-seeds the pending post body from uiState with uiState's quantity each time data
            // is published. For example, quantity 3 gives a body with quantity 3 and replaces any
            // edit made earlier.
            _uiState.value.addToCartPostBody?.let { setPostBody(it.copy(quantity = _uiState.value.quantity)) }
            (getLatestCartResult() as? FetchState.Fetched)?.let {
                // Items are pushed to the delegate only for a Fetched cart. A cart Error still
                // shows PDP data but leaves the delegate's items as they were.
                setCartItems((it.result as RestaurantCartDTO).items)
            }
        }
    }

    /**
     * onComplete runs only on a Fetched component, and only after updateCartState has run. Loading
     * and Error results never trigger the cart fetch.
     */
    private fun requestAddToCartComponent(
        useSearchAPI: Boolean,
        storeID: Int,
        itemID: String,
        onComplete: () -> Unit
    ) {
        getProductDetailsAddToCartComponentUseCase.loadProductById(viewModelScope, useSearchAPI , storeID, itemID) { result ->
            componentResult = result
            when (result) {
                is FetchState.Loading -> {
                    _uiState.value = _uiState.value.copy(
                        pdpState = PdpState.Loading
                    )
                }
                is FetchState.Error -> {
                    _uiState.value = _uiState.value.copy(
                        pdpState = PdpState.Error(error = result.error as ErrorResponseDTO)
                    )
                }
                is FetchState.Fetched -> {
                    updateCartState()
                    onComplete()
                }

                FetchState.Complete -> {}
            }
        }
    }

    /**
     * Overrides the delegated member but only forwards the call to the same delegate.
     */
    override fun setCartItems(cartItems: List<CartItemDTO>) {
        cartDelegateImpl.setCartItems(cartItems)
    }


    /**
     * Thin pass-through. loadCartForItem uses it with the get-cart link from the component result.
     */
    fun fetchCartWithExpiry(
        getCartHref: String,
        storeName: String,
        onLoading: () -> Unit,
        onCartLoaded: () -> Unit,
        onExpiredDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit
    ) {
        cartDelegateImpl.loadCart(getCartHref, storeName, onLoading, onCartLoaded, onExpiredDialogEvent)
    }


    /**
     * Reads the result most recently stored through observeCartState or set by the delegate.
     */
    fun getLatestCartResult(): FetchState? {
        return cartDelegateImpl.getCartUpdateResult()
    }

    /**
     * A null offer id or quantity is passed on as is; callers in this class replace null with 0
     * first.
     */
    fun buildCreateCartItem(offerID: Int?, quantity: Int?) = cartDelegateImpl.buildCartItem(offerID, quantity)

    /**
     * handleAddToCartClick and addOrUpdateCart read this synchronously with .value. A value that
     * is not yet loaded is null.
     */
    fun getAddressLiveData() = cartDelegateImpl.selectedAddressLiveData


    /**
     * A Fetched product with null data becomes the caller's noDataError instead of PDP data. Only
     * Fetched with data can lead to a publish.
     */
    private fun loadCartWithBanner(
        useSearchAPI: Boolean,
        storeID: Int,
        itemID: String,
        bannerUUID: String?,
        noDataError: ErrorResponseDTO
    ) {
        getProductDetailsUseCase.loadProductFlag(viewModelScope, useSearchAPI ,storeID, itemID) { it ->
            retailResult = it
            when (it) {
                is FetchState.Loading -> {
                    _uiState.value = _uiState.value.copy(
                        pdpState = PdpState.Loading
                    )
                }
                is FetchState.Error -> {
                    _uiState.value = _uiState.value.copy(
                        pdpState = PdpState.Error(error = it.error as ErrorResponseDTO)
                    )
                }
                is FetchState.Fetched -> {
                    val retailDTO = it.result as RetailResponseDTO
                    if (retailDTO.data != null) {
                        updateCartState()
                    } else {
                        _uiState.value = _uiState.value.copy(
                            pdpState =  PdpState.Error(
                                error = noDataError
                            )
                        )
                    }
                }

                FetchState.Complete -> {}
            }
        }
        // Written right after the load is requested, without waiting for its result. A null
        // bannerUUID is passed to getBanner as an empty string.
        _uiState.value = _uiState.value.copy(
            storeID = storeID,
            itemID = itemID,
            banner = ShopsLandingListRepository.instance.getBanner(bannerUUID ?: "")
        )
    }

    /**
     * Both helpers are ordinary functions that only start loads. awaitAll therefore finishes once
     * they return, and the results arrive later through the loaders' callbacks.
     */
    fun loadCartForItem(
        useSearchAPI: Boolean,
        storeID: Int,
        itemID: String,
        bannerUUID: String?,
        noDataError: ErrorResponseDTO,
        onExpiredCartEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit
    ) {
        viewModelScope.launch {
            listOf(
                viewModelScope.async {
                    loadCartWithBanner(useSearchAPI, storeID, itemID, bannerUUID, noDataError)
                },
                viewModelScope.async {
                    // The cart is fetched only after the add-to-cart component arrives as Fetched.
                    // The get-cart href is read from the component just fetched (uiState holds it
                    // only once the cart is loaded too) and the store name from uiState; an empty
                    // string is used for either when absent.
                    requestAddToCartComponent(useSearchAPI, storeID, itemID) {
                        fetchCartWithExpiry(
                            ((componentResult as? FetchState.Fetched)?.result as? AddToCartComponentDTO)?.data?.store?.addToCartComponent?.getCartLink?.href.orEmpty(),
                            ShopsLandingListRepository.instance.getShop(uiState.value.storeID)?.name
                                ?: String(),
                            {
                                // The cart fetch puts the sheet back into Loading. The next
                                // publish comes from updateCartState once the cart result settles.
                                _uiState.value =
                                    _uiState.value.copy(pdpState = PdpState.Loading)
                            },
                            { },
                            { onExpiredCartEvent.invoke(it) }
                        )
                    }
                }
            ).awaitAll()
        }
    }


    /**
     * Each event is handled in a new viewModelScope coroutine. Adds and quantity events go to
     * separate handlers that share the same callbacks.
     */
    fun onCartControlEvent(
        context: Context,
        storeID: Int,
        cartControlEvent: CartEvent,
        onClearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,
        onRefreshLandingEvent: () -> Unit,
        onLogAnalyticalEvent: (LogEvent.LogAddToCart) -> Unit,
        onCloseBottomSheet: () -> Unit
    ) {
        viewModelScope.launch {
            when (cartControlEvent) {
                is CartEvent.AddToCart -> {
                    handleAddToCartClick(
                        context = context,
                        storeID = storeID,
                        onClearCartDialogEvent = onClearCartDialogEvent,
                        onRefreshLandingEvent = onRefreshLandingEvent,
                        onLogAnalyticalEvent = onLogAnalyticalEvent,
                        onCloseBottomSheet = onCloseBottomSheet

                    )

                }
                is CartEvent.HandleQuantityEvent -> {
                    handleCartControl(
                        context = context,
                        storeID = storeID,
                        cartControlEvent = cartControlEvent,
                        onRefreshLandingEvent = onRefreshLandingEvent,
                        onClearCartDialogEvent = onClearCartDialogEvent,
                        onCloseBottomSheet =  onCloseBottomSheet
                    )
                }
            }

        }
    }

    /**
     * The store check comes before the address check. A different store therefore shows the
     * replace dialog even when the address also differs.
     */
    private fun handleAddToCartClick(
        context: Context,
        storeID: Int,
        onClearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,
        onRefreshLandingEvent: () -> Unit,
        onLogAnalyticalEvent: (LogEvent.LogAddToCart) -> Unit,
        onCloseBottomSheet: () -> Unit

    ) {
        // Launched and not awaited, so it runs even when there is no pending body and the method
        // returns on the next line.
        saveLastCartVertical(context = context)
        val postBody = postBodyFlow.value?: return
        val repo = RestaurantCartRepository.getInstance()
        val isSameRestaurant = repo.isCurrentRestaurant(storeID)
        val address = getAddressLiveData().value
        // A null live-data address is passed on as null to isCurrentAddress.
        val isSameAddress = repo.isCurrentAddress(address?.toCartAddress)

        when {
            !isSameRestaurant ->
                showReplaceCartDialog(context, storeID, onClearCartDialogEvent, onRefreshLandingEvent, onLogAnalyticalEvent, postBody, onCloseBottomSheet)

            !isSameAddress ->
                showClearCartDialog(context, storeID, onClearCartDialogEvent, onRefreshLandingEvent, onLogAnalyticalEvent, postBody, onCloseBottomSheet)

            else ->
                addOrUpdateCart(context, storeID, onClearCartDialogEvent, onRefreshLandingEvent, postBody, onLogAnalyticalEvent, onCloseBottomSheet)
        }
    }

    /**
     * Cancel clears pending carts. Confirm creates a new cart from the same pending body and then
     * logs, refreshes and closes through handleCartResponse.
     */
    private fun showClearCartDialog(
        context: Context,
        storeID: Int,
        onClearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,
        onRefreshLandingEvent: () -> Unit,
        onLogAnalyticalEvent: (LogEvent.LogAddToCart) -> Unit,
        postBody: AddToCartComponentDTO.PostBody,
        onCloseBottomSheet: () -> Unit
    ) {
        onClearCartDialogEvent.invoke(
            CartAlertFragment.ClearCartDialogModel(
                title = R.string.clear_cart_title,
                message = Pair(R.string.clear_cart_message, emptyArray<Any>()),
                onCancelAction = {
                    onClearCartCancel()
                },
                onNewCartAction = {
                    onClearCartConfirm(context, storeID, postBody, onLogAnalyticalEvent, onCloseBottomSheet, onRefreshLandingEvent)
                 }
            ))
        }

    private fun onClearCartCancel() {
        clearCart()
    }

    private fun onClearCartConfirm(
    context: Context,
    storeID: Int,
    body: AddToCartComponentDTO.PostBody,
    onLogAnalyticalEvent: (LogEvent.LogAddToCart) -> Unit,
    onCloseBottomSheet: () -> Unit,
    onRefreshLandingEvent: () -> Unit
    ) {
        createCartFromBody(
            context = context,
            storeID = storeID,
            body = body,
            onLogAnalyticalEvent = onLogAnalyticalEvent,
            onCloseBottomSheet = onCloseBottomSheet,
            onRefreshLandingEvent = onRefreshLandingEvent
        )
    }

    /**
     * A null offer id becomes 0. The error callback is empty, so a failed create shows nothing
     * here.
     */
    private fun createCartFromBody(
        context: Context,
        storeID: Int,
        body: AddToCartComponentDTO.PostBody,
        onLogAnalyticalEvent: (LogEvent.LogAddToCart) -> Unit,
        onCloseBottomSheet: () -> Unit,
        onRefreshLandingEvent: () -> Unit
    ) {
        createCart(
            createCartHref = uiState.value.addToCartComponent?.createCartLink?.href.orEmpty(),
            context = context,
            storeID = storeID,
            offerID = body.offerID ?: 0,
            quantity = body.quantity,
            onErrorCallback = {}
        ) { cart ->
            handleCartResponse(
                cart = cart,
                postBody = body,
                onLogAnalyticalEvent = onLogAnalyticalEvent,
                onCloseBottomSheet =  onCloseBottomSheet,
                onRefreshLandingEvent = onRefreshLandingEvent
            )
        }

        // The pending body is cleared as soon as the request is issued, before success or failure
        // is known.
        setPostBody(null)
    }

    /**
     * The message names the shop that owns the current cart.
     */
    private fun showReplaceCartDialog(
        context: Context,
        storeID: Int,
        onClearCartDialogEvent:  (CartAlertFragment.ClearCartDialogModel) -> Unit,
        onRefreshLandingEvent: () -> Unit,
        onLogAnalyticalEvent: (LogEvent.LogAddToCart) -> Unit,
        postBody: AddToCartComponentDTO.PostBody,
        onCloseBottomSheet: () -> Unit
    ) {
        val shopsRepo = ShopsLandingListRepository.instance
        val cartResponse = RestaurantCartRepository.getInstance().cartResponse.value
        // With no cart response the id is -1, and the name comes from whatever getShop returns for
        // -1.
        val storeId = cartResponse?.restaurant?.id ?: -1
        val currentShopName = shopsRepo.getShop(storeId)?.name

        // A null or blank shop name falls back to the generic replace message with no format
        // arguments.
        val bodyPair = if (!currentShopName.isNullOrBlank()) {
            R.string.clear_cart_name_message to arrayOf<Any>(currentShopName)
        } else {
            R.string.cart_replace_shop_default to emptyArray<Any>()
        }

        onClearCartDialogEvent(
            CartAlertFragment.ClearCartDialogModel(
                title = R.string.replace_cart_title,
                message = bodyPair,
                onCancelAction = {
                    clearCart()
                },
                onNewCartAction = {
                    createCartFromBody(
                        context = context,
                        storeID = storeID,
                        body = postBody,
                        onLogAnalyticalEvent = onLogAnalyticalEvent,
                        onCloseBottomSheet = onCloseBottomSheet,
                        onRefreshLandingEvent = onRefreshLandingEvent
                    )
                }
            )
        )
    }

    /**
     * Action 0 needs both a pending body and an existing cart uuid; if either is missing, nothing
     * happens. Any other action becomes the new quantity, so action 2 gives a pending body with
     * quantity 2.
     */
    private fun handleCartControlAction(
        context: Context,
        storeID: Int,
        cartControlEvent: CartControlEvent.Submit,
        onRefreshLandingEvent: () -> Unit,
        onClearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,
        onCloseBottomSheet: () -> Unit
    ) {
        // 0 commits the pending item to the existing cart; any other value only updates the pending quantity
        when (cartControlEvent.action) {
            // A failed update reopens the server message dialog for this item. That dialog offers
            // a fresh cart with the same body.
            0 -> postBodyFlow.value?.let { item ->
                RestaurantCartRepository.getInstance().cartResponse.value?.uuid?.let { uuid ->
                    updateCartItem(
                        updateCartHref = uiState.value.addToCartComponent?.addItemLink?.href.orEmpty(),
                        uuid = uuid,
                        offerID = item.offerID,
                        onRefreshLandingEvent = onRefreshLandingEvent,
                        onErrorCallback = { message ->
                            showServerMessageFromString(
                                context = context,
                                storeID = storeID,
                                postBody = item,
                                onClearCartDialogEvent =  onClearCartDialogEvent,
                                onCloseBottomSheet = onCloseBottomSheet,
                                onRefreshLandingEvent =  onRefreshLandingEvent,
                                serverMessage = message
                            )
                        }
                    )
                    // Clearing the body and closing the sheet happen right after the update is
                    // issued, not after it succeeds.
                    setPostBody(null)
                    onCloseBottomSheet()
                }
            } ?: Unit
            else -> setPostBody(postBodyFlow.value?.copy(quantity = cartControlEvent.action))
        }
    }

    /**
     * Submit goes to handleCartControlAction and QuantityChanged edits the pending quantity. Every
     * other CartControlEvent is ignored.
     */
    private fun handleCartControl(
        context: Context,
        storeID: Int,
        cartControlEvent: CartEvent.HandleQuantityEvent,
        onRefreshLandingEvent: () -> Unit,
        onClearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,
        onCloseBottomSheet: () -> Unit
    ) {

        when (val action = cartControlEvent.event) {
            is CartControlEvent.Submit -> {
                handleCartControlAction(
                    context = context,
                    storeID = storeID,
                    cartControlEvent = action,
                    onRefreshLandingEvent = onRefreshLandingEvent,
                    onClearCartDialogEvent = onClearCartDialogEvent,
                    onCloseBottomSheet = onCloseBottomSheet
                )
            }
            is CartControlEvent.QuantityChanged -> setPostBody(postBodyFlow.value?.copy(quantity = action.quantity))
            else -> Unit
        }
    }


    /**
     * Shows the server's message with a fixed title. Confirm creates a new cart from the same
     * body, and cancel clears pending carts.
     */
    private fun showServerMessageDialog(
        context: Context?,
        storeID: Int,
        serverMessage: String,
        postBody: AddToCartComponentDTO.PostBody,
        onClearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,
        onCloseBottomSheet: () -> Unit
    ) {
        onClearCartDialogEvent.invoke(
            CartAlertFragment.ClearCartDialogModel(
            title = (R.string.cart_server_alert_title),
            message = (R.string.cart_server_alert) to emptyArray<Any>() ,
            onCancelAction = {onServerMessageDismiss()},
            onNewCartAction = {createCartAfterMessage(context, storeID, postBody, onCreateCartDone = onCloseBottomSheet)},
            serverMessage = serverMessage
            )
        )
        
    }
    
    private fun onServerMessageDismiss() {
        clearCart()
    }

    /**
     * With a null context nothing happens, not even clearing the pending body. On success only
     * onCreateCartDone runs, so no analytics event is logged.
     */
    private fun createCartAfterMessage(
        context: Context?,
        storeID: Int,
        body: AddToCartComponentDTO.PostBody,
        onCreateCartDone:() -> Unit
    ) {
        context?.let {
            createCart(
                createCartHref = uiState.value.addToCartComponent?.createCartLink?.href.orEmpty(),
                context = it,
                storeID = storeID,
                offerID = body.offerID ?: 0,
                quantity = body.quantity,
                onErrorCallback = {}
            ) { onCreateCartDone() }
            setPostBody(null)

        }

    }

    /**
     * Only results from cart creation set the delivery type, with an empty completion callback.
     */
    private fun handleFetchResultForDelivery(isCreateCart: Boolean) {
        if (isCreateCart) {
            RestaurantCartRepository.getInstance().setDeliveryType("delivery"){}
        }
    }

    /**
     * An existing cart uuid means the item is added to that cart. Without one, a new cart is
     * created for the selected address.
     */
    private fun addOrUpdateCart(
        context: Context,
        storeID: Int,
        onClearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,
        onRefreshLandingEvent: () -> Unit,
        postBody: AddToCartComponentDTO.PostBody,
        onLogAnalyticalEvent: (LogEvent.LogAddToCart) -> Unit,
        onCloseBottomSheet: () -> Unit
    ) {
        val cartUuid = RestaurantCartRepository.getInstance().cartResponse.value?.uuid
        if (cartUuid != null) {
            // Matches the link's method text against enum names exactly. For example, "PUT" gives
            // PUT if that entry exists, and null or unknown text gives POST.
            val updateMethod = HttpMethod.entries.find {
                it.name == uiState.value.addToCartComponent?.addItemLink?.httpMethod
            } ?: HttpMethod.POST
            val updateCartHref = uiState.value.addToCartComponent?.addItemLink?.href.orEmpty()

            // A null offer id or quantity is sent as 0.
            val item = buildCreateCartItem(
                postBody.offerID?:0,
                postBody.quantity?:0
            )
            updateCartRequest(
                updateCartHref = updateCartHref,
                updateCartMethod = updateMethod,
                uuid = cartUuid,
                item = item,
                onSuccessCallback = { cart ->
                    handleCartResponse(
                        cart = cart,
                        postBody = postBody,
                        onLogAnalyticalEvent = onLogAnalyticalEvent,
                        onCloseBottomSheet = onCloseBottomSheet,
                        onRefreshLandingEvent = onRefreshLandingEvent
                    )
                },
                onErrorCallback = { message ->
                    showServerMessageDialog(
                        context = context,
                        storeID = storeID,
                        serverMessage = message,
                        postBody = postBody,
                        onClearCartDialogEvent = onClearCartDialogEvent,
                        onCloseBottomSheet = onCloseBottomSheet
                    )
                }
            )
            // Cleared right after the request is issued, whatever the result.
            setPostBody(null)
        } else {

            val address = getAddressLiveData().value
            // With no address, or no cart form of it, nothing is sent and the pending body is
            // kept.
            address?.toCartAddress?.let { it1 ->
                val createCartHref = uiState.value.addToCartComponent?.createCartLink?.href.orEmpty()
                val item = buildCreateCartItem(
                    postBody.offerID ?:0,
                    postBody.quantity?:0
                )
                // menuID and cartType are omitted, so they take the defaults declared on
                // CartDelegate. Failures are silent on this path.
                addItemToCart(
                    createCartHref =  createCartHref,
                    storeID = storeID,
                    item = item,
                    address = it1,
                    onErrorCallback = { },
                    onSuccessCallback = { cart ->
                        handleCartResponse(
                            cart = cart,
                            postBody = postBody,
                            onLogAnalyticalEvent = onLogAnalyticalEvent,
                            onCloseBottomSheet = onCloseBottomSheet,
                            onRefreshLandingEvent = onRefreshLandingEvent
                        )
                    }
                )
                setPostBody(null)
            }
        }
    }

    /**
     * Wraps the close action so the landing refresh runs before the sheet closes when the new cart
     * is created.
     */
    private fun showServerMessageFromString(
        context: Context,
        storeID: Int,
        postBody: AddToCartComponentDTO.PostBody,
        onClearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,
        onRefreshLandingEvent: () -> Unit,
        onCloseBottomSheet: () -> Unit,
        serverMessage: String
    ) {
        showServerMessageDialog(
            context = context,
            storeID = storeID,
            serverMessage = serverMessage,
            postBody = postBody,
            onClearCartDialogEvent = onClearCartDialogEvent,
            onCloseBottomSheet = {
                onRefreshLandingEvent()
                onCloseBottomSheet()
            }
        )
    }


    /**
     * Returns the delegate's cart item quantity for the offer id, not a list position.
     */
    fun getOfferIndex(offerID: Int?): Int {
        return cartDelegateImpl.getCartItemQuantity(offerID)

    }

    fun updateCartItem(
        updateCartHref: String,
        uuid: String,
        offerID: Int?,
        onRefreshLandingEvent: () -> Unit,
        onErrorCallback: Consumer<String>?
    ) {
        // Only the offer id is passed on. How the new quantity is chosen is left to the delegate.
        cartDelegateImpl.updateCartItemQuantity(
            updateCartHref,
            uuid,
            offerID,
            onRefreshLandingEvent,
            onErrorCallback
        )
    }

    /**
     * The value set here is what getLatestCartResult returns, and updateCartState reads it through
     * that call.
     */
    fun observeCartState(result: FetchState?) {
        cartDelegateImpl.setCartUpdateResult(result)
    }

    fun setCurrentAddress(value: Boolean) {
        currentAddress = value
    }

    fun getCurrentAddress(): Boolean {
        return currentAddress
    }

    /**
     * Setting null also disables a later add, because handleAddToCartClick returns early on null.
     */
    fun setPostBody(value: AddToCartComponentDTO.PostBody?) {
        _postBodyFlow.value = value
    }

    /**
     * Returns the launched job, which its caller does not await.
     */
    private fun saveLastCartVertical(context: Context) =
        viewModelScope.launch {
            EventRepository.instance.saveLastCartVertical(context = context, vertical = SearchCategory.SHOPS.key)
        }

    /**
     * Overrides the delegated member and forwards all arguments, including menuID and cartType,
     * unchanged.
     */
    override fun addItemToCart(
        createCartHref: String,
        storeID: Int,
        item: CreateCartRequestDTO.Item,
        address: AddressDTO,
        menuID: Int,
        cartType: String,
        onErrorCallback: () -> Unit,
        onSuccessCallback: (RestaurantCartDTO) -> Unit
    ) {
        cartDelegateImpl.addItemToCart(createCartHref, storeID, item, address, menuID, cartType, onErrorCallback, onSuccessCallback)
    }

}
