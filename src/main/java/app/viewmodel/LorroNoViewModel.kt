/*
 * Keeps the state of a grocery cart sheet in step with the shared cart repository and works out
 * what the sheet, its alert banner and its up-sell row should show. The repository's cart LiveData
 * and its two loading flags feed one MutableStateFlow, cartState, and the screen, UI and alert
 * flows are all derived from it. Up-sell products and per-key cart quantities live in a second
 * flow, and one-shot cross-sell actions sit in a third until clearEvent resets it. Cart edits go
 * through the repository: its temp-cart callback updates the sheet at once, and analytics are sent
 * once the add completes. Payment setup first asks Google Pay whether it is ready, then fetches
 * the order's payment methods.
 */
package app.viewmodel

import android.content.Context
import android.os.Bundle
import analytics.events3.AnalyticsEvent
import analytics.events3.AnalyticsEvent.TappedCalmeZoEvent
import analytics.events3.AnalyticsEvent.ViewedCalmeZoEvent
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.analytics11.CalmeZoTracker
import app.cart.nudge.CalmeZoUiState
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import app.fetch.FetchState
import app.lorrono.LorroNoItemModel
import app.model2.GooglePayDataRequestBuilder
import app.model2.SearchCategory
import app.orders.PaymentMethodsFetcher
import app.remoteconfig.CardTypeFlowFactory
import app.tracking.OnlineSalesTracker
import app.tracking.OnlineSalesTracker.AnalyticsEvent.FUNNEL_ADD_TO_CART
import app.tracking.OnlineSalesTracker.AnalyticsEvent.VIEW_PRODUCT
import app.tracking.OnlineSalesTracker.AnalyticsParam.PRODUCT_PRICES
import app.tracking.OnlineSalesTracker.AnalyticsParam.PRODUCT_QUANTITIES
import app.tracking.OnlineSalesTracker.AnalyticsParam.SKU_ID
import app.tracking.OnlineSalesTracker.AnalyticsParam.STORE_ID
import app.ui.crosssell.CrossSellAction
import app.ui.crosssell.LorroNoCrossSellUiState
import app.util2.isGooglePlayServicesAvailable
import calmezo.CalmeZoMapper
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.cart.isCombo
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoItemMetadata
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.toCartItem
import com.galvevo.food.core.repositories.EventRepository
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import org.json.JSONObject
import com.galvevo.domain.model.payment.SupportedPaymentMethodsDTO
import uistate.LorroNoSheetUIState
import alertstate.CartAlertEvent
import alertstate.CartAlertState
import cartui.CartScreenState
import cartui.CartUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class LorroNoViewModel(
    private val isSignedInUseCase: IsSignedInUseCase,
    private val fetchPaymentMethodsForGroceryOrderUseCase: PaymentMethodsFetcher,
    private val convertCalmeZoDtoToUiStateUseCase: CalmeZoMapper,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val getGooglePaySupportedCardTypesUseCase: CardTypeFlowFactory,
    private val onlineSalesTracker: OnlineSalesTracker,
) : ViewModel() {

    /**
     * Every nudge analytics event passes through onCalmeZoEvent to this tracker.
     */
    private val calmeZoTracker = CalmeZoTracker()

    /**
     * A plain flag that nothing observes; setSelectingBackup sets it and resetState clears it.
     */
    private var selectingBackup: Boolean = false
    /**
     * Both repositories are process-wide instances, so cart changes made elsewhere reach this view
     * model through cartResponse.
     */
    val cartRepository = LorroNoRepository.instance
    private val groceryRepository = GroceryRepository.instance
    /**
     * Read once when the view model is built; getLowStockItems and hasAllBackupsChosen read
     * cartRepository.tempCart instead, so they see its current value.
     */
    val tempCart: LorroNoResponseDTO? = LorroNoRepository.instance.tempCart

    // LiveData holding the cart response from the repository
    val cartResponseLiveData: MutableLiveData<LorroNoResponseDTO> = LorroNoRepository.instance.cartResponse

    // Combined UI state for all cart-related data
    private val cartState = MutableStateFlow(LorroNoSheetUIState())
    val cartStateFlow: StateFlow<LorroNoSheetUIState> = cartState

    //event
    private val _events = MutableStateFlow<Any?>(null)
    /**
     * StateFlow drops a value equal to the current one, so an object action such as ShowSearch can
     * only be sent again after clearEvent has reset this to null.
     */
    val events: StateFlow<Any?> = _events

    //up sell
    private val _upSellUiState = MutableStateFlow(LorroNoCrossSellUiState())
    /**
     * Holds suggested products and a map of catalogue key to cart quantity, which
     * applyCartQuantities keeps current so each suggestion can show its count.
     */
    val upSellUiState: StateFlow<LorroNoCrossSellUiState> = _upSellUiState

    // The banner's message stays hidden once dismissed, until the cart's message changes.
    private val dismissedAlertMessage = MutableStateFlow<String?>(null)

    /**
     * Both observers write to cartState and _upSellUiState, which must therefore be declared above
     * this block, because property initializers and init blocks run in source order.
     */
    init {
        observeCartLoading()
        observeCartResponse()
    }

    /**
     * The sheet's state with the signed-in check: the cart, its rows, whether any row has an
     * alternative chosen, and the last load error.
     */
    fun cartScreenState(): Flow<CartScreenState> =
        cartStateFlow.map { state ->
            CartScreenState(
                isSignedIn = isSignedInUseCase.execute(),
                hasPrimaryItems = !state.cartItems.isNullOrEmpty(),
                cart = state.cart,
                cartItems = state.cartItems,
                hasSelectedAlternative = state.cartItems?.any { it.cartItem.alternativeItem != null } == true,
                error = state.cartError,
            )
        }

    /**
     * Eagerly keeps value current even with no collector. During reloadCart, isLoadingCart is
     * true, so ready is false even when an older cart is still held.
     */
    private val cartUiState: StateFlow<CartUiState> =
        cartState
            .map { state -> CartUiState(loading = state.isUpdatingCart, ready = !state.isLoadingCart && state.cart != null) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, CartUiState())

    /** Loading while the cart is being updated; ready once a cart has loaded. */
    fun uiState(): StateFlow<CartUiState> = cartUiState

    /**
     * The banner prefers a non-empty unavailableReason over checkOutMessage. A message stays
     * hidden only while it equals the one dismissed. Dismissing "A" and then getting "B" shows the
     * banner again, and if the cart goes back to "A" it is hidden again, since the dismissed value
     * is still "A".
     */
    private val cartAlertState: StateFlow<CartAlertState> =
        cartState.combine(dismissedAlertMessage) { state, dismissed ->
            val cart = state.cart
            // As on the checkout button: checkout needs canCheckOut and no unavailable reason.
            val message = cart?.unavailableReason?.takeIf { it.isNotEmpty() } ?: cart?.checkOutMessage
            CartAlertState(
                message = message,
                actionText = cart?.checkoutButtonText,
                actionEnabled = cart?.canCheckOut == true && cart.unavailableReason.isNullOrEmpty(),
                dismissed = message != null && message == dismissed,
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, CartAlertState())

    fun alertState(): StateFlow<CartAlertState> = cartAlertState

    /**
     * Stores the message on screen at the moment of dismissal. If that message is null, null is
     * stored and nothing is hidden, because dismissed also needs a non-null message.
     */
    fun onAlertEvent(event: CartAlertEvent) {
        when (event) {
            is CartAlertEvent.Dismissed -> dismissedAlertMessage.value = cartAlertState.value.message
        }
    }

    /** Shows (true) or clears (false) the sheet's updating state while checkout runs. */
    fun setCheckingOut(checkingOut: Boolean) {
        // observeCartLoading also writes isUpdatingCart, so its next emission overrides the value
        // set here.
        cartState.value = cartState.value.copy(isUpdatingCart = checkingOut)
    }
    /**
     * The Google Pay readiness flag goes as firstOption and the eligible-card flag as
     * secondOption. The fetcher reports through FetchState, and handlePaymentResult turns that
     * into the two-argument callback.
     */
    private fun requestPaymentMethods(
        orderId: Int,
        isGooglePayReady: Boolean,
        hasEligibleCard: Boolean,
        result: (payDetails: SupportedPaymentMethodsDTO?, error: ErrorResponseDTO?) -> Unit
    ) {
        fetchPaymentMethodsForGroceryOrderUseCase.fetchPaymentMethods(
            scope = viewModelScope,
            id = orderId,
            firstOption = isGooglePayReady,
            secondOption = hasEligibleCard
        ) { fetchState ->
            handlePaymentResult(result, fetchState)
        }
    }

    /**
     * Only the final states reach the callback, with exactly one argument non-null; any other
     * FetchState is ignored, so the caller hears nothing until the fetch has a result or an error.
     */
    private fun handlePaymentResult(
        callback: (payDetails: SupportedPaymentMethodsDTO?, error: ErrorResponseDTO?) -> Unit,
        state: FetchState
    ) {
        when (state) {
            is FetchState.Fetched -> callback(state.result as SupportedPaymentMethodsDTO, null)
            is FetchState.Error -> callback(null, state.error as ErrorResponseDTO?)
            else -> {}
        }
    }

    private fun observeCartResponse() {
        // collectLatest cancels work on an older cart when a newer one arrives. Null LiveData
        // values are skipped, so the sheet keeps its last cart.
        viewModelScope.launch(Dispatchers.IO) {
            cartResponseLiveData.asFlow().collectLatest { cart ->
                cart?.let {
                    // Each row is rebuilt with its selected flag false; only updateCart marks the
                    // changed row as selected.
                    cartState.update { state -> state.copy(
                        cart = it,
                        cartItems = it.items?.map { item -> LorroNoItemModel(item.copy(), false) }
                    ) }
                    applyCartQuantities(it.items)
                }
            }
        }
    }

    /**
     * Combines cartLoading and isCartUpdating into one busy flag, which is true when either is
     * true. Nothing is emitted until both LiveData objects hold a value.
     */
    private fun observeCartLoading() {
        viewModelScope.launch(Dispatchers.IO) {
            cartRepository.cartLoading.asFlow().combine(cartRepository.isCartUpdating.asFlow()) { a, b -> a || b }
                .also { flow ->
                    var loadingJob: Job? = null
                    // Each new value cancels the previous timer. If true arrives and no false
                    // follows, isUpdatingCart is forced back to false after 10 seconds. If true
                    // comes at 0 s and false at 3 s, the timer is cancelled at 3 s and the flag is
                    // cleared then.
                    flow.collect { it ->

                        loadingJob?.cancel()

                        if (it) {
                            // This launch uses the collecting coroutine's scope, so the timer is a
                            // child of it and ends when viewModelScope is cancelled.
                            loadingJob = launch {
                                delay(10_000)
                                cartState.update { state -> state.copy(isUpdatingCart = false) }
                            }
                        }
                        cartState.update { state -> state.copy(isUpdatingCart = it) }
                    }
                }

        }


    }

    /**
     * The product's catalogue key and sub-aisle are passed on, and the repository's callback is
     * handed over unchanged.
     */
    fun fetchAlternativeProducts(
        product: LorroNoItemDTO,
        onResult: (response: ArrayList<ProductDTO>?, error: ErrorResponseDTO?) -> Unit
    ) {
        groceryRepository.getAlternativeProducts(
            product.catalogueKey, product.subAisleID, onResult
        )
    }

    /**
     * Reads the LiveData value at call time. It returns null when no cart has arrived or the cart
     * has no nudge.
     */
    fun getCalmeZo(): CalmeZoUiState? {
        return cartResponseLiveData.value?.nudge?.let {convertCalmeZoDtoToUiStateUseCase.map(it)}
    }

    /**
     * viewModelScope runs on the main dispatcher, so response is called on the main thread. The
     * flag read here is the one setAlternative saves.
     */
    fun checkHasSelectedBackup(
        context: Context,
        response: (hasBackup: Boolean) -> Unit
    ) {
        viewModelScope.launch {
            val hasBackup = EventRepository.instance.getHasSelectedBackup(context)
            response(hasBackup)
        }
    }

    /**
     * Lists low-stock rows that have no alternative and are not combos; the list is empty when
     * there is no temp cart.
     */
    fun getLowStockItems(): List<LorroNoItemDTO> {
        return cartRepository.tempCart?.items?.filter { it.lowStock && it.alternativeItem == null && !it.isCombo() }.orEmpty()
    }

    fun resetState() {
        selectingBackup = false
        cartState.value = LorroNoSheetUIState()
        _upSellUiState.value = LorroNoCrossSellUiState(isLoading = true)
        _events.value = null
    }

    /**
     * Counts temp-cart rows with didChooseBackup set and compares that count to backupsSize - 1.
     * With backupsSize 3, two chosen rows give true. With no temp cart the count is null and the
     * result is false.
     */
    fun hasAllBackupsChosen(backupsSize: Int): Boolean {
        val chosenItems = cartRepository.tempCart?.items?.filter { it.didChooseBackup }?.size
        return chosenItems == backupsSize - 1
    }

    /**
     * The sign-in check runs on IO and the callback on Main. The returned Job lets the caller
     * cancel before the callback runs.
     */
    fun checkGooglePayEligibility(
        callback: (isSignedIn: Boolean) -> Unit
    ): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val isUserSignedIn = isSignedInUseCase.execute()
            withContext(Dispatchers.Main) {
                callback(isUserSignedIn)
            }
        }
    }

    /**
     * isLoadingCart is set first so cartUiState reports not ready. An error keeps the previous
     * cart and records the error, and a success replaces the cart and clears the error. onComplete
     * runs after the state has been written.
     */
    fun reloadCart(onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit) {
        cartState.value = cartState.value.copy(isLoadingCart = true)
        cartRepository.reloadCart { response, error ->
            if(error!=null) {
                cartState.value = cartState.value.copy(isLoadingCart = false, cartError = error)
            } else {
                cartState.value = cartState.value.copy(isLoadingCart = false, cart = response, cartError = null)
            }
            onComplete(response, error)
        }
    }

    /**
     * A fresh loading state also clears the quantity map, which applyCartQuantities may fill again
     * before the response. A failure keeps only the friendly message. A success shows just the
     * first layout's products and keeps whatever quantities are current then. If response and
     * failure are both null, the state stays loading.
     */
    fun loadUpSellSuggestions() {
        _upSellUiState.value = LorroNoCrossSellUiState(isLoading = true)
        cartRepository.getCartUpSellSuggestions { response, failure ->

            if (failure != null) {
                _upSellUiState.value = LorroNoCrossSellUiState(
                    errorMessage = failure.error?.friendlyMessage
                )

                return@getCartUpSellSuggestions
            }

            response?.let {
                _upSellUiState.value = LorroNoCrossSellUiState(
                    products = response.layouts?.firstOrNull()?.products.orEmpty(),
                    cartQuantityState = _upSellUiState.value.cartQuantityState
                )
            }?:Unit
        }
    }

    /**
     * Without Play services, or when no allowed-methods JSON can be built, payment methods are
     * requested with both flags false. Otherwise the isReadyToPay task decides the flags.
     */
    fun checkGooglePayReadiness(
        order: GroceryOrderDTO,
        context: Context,
        callback: (payDetails: SupportedPaymentMethodsDTO?, error: ErrorResponseDTO?) -> Unit
    ) {
        if (isGooglePlayServicesAvailable(context)) {
            viewModelScope.launch {
                val googlePayUtils =
                    GooglePayDataRequestBuilder(context, getGooglePaySupportedCardTypesUseCase)

                val payMethods = googlePayUtils.buildAllowedPaymentMethodsSafely()
                if (payMethods != null) {
                    val readyToPayJson = payMethods.toString()
                    val request = IsReadyToPayRequest.fromJson(readyToPayJson)
                    val client = googlePayUtils.createPaymentsClient()
                    // Both flags come from the same task. hasEligibleCard needs a successful task
                    // whose result is true. isGooglePayReady reads the result through getResult,
                    // which throws ApiException when the task failed with one, and that case
                    // counts as false.
                    client.isReadyToPay(request).addOnCompleteListener{task->
                        val hasEligibleCard = task.isSuccessful && task.result == true
                        val isGooglePayReady:Boolean = try {
                            task.getResult(ApiException::class.java) == true
                        } catch (_: ApiException) {
                            false
                        }
                        requestPaymentMethods(order.id, isGooglePayReady, hasEligibleCard, callback)
                    }
                } else {
                    requestPaymentMethods(order.id, false, false, callback)
                }
            }
        } else {
            requestPaymentMethods(order.id, false, false, callback)
        }
    }

    /**
     * The single place where nudge events reach calmeZoTracker.
     */
    fun onCalmeZoEvent(calmeZoEvent: AnalyticsEvent) {
        calmeZoTracker.logCalmeZo(calmeZoEvent)
    }

    /**
     * Nothing is logged when there is no saved user, because the event needs the user's id.
     */
    fun trackNudgeImpression(
        scenario: String
    ) {
        viewModelScope.launch {
            getSavedUserUseCase.execute()?.let {
                user ->  onCalmeZoEvent(
                    ViewedCalmeZoEvent(
                        scenario = scenario,
                        userId = user.id
                    )
                )
            }
        }
    }

    /**
     * Same as trackNudgeImpression, but it logs a tap event; with no saved user nothing is sent.
     */
    fun trackNudgeTap(
        scenario: String
    ) {
        viewModelScope.launch {
            getSavedUserUseCase.execute()?.let {
                    user ->  onCalmeZoEvent(
                TappedCalmeZoEvent(
                    scenario = scenario,
                    userId = user.id
                )
            )
            }
        }
    }

    /**
     * Updates the cart sheet state locally and refreshes the up-sell cart quantities.
     *
     * @param cart -> updated cart to be loaded into the view model / emitted to fragment
     */
    fun updateCart(
        cart: LorroNoResponseDTO?,
        catalogueKey: String?,
        tempCartUpdateEnabled: Boolean = true
    ) {
        // With tempCartUpdateEnabled false the sheet state is left alone, but the up-sell
        // quantities are still refreshed. When it is true, isUpdatingCart turns on and only the
        // row whose key equals catalogueKey is marked; a null key, as doNotReplaceLowStock passes,
        // marks no row.
        if (tempCartUpdateEnabled) {
            cartState.value = cartState.value.copy(
                isUpdatingCart = true,
                cart = cart,
                cartItems = cart?.items?.map {
                    LorroNoItemModel(
                        it.copy(),
                        it.catalogueKey == catalogueKey
                    )
                })
        }
        cart?.items?.let { applyCartQuantities(it) }
    }

    /**
     * A null backupItem still sets didChooseBackup, so it counts in hasAllBackupsChosen, but the
     * row keeps a null alternative and so stays in getLowStockItems.
     */
    fun setBackupItem(cartItem: LorroNoItemDTO, backupItem: ProductDTO?) {
        val updated = cartItem.copy(
            alternativeItem = backupItem?.toCartItem(),
            didChooseBackup = true
        )
        cartRepository.updateTempCartItem(updated)
    }

    /**
     * Given a product, sets that product as the alternative product of the item with [catalogueKey] in the cart.
     *
     * @param catalogueKey The key identifying the item in the cart.
     * @param productDTO The product selected for replacement.
     */
    fun setAlternative(
        context: Context,
        catalogueKey: String,
        productDTO: ProductDTO?,
        onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit
    ) {

        // saveHasSelectedBackup is not inside the repository callback, so saving the flag depends
        // on neither the response nor the error passed to onComplete.
        viewModelScope.launch {
            LorroNoRepository.instance
                .setAlternative(catalogueKey, productDTO, false) { response, error ->
                    onComplete(response, error)
                }
            EventRepository.instance.saveHasSelectedBackup(context)
        }
    }

    /**
     * Only cartRecyclerRendered changes; every other field of the sheet state is kept.
     */
    fun showUpdatingState() {
        cartState.value = cartState.value.copy(
            cartRecyclerRendered = true,
        )
    }

    /**
     * Pairs with isSelectingBackup; resetState also clears the flag.
     */
    fun setSelectingBackup(value: Boolean) {
        selectingBackup = value
    }

    fun isSelectingBackup(): Boolean = selectingBackup

    // Tracks add-to-cart and product view analytics for the product
    private fun trackAddToCart(product: ProductDTO) {
        viewModelScope.launch {
            // Both impressions send this one bundle; a null priceNow puts a null price value in
            // it. Sponsored products also send an ad click, with an empty bundle.
            val param: Bundle = bundleOf(
                PRODUCT_QUANTITIES.value to product.quantity.toString(),
                PRODUCT_PRICES.value to product.priceNow?.toString(),
                SKU_ID.value to product.productCode,
                STORE_ID.value to product.storeCode,
            )
            onlineSalesTracker.trackAdImpression(
                param,
                FUNNEL_ADD_TO_CART.value,
                SearchCategory.GROCERY.key,
                product.uclid
            )
            onlineSalesTracker.trackAdImpression(
                param,
                VIEW_PRODUCT.value,
                SearchCategory.GROCERY.key,
                product.uclid
            )
            if (product.sponsored == true) {
                onlineSalesTracker.trackAdClick(
                    bundleOf(),
                    SearchCategory.GROCERY.key,
                    product.uclid
                )
            }
        }

    }

    /**
     * onTempCart updates the sheet before the server answers. Tracking happens only when a cart
     * comes back and the quantity grew past initialQuantity. Going from 1 to 2 is tracked, while
     * going from 2 to 1 is not.
     */
    fun addProductToCart(
        product: ProductDTO,
        metadata: LorroNoItemMetadata? = null,
        tempCartUpdateEnabled: Boolean = true,
        onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit = { _, _ -> },
    ) {
        val cartItem = product.toCartItem()
        LorroNoRepository.instance.addItem(
            cartItem,
            itemMetadata = metadata,
            onTempCart = { cart ->
                updateCart(
                    cart,
                    cartItem.catalogueKey,
                    tempCartUpdateEnabled
                )
            },
            onComplete = {cart, error ->
                onComplete(cart, error)
                if (cart != null && product.quantity > product.initialQuantity) {
                    trackAddToCart(product)
                }
            }
        )
    }

    /**
     * The resulting cart goes to updateCart with no catalogue key, so no row is marked as changed.
     */
    fun doNotReplaceLowStock() {
        cartRepository.doNotReplaceLowStockItems {
            updateCart(it, null)
        }
    }

    /**
     * Keys are catalogue keys, and if a key appears twice the later row's quantity wins. A null or
     * empty list leaves the previous map in place, so emptying the cart does not clear the up-sell
     * counts.
     */
    private fun applyCartQuantities(cartItems: List<LorroNoItemDTO>?) {
        cartItems?.let {
            val map = mutableMapOf<String, Int>()
            it.forEach {
                map[it.catalogueKey] = it.quantity
            }

            if (map.isNotEmpty()) {
                _upSellUiState.update { state -> state.copy(cartQuantityState = map) }
            }
        }
    }

    /**
     * Unlike addProductToCart there is no onComplete here, so updates send no add-to-cart
     * analytics.
     */
    fun updateItem(product: ProductDTO, metadata: LorroNoItemMetadata? = null, tempCartUpdateEnabled: Boolean = true) {
        val cartItem = product.toCartItem()
        LorroNoRepository.instance.updateItem(
            cartItem,
            itemMetadata = metadata,
            onTempCart = {
                updateCart(
                    it,
                    cartItem.catalogueKey,
                    tempCartUpdateEnabled
                )
            }
        )
    }

    /**
     * A quantity change made on a cart row. With [showSheet] false the sheet's rows are left as
     * the row already shows them; only the cart quantities are refreshed.
     */
    fun updateQuantity(product: ProductDTO, showSheet: Boolean = true) = updateItem(product, null, showSheet)

    /**
     * copy keeps the loading flag, error and quantities as they are and replaces only the
     * products.
     */
    fun setUpSellProducts(products: List<ProductDTO>) {
         _upSellUiState.value = _upSellUiState.value.copy(products = products)
    }

    /**
     * Each action is stored in _events for the screen to handle. Add and update actions also
     * change the cart. The added item's metadata tags the cross-sell swimlane as source and list,
     * and uses price 0 when priceNow is null.
     */
    fun onEvent(event: CrossSellAction) {
        viewModelScope.launch {
            when (event) {
                is CrossSellAction.ShowSearch -> {
                    _events.value = CrossSellAction.ShowSearch
                }
                is CrossSellAction.CloseSheet -> {
                    _events.value = CrossSellAction.CloseSheet
                }
                is CrossSellAction.SeeMoreClick -> {
                    _events.value = CrossSellAction.SeeMoreClick(
                        timestamp = System.currentTimeMillis(), products = event.products
                    )
                }
                is CrossSellAction.ItemClick -> {
                    _events.value = CrossSellAction.ItemClick(product = event.product)
                }
                is CrossSellAction.AddItemToCart -> {
                    _events.value = CrossSellAction.AddItemToCart(
                        timestamp = System.currentTimeMillis(),
                        product = event.product,
                        quantity = event.product.quantity,
                        index = event.index
                    )
                    val param = LorroNoItemMetadata(
                        quantity = event.product.quantity,
                        itemName = event.product.label,
                        price = event.product.priceNow ?: 0f,
                        index = event.index,
                        catalogueKey = event.product.catalogueKey,
                        source = "cross_sell_swimlane",
                        itemListId = "cross_sell_swimlane",
                        itemListName = "cross_sell_swimlane",
                        itemCategory = event.product.aisleID.toString(),
                        itemCategory2 = event.product.subAisleID.toString(),
                        sponsored = event.product.sponsored
                    )

                    addProductToCart(event.product, param)
                }
                is CrossSellAction.UpdateQuantity -> {
                    _events.value = CrossSellAction.UpdateQuantity(
                        timestamp = System.currentTimeMillis(),
                        product = event.product,
                        newQuantity = event.product.quantity,
                        index = event.index
                    )

                    updateItem(event.product)
                }
            }
        }
    }

    /**
     * Call this once an action has been handled, so that an equal action sent later is emitted
     * again.
     */
    fun clearEvent() {
        _events.value = null
    }

    /** The payment still pending on the cart repository, or null when there is none. */
    fun pendingPayment(): com.galvevo.domain.model.payment.PaymentDTO? = cartRepository.paymentDto
}
