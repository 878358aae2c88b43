/*
 * Keeps the cart screen's state (cart, list rows, upsell products and per-item quantities, and the
 * last cart event) in StateFlows fed by the shared LorroNoRepository. The init block starts two
 * collectors on the IO dispatcher: one turns the repository's loading and updating signals into
 * the `updating` flag, with a timeout, and the other copies every non-null cart response into the
 * state. Add, update and skip-replacement calls go through repository callbacks to
 * applyCartResponse, which writes cart rows and resyncs quantities. onCartEvent records each UI
 * cart event in backupState and forwards Added and Updated events as add and update calls.
 */
package com.galvevo.food.presentation.viewModels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.domain.session.IsSignedInUseCase
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.cart.isCombo
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoItemMetadata
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.toCartItem
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductsResponseDTO
import com.galvevo.food.core.repositories.EventRepository
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository
import com.galvevo.food.presentation.viewModels.CartEvent
import ho.UpSellState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.CartListItem
import pl.CartState

class LorroNoViewModel(private val isSignedInUseCase: IsSignedInUseCase) : ViewModel() {
    val cartRepository = LorroNoRepository.instance
    private val groceryRepository = GroceryRepository.instance
    private val mutableCartState = MutableStateFlow(CartState())
    val cartState: StateFlow<CartState> = mutableCartState
    private val mutableBackupState = MutableStateFlow<CartEvent?>(null)
    val backupState: StateFlow<CartEvent?> = mutableBackupState
    private val mutableUpSellState = MutableStateFlow(UpSellState())
    val upSellState: StateFlow<UpSellState> = mutableUpSellState

    var pendingUpdate: Boolean = false

    init {
        observeCartLoading()
        observeCartResponse()
    }

    /**
     * Builds a catalogueKey-to-quantity map in cart order, where a duplicate key keeps the later
     * quantity. A null or empty item list leaves the previous quantities unchanged, so an emptied
     * cart does not clear them.
     */
    private fun syncCartQuantities(items: List<LorroNoItemDTO>?) {
        if (items == null) return
        val map = LinkedHashMap<String, Int>()
        items.forEach { cartItem ->
            map[cartItem.catalogueKey] = cartItem.quantity
        }
        if (map.isNotEmpty()) {
            mutableUpSellState.update { it.copy(quantities = map) }
        }
    }

    /**
     * The new item's key is passed to applyCartResponse so that row is highlighted. The completion
     * callback resyncs quantities from its own response before handing the response and error to
     * onComplete.
     */
    fun addItem(
        product: ProductDTO,
        metadata: LorroNoItemMetadata? = null,
        tempCartUpdateEnabled: Boolean = true,
        onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit = { _, _ -> }
    ) {
        val cartItem = product.toCartItem()
        LorroNoRepository.instance.addItem(
            cartItem,
            metadata = metadata,
            onResponse = { response -> 
                applyCartResponse(response, cartItem.catalogueKey, tempCartUpdateEnabled)
            }
        ) { response, error ->
            response?.let { syncCartQuantities(it.items) }
            onComplete(response, error)
        }
    }

    /**
     * With tempCartUpdateEnabled false, only the upsell quantities change and the cart state is
     * left as it was.
     */
    fun applyCartResponse(
        cart: LorroNoResponseDTO?,
        catalogueKey: String?,
        tempCartUpdateEnabled: Boolean = true
    ) {
        // Rows are copies of the response items, and only a row whose key equals catalogueKey is
        // flagged. For example, keys A and B with catalogueKey "B" give [A:false, B:true], and a
        // null key flags none.
        if (tempCartUpdateEnabled) {
            mutableCartState.value = mutableCartState.value.copy(
                updating = true,
                cart = cart,
                items = cart?.items?.map { item ->
                    CartListItem(item.copy(), item.catalogueKey == catalogueKey)
                }
            )
        }
        cart?.let { syncCartQuantities(it.items) }
    }

    /**
     * The item is always marked as having chosen a backup, even when backupItem is null, in which
     * case alternativeItem is set to null.
     */
    fun updateTempCartItem(cartItem: LorroNoItemDTO, backupItem: ProductDTO?) {
        val itemAdded = cartItem.copy(
            didChooseBackup = true,
            alternativeItem = backupItem?.toCartItem()
        )
        cartRepository.updateTempCartItem(itemAdded)
    }

    fun setAlternativeProduct(
        context: Context,
        catalogueKey: String,
        productDTO: ProductDTO?,
        onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit
    ) {
        // saveHasSelectedBackup runs after setAlternative returns inside this coroutine, and it
        // runs whether or not the repository reports an error.
        viewModelScope.launch {
            LorroNoRepository.instance.setAlternative(
                catalogueKey,
                productDTO,
                false,
                onComplete
            )
            EventRepository.instance.saveHasSelectedBackup(context)
        }
    }

    fun updateCartItem(
        product: ProductDTO,
        metadata: LorroNoItemMetadata?=null
    ) {
        val cartItem = product.toCartItem()
        LorroNoRepository.instance.updateItem(
            cartItem,
            metadata = metadata,
            onResponse = { response ->
                applyCartResponse(response, cartItem.catalogueKey)
            }
        ) { response, _ ->
            response?.let { syncCartQuantities(it.items) }
        }
    }

    fun setUpSellProducts(products: List<ProductDTO>) {
        // Only the product list is replaced; loading and quantities keep their current values.
        mutableUpSellState.value = mutableUpSellState.value.copy(products = products)
    }

    fun getAlternativeProducts(product: LorroNoItemDTO, onResult: (ProductsResponseDTO?, ErrorResponseDTO?) -> Unit) {
        groceryRepository.getAlternativeProducts(product.catalogueKey, product.subAisleID, onResult)
    }

    /**
     * The callback runs in viewModelScope, which uses the main dispatcher.
     */
    fun checkHasSelectedBackup(context: Context, response: (Boolean) -> Unit) {
        viewModelScope.launch { response(EventRepository.instance.getHasSelectedBackup(context)) }
    }

    /**
     * Returns low-stock items that have no alternative yet and are not combos. If the temp cart or
     * its items are null, the result is an empty list.
     */
    fun getLowStockItems(): List<LorroNoItemDTO> {
        return cartRepository.tempCart?.items
            ?.filter { it.lowStock && it.alternativeItem == null && !it.isCombo }
            ?: emptyList()
    }

    fun onCartEvent(event: CartEvent) {
        // Added, Updated and Removed are re-created with the current time in milliseconds, while
        // Selected keeps only its position.
        viewModelScope.launch {
            when (event) {
                is CartEvent.Selected -> {
                    mutableBackupState.value = CartEvent.Selected(position = event.position)
                }
                is CartEvent.Added -> {
                    mutableBackupState.value = CartEvent.Added(
                        System.currentTimeMillis(),
                        product = event.product,
                        quantity = event.product.quantity,
                        position = event.position
                    )
                    // Analytics-style metadata for a cross-sell add: a missing priceNow becomes
                    // 0f, and the three source fields are all "cross_sell_swimlane".
                    val cartMetadata = LorroNoItemMetadata(
                        event.product.quantity,
                        event.product.label,
                        event.product.priceNow?.toFloat() ?: 0f,
                        event.position,
                        event.product.catalogueKey,
                        "cross_sell_swimlane",
                        "cross_sell_swimlane",
                        "cross_sell_swimlane",
                        event.product.aisleID.toString(),
                        event.product.subAisleID.toString()
                    )
                    addItem(event.product, cartMetadata)
                }
                is CartEvent.Updated -> {
                    mutableBackupState.value = CartEvent.Updated(
                        System.currentTimeMillis(),
                        product = event.product,
                        quantity = event.product.quantity,
                        position = event.position
                    )
                    updateCartItem(event.product)
                }
                is CartEvent.Removed -> {
                    mutableBackupState.value = CartEvent.Removed(System.currentTimeMillis(), position = event.position)
                }
                is CartEvent.Cleared -> {
                    mutableBackupState.value = CartEvent.Cleared
                }
                is CartEvent.Reset -> {
                    mutableBackupState.value = CartEvent.Reset
                }
            }
        }
    }

    /**
     * Upsell state restarts as loading, so observers wait for the next loadCartUpSellSuggestions
     * result.
     */
    fun resetCartState() {
        pendingUpdate = false
        mutableCartState.value = CartState()
        mutableUpSellState.value = UpSellState(loading = true)
        mutableBackupState.value = null
    }

    fun hasBackupSelectionComplete(backupsSize: Int): Boolean {
        // Counts temp-cart items that chose a backup and compares the count with backupsSize - 1.
        // For example, backupsSize 3 is complete when exactly 2 items chose one. A null temp cart
        // gives null, which never equals an Int, so the result is false.
        return cartRepository.tempCart?.items?.filter { it.didChooseBackup }?.size == backupsSize - 1
    }

    /**
     * The use case runs on IO and the callback on Main. The returned Job lets the caller cancel
     * the check.
     */
    fun checkSignedIn(callback: (Boolean) -> Unit): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val isSignedIn = isSignedInUseCase.invoke()
            withContext(Dispatchers.Main) { callback(isSignedIn) }
        }
    }

    fun reloadCart(onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit) {
        // On error the previous cart is kept and only the error is stored. Rows (`items`) are not
        // rebuilt here; the cart-response collector does that when the repository publishes the
        // response.
        mutableCartState.value = mutableCartState.value.copy(loading = true)
        cartRepository.reloadCart { response, error ->
            if (error != null) {
                mutableCartState.value = mutableCartState.value.copy(loading = false, error = error)
            } else {
                mutableCartState.value = mutableCartState.value.copy(loading = false, cart = response, error = null)
            }
            onComplete(response, error)
        }
    }

    fun loadCartUpSellSuggestions() {
        // This resets products, quantities and any earlier error. If the callback brings neither a
        // response nor an error, the state stays loading.
        mutableUpSellState.value = UpSellState(loading = true)
        cartRepository.getCartUpSellSuggestions { response, error ->
            if (error != null) {
                mutableUpSellState.value = UpSellState(
                    errorMessage = error.error?.friendlyMessage
                )
            } else if (response != null) {
                // Only the first layout's products are shown. The quantities are whatever
                // syncCartQuantities has written since the reset above.
                val products = response.layouts?.firstOrNull()?.products ?: emptyList()
                mutableUpSellState.value = UpSellState(
                    products = products,
                    quantities = mutableUpSellState.value.quantities
                )
            }
        }
    }

    private fun observeCartLoading(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            var loadingJob: Job? = null
            // combine emits only after both sources have emitted once, then ORs the two values.
            // The state counts as updating while either is true.
            cartRepository.cartLoading.asFlow().combine(cartRepository.isCartUpdating.asFlow()) { loading, updating ->
                loading || updating
            }.collect { loading ->
                loadingJob?.cancel()
                if (loading) {
                    // Clears the updating flag if it is still set after the timeout.
                    loadingJob = launch {
                        delay(10000) 
                        mutableCartState.value = mutableCartState.value.copy(updating = false)
                    }
                }
                mutableCartState.value = mutableCartState.value.copy(updating = loading)
            }
        }
    }

    private fun observeCartResponse(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // collectLatest drops work for an older response once a newer one arrives. Null
            // responses leave the state untouched.
            cartRepository.cartResponse.asFlow().collectLatest { response ->
                if (response != null) {
                    mutableCartState.value = mutableCartState.value.copy(
                        cart = response,
                        items = response.items?.map { CartListItem(it.copy(), false) }
                    )
                    syncCartQuantities(response.items)
                }
            }
        }
    }

    fun markCartUpdating() {
        // Sets `pending`. In this class only resetCartState clears it, by replacing the whole
        // CartState.
        mutableCartState.value = mutableCartState.value.copy(pending = true)
    }

    fun clearBackupState() {
        mutableBackupState.value = null
    }

    fun skipLowStockReplacement() {
        cartRepository.doNotReplaceLowStockItems { response ->
            applyCartResponse(response, null)
        }
    }

    /**
     * Both values are read once when the view model is constructed. Unlike getLowStockItems,
     * tempCart does not re-read cartRepository.tempCart on each access.
     */
    val cartResponse = cartRepository.cartResponse
    val tempCart = cartRepository.tempCart
}
