/*
 * Keeps one shared grocery cart in memory and keeps it in step with a remote cart API through
 * Retrofit. Edits from screens (addItem, updateItem, removeItem, setAlternative,
 * doNotReplaceLowStockItems) change the local tempCart at once and then call updateCartWithServer.
 * That method either creates a cart or schedules the single debounced CartUpdateRunnable on the
 * main looper, and the runnable sends a snapshot through makeAPICall. fetchCart and fetchUserCart
 * hand replies to updateCartResponse, which sanitizes them, merges server prices and stock into
 * tempCart's items, posts cartResponse and syncs stored item metadata on an IO coroutine. The
 * flags hasCartResponse, isCartCreating, isUpdating and lastUpdateTimestamp steer that flow, and
 * most edits end by saving or clearing the last active cart address.
 */
package com.galvevo.food.core.repositories

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import app.analytics7.LorroNoAnalytics
import app.di6.AppServices
import app.di8.ServiceLocator
import app.domain.cartmetadata.CartItemRemover
import app.domain.cartmetadata.CartMetadataSaver
import app.domain.cartmetadata.CartMetadataSource
import app.domain.cartmetadata.CartMetadataUpdater
import app.domain.session.IsSignedInUseCase
import app.network2.ApiClientFactory
import app.util2.awaitSuccessValue
import address.domain.DeleteAddressRecord
import address.domain.FetchSavedAddresses
import address.domain.FetchSessionAddress
import address.domain.RefreshAddressData
import address.domain.SessionAddressFactory
import address.domain.UpdateAddressRecord
import entity.CartAddressEntity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.enums.AddressCartType
import com.galvevo.domain.model.address.isSameStreetAddress
import com.galvevo.domain.model.address.toCartAddress
import com.galvevo.domain.model.grocery.cart.CartMigrateDTO
import com.galvevo.domain.model.grocery.cart.LorroNoCreateDTO
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoStoreDTO
import com.galvevo.domain.model.grocery.cart.isCombo
import com.galvevo.domain.model.grocery.cart.getLocalProductID
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoItemMetadata
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoMetadata
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.toCartItem
import com.galvevo.domain.model.shared.CustomerDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductsResponseDTO
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.mrDFoodApi.interfaces.ApiLorroNoInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import androidx.navigation.NavDirections
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.UUID

class LorroNoRepository {
    /**
     * A var so that changeApiRootUrl can swap in a client for another base URL; every call made
     * after the swap goes through the new client.
     */
    private var apiInterface = ApiClientFactory().createApiClient("https://api.example/grocery/").create(ApiLorroNoInterface::class.java)
    private val diEntryPoint: AppServices
    private val getLorroNoMetadataUseCase: CartMetadataSource
    private val addLorroNoItemMetadataUseCase: CartMetadataUpdater
    private val removeLorroNoItemMetadataUseCase: CartItemRemover
    private val resetLorroNoMetadataUseCase: CartMetadataSaver
    private val getSelectedAddressUseCase: FetchSessionAddress
    private val clearGroceryActiveCartAddressesUseCase: RefreshAddressData
    private val addressSessionUseCase: SessionAddressFactory
    private val getGroceryActiveCartAddressesUseCase: FetchSavedAddresses
    /**
     * Typed as DeleteAddressRecord despite its name: updateLastActiveCartAddress calls its
     * deleteRecord with the current address when a saved grocery address record already exists.
     */
    private val updateActiveCartAddressUseCase: DeleteAddressRecord
    private val saveLastActiveCartAddressUseCase: UpdateAddressRecord
    val isSignedInUseCase: IsSignedInUseCase

    /**
     * Last sanitized cart from the server. It is set through postValue, so a read of value on the
     * main thread right after updateCartResponse can still return the previous cart.
     */
    val cartResponse = MutableLiveData<LorroNoResponseDTO>()

    /**
     * Mirrors tempCart for observers; only updateTempCart posts to it, so the assignment inside
     * updateCartResponse is not seen here.
     */
    val tempCartLiveData = MutableLiveData<LorroNoResponseDTO>()
    /**
     * Item metadata for the cart whose uuid is in cartUuid; updateCartMetadata starts it over when
     * a cart with another uuid arrives or when the cart becomes null.
     */
    private var tempMetadata: LorroNoMetadata = LorroNoMetadata()
    val cartError = MutableLiveData<ErrorResponseDTO>()
    val cartFetching = MutableLiveData(false)
    /**
     * While true, shouldCreateNewCart answers false, addItem queues new items in
     * tempCartItemsForCreate, and updateCartWithServer neither creates a cart nor schedules an
     * update. createCart sets it to true.
     */
    var isCartCreating: Boolean = false
    val cartCreating = MutableLiveData(false)
    val cartLoading = MutableLiveData(false)
    val cartUpdatingAfterDebounce = MutableLiveData(false)
    var showCartButtonLoader = MutableLiveData(false)
    var isCartUpdating = MutableLiveData(false)

    /**
     * Default shared preferences of the app instance; read once below for the debounce delay.
     */
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())
    private val debounceHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Read once when the singleton is built, so a later change to the stored delay has no effect
     * on this instance. Default is 3000 ms.
     */
    private var debounceTime: Long = preferences.getLong("groc_cart_debounce", 3000L)
    /**
     * One runnable is reused for every update, and each schedule first removes the pending one, so
     * at most one debounced request waits at a time.
     */
    private val cartRunnable: CartUpdateRunnable = CartUpdateRunnable()

    /**
     * Items added while a cart still has to be created. addItem replaces the quantity of an entry
     * with the same catalogueKey instead of adding a second one, and clears the list once a cart
     * exists.
     */
    internal var tempCartItemsForCreate: ArrayList<LorroNoItemDTO> = arrayListOf()
    /**
     * True when the last updateCartResponse received a non-null cart; while true,
     * shouldCreateNewCart answers false without asking the server.
     */
    private var hasCartResponse = false
    /**
     * Copy of the body from the last successful fetchCart or fetchUserCart.
     */
    var cartResponseCheckpoint: LorroNoResponseDTO? = null
    /**
     * Time of the newest updateCartWithServer call. A shouldCreateNewCart reply for an older call
     * compares against it and is dropped, and the value is also handed to the update request.
     */
    internal var lastUpdateTimestamp: Long = 0
    /**
     * Set true at the start of updateCartWithServer. While it is true, reloadCart does not fetch
     * and instead attaches its callback to the pending runnable.
     */
    var isUpdating: Boolean = false
    /**
     * Working copy of the cart that edits change first and the UI shows. The server result
     * replaces or merges into it later.
     */
    var tempCart: LorroNoResponseDTO? = null

    /**
     * Screens to open from the cart, emitted for the host activity's navigation controller.
     * Without a collector an emitted direction is dropped.
     */
    val navigationEvents = MutableSharedFlow<NavDirections>()

    /** Checkout was tapped: logs the grocery begin-checkout event. */
    suspend fun onCheckoutStarted() {
        LorroNoAnalytics.getInstance().logBeginCheckout()
    }

    /** Checkout failed with [error]: logs it as a cart API error. */
    suspend fun onCheckoutError(error: ErrorResponseDTO) {
        LorroNoAnalytics.getInstance().logCartApiError(error)
    }

    companion object {
        /**
         * Eagerly built singleton. CartUpdateRunnable calls makeAPICall on this instance, so
         * debounced updates always go through it.
         */
        val instance = LorroNoRepository()
    }

    /**
     * Resolves every use case through the service locator with the application context, so
     * MrDApp.getInstance() must be ready before instance is first touched.
     */
    init {
        val applicationContext = MrDApp.getInstance().applicationContext
        diEntryPoint = ServiceLocator.get(applicationContext, AppServices::class.java)
        getLorroNoMetadataUseCase = diEntryPoint.getCartMetadataSource()
        addLorroNoItemMetadataUseCase = diEntryPoint.getCartMetadataUpdater()
        removeLorroNoItemMetadataUseCase = diEntryPoint.getCartItemRemover()
        resetLorroNoMetadataUseCase = diEntryPoint.getCartMetadataSaver()
        getSelectedAddressUseCase = diEntryPoint.getFetchSessionAddress()
        clearGroceryActiveCartAddressesUseCase = diEntryPoint.getRefreshAddressData()
        addressSessionUseCase = diEntryPoint.getPrimaryAddressDataSource()
        getGroceryActiveCartAddressesUseCase = diEntryPoint.getFetchSavedAddresses()
        updateActiveCartAddressUseCase = diEntryPoint.getDeleteAddressRecord()
        saveLastActiveCartAddressUseCase = diEntryPoint.getUpdateAddressRecord()
        isSignedInUseCase = diEntryPoint.getIsSignedInUseCase()
    }

    fun addItem(
        item: LorroNoItemDTO, skipDeliverability: Boolean = true, reorder: Boolean = false, removeBackup: Boolean = false, itemMetadata: LorroNoItemMetadata? = null, onTempCart: (LorroNoResponseDTO?) -> Unit = {}, onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit = { _, _ -> }
    ) {
        // An item that already matches a tempCart item, by non-blank local product ID or by
        // catalogueKey, takes the update path instead.
        if (itemExistsInCart(item)) {
            updateItem(
                item, skipDeliverability, reorder, removeBackup, itemMetadata, onTempCart, onComplete
            )
        } else {
            // creates a new cart first if none exists on the server
            shouldCreateNewCart { shouldCreate ->
                if (shouldCreate || isCartCreating) {
                    // show loading spinner for cart
                    val tempCartItem = tempCartItemsForCreate.firstOrNull { it.catalogueKey == item.catalogueKey }
                    // Cart still to be created: the item is only queued here, so tempCart,
                    // onTempCart and the metadata stay untouched until the server cart exists.
                    if (tempCartItem != null) {
                        val index = tempCartItemsForCreate.indexOf(tempCartItem)
                        tempCartItemsForCreate[index] = tempCartItem.copy(
                            quantity = item.quantity
                        )
                    } else {
                        tempCartItemsForCreate.add(item)
                    }
                    cartLoading.postValue(true)
                    updateCartWithServer(skipDeliverability, reorder, onComplete)
                } else {
                    // adds the item to the temp cart and temp metadata right away
                    tempCartItemsForCreate.clear()
                    // A null item list becomes an empty list. sanitizeCartItems leaves null lists
                    // null, so this gives the copy below a list to extend.
                    tempCart?.let {
                        if (it.items.isNullOrEmpty()) updateTempCart(it.copy(items = listOf()))
                    }

                    // Totals are worked out locally so the UI shows them before the server
                    // replies; for example, quantity 3 at price 2.5 gives total 7.5, and discount
                    // is reset to 0.
                    val cartItems = tempCart?.items?.toMutableList() ?: mutableListOf()
                    cartItems.add(
                        item.copy(
                            total = item.quantity * item.price, wasTotal = item.quantity * item.wasPrice, discount = 0f
                        )
                    )
                    // With no tempCart, the copy is null and tempCart stays null, so the added
                    // item is not kept locally.
                    updateTempCart(tempCart?.copy(items = cartItems))
                    // Called before the debounced request, so the caller sees the added item at
                    // once.
                    onTempCart(tempCart)
                    // show loading spinner for cart
                    cartLoading.postValue(true)
                    updateCartWithServer(skipDeliverability, reorder, onComplete)
                    // Metadata is recorded only on this path; queued items on the create path get
                    // none.
                    if (itemMetadata != null) tempMetadata =
                        tempMetadata.copy(items = tempMetadata.items.plus(itemMetadata))
                }
            }
        }

        // Runs as soon as shouldCreateNewCart returns. When that check goes to the server on an IO
        // coroutine, the branches above may run later, so this can read tempCart before the new
        // item is in it.
        updateLastActiveCartAddress()
    }

    /**
     * Replaces the client used by every later request; the URL is passed to ApiClientFactory
     * unchanged.
     */
    fun changeApiRootUrl(url: String) {
        apiInterface = ApiClientFactory().createApiClient(url).create(ApiLorroNoInterface::class.java)
    }

    /**
     * Returns without calling onComplete when there is no server cart or no uuid. Sanitizing drops
     * in-stock items with quantity below 1. For example, three items with one in-stock item at
     * quantity 0 leave two, so the trimmed cart is sent first and checkout follows once the update
     * succeeds.
     */
    fun checkout(onComplete: (GroceryOrderDTO?, ErrorResponseDTO?) -> Unit) {
        // check if last response still has all items after sanitizing
        val cartResponse = cartResponse.value ?: return
        val cartId = cartResponse.uuid ?: return
        val resCart = sanitizeCartItems(cartResponse)
        // Only a change in item count triggers the extra update; quantities that sanitizing only
        // clamps do not.
        if (cartResponse.items?.size != resCart.items?.size) {
            updateTempCart(resCart)
            updateCartResponse(resCart)
            // This update uses the normal debounce delay, since reorder is false, so checkout
            // starts at the earliest debounceTime after this call.
            updateCartWithServer(skipDeliverability = false, onComplete = { checkoutCart, error ->
                // check if update call was successful and continue checkout
                if (checkoutCart != null) {
                    checkout(cartId, onComplete)
                } else {
                    onComplete(null, error)
                }
            })
        } else {
            checkout(cartId, onComplete)
        }
    }

    /**
     * Returns without calling onComplete when there is no server cart id. Otherwise it clears the
     * local cart before the request, because updateCartResponse(null) also sets tempCart to null
     * and resets the metadata, so the UI empties at once.
     */
    fun clearCart(onComplete: () -> Unit) {
        val cartResponse = cartResponse.value ?: return
        val cartId = cartResponse.uuid ?: return
        updateCartResponse(null)
        // Set with value rather than postValue, so this method must be called on the main thread.
        cartError.value = null
        apiInterface.deleteCart(cartId).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (!response.isSuccessful) {
                    ErrorResponseDTO(
                        response, "Error clearing your cart"
                    ).also {
                        FirebaseCrashlytics.getInstance().recordException(Throwable(it.toString()))
                        cartError.value = it
                    }
                }
                // Runs after both successful and failed HTTP responses: the local cart is cleared,
                // the saved address is refreshed and a new empty cart is requested. createCart
                // only sends when a store and an address are selected.
                updateCartResponse(null)
                updateTempCart(null)
                updateLastActiveCartAddress()
                createCart {_, _->}
                onComplete()
            }

            // A network failure records the error and finishes. The local cart was already cleared
            // above, and no new cart is requested on this path.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                ErrorResponseDTO(
                    "Error clearing your cart", "We can't clear your cart right now. Please try again", t
                ).also {
                    FirebaseCrashlytics.getInstance().recordException(Throwable(it.toString()))
                    cartError.value = it
                }
                onComplete()
            }
        })
    }

    /**
     * Drops the alternative only for items that are low on stock, have an alternative and are not
     * combos; other items pass through unchanged. The change is then sent with deliverability
     * checks on and no completion callback.
     */
    fun doNotReplaceLowStockItems(onTempCart: (LorroNoResponseDTO?) -> Unit = {}) {
        val updatedItems = tempCart?.items?.map {
            val newItem = it.copy()
            if (newItem.lowStock && newItem.alternativeItem != null && !newItem.isCombo()) {
                newItem.copy(alternativeItem = null)
            } else {
                newItem
            }
        }
        updateTempCart(tempCart?.copy(items = updatedItems))
        onTempCart(tempCart)
        updateCartWithServer(
            skipDeliverability = false,
            reorder = false,
            onComplete = null
        )
    }

    /**
     * Returns without calling onComplete when there is no server cart id.
     */
    fun getCartUpSellSuggestions(onComplete: (ProductsResponseDTO?, ErrorResponseDTO?) -> Unit) {
        val cartResponse = cartResponse.value ?: return
        val cartId = cartResponse.uuid ?: return
        apiInterface.getUpSellSuggestions(cartId).enqueue(LorroNoUpSellCallback(onComplete, cartId))
    }


    /**
     * Looks in the server cart, not in tempCart; a null key matches no item.
     */
    fun getItem(catalogueKey: String?): LorroNoItemDTO? {
        return cartResponse.value?.items?.firstOrNull {
            it.catalogueKey == catalogueKey
        }
    }

    /**
     * Same lookup as getItem, but in the local working cart, which can hold edits the server has
     * not confirmed yet.
     */
    fun getTempItem(catalogueKey: String?): LorroNoItemDTO? {
        return tempCart?.items?.firstOrNull {
            it.catalogueKey == catalogueKey
        }
    }

    /**
     * Active needs both at least one item and a store selected in GroceryRepository; either one
     * alone gives false.
     */
    fun isCartActive(cart: LorroNoResponseDTO?): Boolean {
        val hasItems = !cart?.items.isNullOrEmpty()
        val hasStore = GroceryRepository.instance.getSelectedStore().value != null

        return hasItems && hasStore
    }

    /**
     * Sends the sanitized form of the given snapshot. A missing uuid is sent as an empty string,
     * and reorder is passed as true or null instead of false. The reply goes to
     * LorroNoUpdateCallback with updateTimestamp and the snapshot.
     */
    fun makeAPICall(
        cart: LorroNoResponseDTO,
        updateTimestamp: Long,
        onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit,
        skipDeliverability: Boolean = true,
        reorder: Boolean = false
    ) {
        apiInterface.updateCart(
            cart.uuid ?: "", skipDeliverability, if (reorder) true else null, sanitizeCartItems(cart)
        ).enqueue(LorroNoUpdateCallback(onComplete, this, updateTimestamp, cart))
    }

    /**
     * Runs on an IO coroutine and does nothing without a tempCart. Comparing store ids with the
     * null-safe equals counts two null ids as the same store.
     */
    fun migrateCart() {
        CoroutineScope(IO).launch {
            val tempCart = tempCart ?: return@launch
            val selectedAddress = getSelectedAddressUseCase.fetchSessionAddress()
            val selectedStore = GroceryRepository.instance.getSelectedStore().value
            // nothing to migrate for the same store and the same street address
            if (selectedStore?.storeID.equals(tempCart.store?.id)) {
                // Same store and no selected address: nothing is sent.
                if (selectedAddress == null) return@launch
                if (selectedAddress.isSameStreetAddress(tempCart.customer?.address)) return@launch
            }

            cartLoading.postValue(true)
            showCartButtonLoader.postValue(true)

            // The migrate request starts from the temp cart's customer. Its address is replaced
            // when an address is selected, and its store is set from the current selection or to
            // null.
            val migrate = CartMigrateDTO(tempCart.customer)

            if (selectedAddress != null) {
                migrate.customer?.address = selectedAddress.toCartAddress
            }

            if (GroceryRepository.instance.getSelectedStore().value != null) {
                GroceryRepository.instance.getSelectedStore().value?.also {
                    migrate.store = LorroNoStoreDTO(it.storeID)
                }
            } else {
                migrate.store = null
            }

            // A missing cart uuid is sent as an empty string.
            apiInterface.migrateCart(tempCart.uuid ?: "", migrate).enqueue(LorroNoMigrateCallback(this@LorroNoRepository))
        }
    }

    /**
     * During an update, onComplete is queued on the runnable and runs after the next debounced
     * reply instead of triggering a fetch. Otherwise a known cart id is fetched, a signed-in
     * user's cart is fetched, or an anonymous cart is created.
     */
    fun reloadCart(invalidateCartCache: Boolean? = null, onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit) {
        if (isUpdating) {
            cartRunnable.addOnCompleteCallback(onComplete)
            return
        }
        val cartId = cartResponse.value?.uuid
        CoroutineScope(IO).launch {
            val isSignedIn = isSignedInUseCase.execute()
            if(!cartId.isNullOrEmpty()) {
                // fetchCart and fetchUserCart set cartFetching.value, which needs the main thread,
                // so they are called from Dispatchers.Main.
                withContext(Dispatchers.Main) {
                    fetchCart(cartId, invalidateCartCache, onComplete)
                }
            } else if (isSignedIn){
                withContext(Dispatchers.Main){
                    fetchUserCart(onComplete)
                }
            } else {
                // createCart only sends when a store and an address are selected, so an anonymous
                // reload without them never calls onComplete. The analytics event is logged in
                // either case.
                createCart(onComplete = onComplete)
                LorroNoAnalytics.getInstance().fetchAnonymousCart()
            }
        }
    }

    /**
     * Does nothing for a null or empty key or a key not in tempCart. The local removal and the
     * server update happen only when tempCart already has a uuid, while the saved address refresh
     * runs in every case that gets past those checks.
     */
    fun removeItem(catalogueKey: String?, skipDeliverability: Boolean = true, onTempCart: (LorroNoResponseDTO?) -> Unit = {}) {
        if (catalogueKey.isNullOrEmpty()) return

        val tempCartItem = tempCart?.items?.firstOrNull {
            it.catalogueKey == catalogueKey
        } ?: return

        if (tempCart?.uuid != null) {
            cartLoading.postValue(true)
            val cartItems = tempCart?.items?.toMutableList() ?: mutableListOf()
            val cartItem = cartItems.firstOrNull {
                it.catalogueKey == tempCartItem.catalogueKey
            }
            if (cartItem != null) {
                cartItems.remove(cartItem)
            }

            updateTempCart(tempCart?.copy(items = cartItems))
            // Every metadata entry for the key is dropped, even when several were appended.
            tempMetadata = tempMetadata.copy(
                items = tempMetadata.items.filter { it.catalogueKey != tempCartItem.catalogueKey }
            )
            onTempCart(tempCart)
            // Sent with reorder off and no completion callback, so it waits the normal debounce
            // delay.
            updateCartWithServer(skipDeliverability, false, null)
        }
        updateLastActiveCartAddress()

    }

    /**
     * productId is compared with catalogueKey. A null alternativeProduct clears the alternative
     * and sets the alternative key to an empty string. Without a tempCart uuid nothing is sent and
     * onComplete is never called.
     */
    fun setAlternative(productId: String, alternativeProduct: ProductDTO?, skipDeliverability: Boolean = true, onComplete: ((LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit)? = null) {
        if (tempCart?.uuid != null) {
            // Set with value, so this method must run on the main thread.
            cartUpdatingAfterDebounce.value = true
            cartLoading.postValue(true)
            updateTempCart(
                tempCart?.copy(
                    items = tempCart?.items?.map {
                        if (it.catalogueKey == productId) {
                            val alternativeItem = alternativeProduct?.toCartItem()
                            val alternativeCatalogKey = alternativeProduct?.catalogueKey ?: ""
                            it.copy(alternativeItem = alternativeItem, alternativeCatalogueKey = alternativeCatalogKey)
                        } else {
                            it
                        }
                    }?.toMutableList() ?: listOf()
                )
            )

            updateCartWithServer(skipDeliverability, false) { cart, error ->
                if (cart != null) {
                    // On success the local cart is replaced by the sanitized server cart, dropping
                    // local values the server did not send back.
                    updateTempCart(cart.copy())
                }
                onComplete?.invoke(cart, error)
            }
        }

        updateLastActiveCartAddress()
    }

    /**
     * Stamps the call, then asks shouldCreateNewCart. While a cart is being created, nothing is
     * scheduled and onComplete is not called. Debounce example with 3000 ms: edits at 0 s, 1 s and
     * 2 s leave one request at about 5 s carrying the cart from the last edit, and only the last
     * onComplete is kept.
     */
    fun updateCartWithServer(skipDeliverability: Boolean = true, reorder: Boolean = false, onComplete: ((LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit)? = null) {
        val updateTimestamp = System.currentTimeMillis()
        // A reply from shouldCreateNewCart whose stamp no longer matches belongs to an older call
        // and is ignored, so only the newest caller goes on.
        lastUpdateTimestamp = updateTimestamp

        isUpdating = true
        isCartUpdating.postValue(true)

        // creates a new cart first if none exists on the server
        shouldCreateNewCart { shouldCreate ->
            if (updateTimestamp != lastUpdateTimestamp) return@shouldCreateNewCart
            if (!isCartCreating){
                if (shouldCreate){
                    // After creation succeeds, the call repeats itself so the new cart gets the
                    // pending local edits. On failure it resets the update flags and reports the
                    // error.
                    createCart(true) {createdCart, error ->
                        if (createdCart != null){
                            updateCartWithServer(skipDeliverability, reorder, onComplete)
                        } else {
                            cartUpdatingAfterDebounce.value = false
                            isUpdating = false
                            isCartUpdating.postValue(false)
                            onComplete?.invoke(null, error)
                        }
                    }
                } else {
                    // show loading spinner for cart
                    cartLoading.postValue(true)
                    // Local val that shadows the field. With no working cart the flags are reset
                    // and the method stops without calling onComplete.
                    val tempCart = tempCart ?: run {
                        isUpdating = false
                        isCartUpdating.postValue(false)
                        cartLoading.postValue(false)
                        return@shouldCreateNewCart
                    }

                    // Cancels any update still waiting before the runnable's fields are
                    // overwritten, so the newer snapshot and listener replace the older ones.
                    debounceHandler.removeCallbacks(cartRunnable)
                    cartRunnable.setUpdateTimestamp(updateTimestamp)
                    // A copy is sent, so edits made after scheduling stay out of this request. The
                    // copy is shallow, as Kotlin data class copies are.
                    cartRunnable.setCart(tempCart.copy())
                    cartRunnable.setSkipDeliverability(skipDeliverability)
                    cartRunnable.setReorder(reorder)
                    cartRunnable.setOnCompleteListener(onComplete ?: { _, _ -> })

                    // A reorder is still posted through the handler, but with no delay.
                    if (reorder) {
                        debounceHandler.postDelayed(cartRunnable, 0)
                    } else {
                        debounceHandler.postDelayed(cartRunnable, debounceTime)
                    }
                }
            }
        }


    }

    /**
     * A quantity above 0 updates or adds the item locally and then sends the cart. A quantity of 0
     * or less goes through removeItem, and on that path onComplete is never called.
     */
    fun updateItem(
        item: LorroNoItemDTO,
        skipDeliverability: Boolean = true,
        reorder: Boolean = false,
        removeBackup: Boolean = false,
        itemMetadata: LorroNoItemMetadata? = null,
        onTempCart: (LorroNoResponseDTO?) -> Unit = {},
        onComplete: ((LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit)? = null
    ) {
        // show loading spinner for cart
        cartLoading.postValue(true)

        when (item.quantity > 0) {
            true -> {
                // update the temp cart items
                tempCart?.let {
                    if (it.items.isNullOrEmpty()) updateTempCart(it.copy(items = listOf()))
                }
                // Matching uses the same rule as itemExistsInCart: a non-blank local product ID or
                // the same catalogueKey.
                if (itemExistsInCart(item)) {
                    // update the temp metadata
                    if (itemMetadata != null) {
                        // Appended as it is; an earlier entry for the same key stays in the list.
                        tempMetadata = tempMetadata.copy(
                            items = tempMetadata.items.plus(itemMetadata)
                        )
                    }
                    // update item on cart
                    val cartItems: MutableList<LorroNoItemDTO> = tempCart?.items?.toMutableList() ?: mutableListOf()
                    val cartItem = cartItems.firstOrNull {
                        (it.getLocalProductID().isNotBlank() && it.getLocalProductID() == item.getLocalProductID()) || it.catalogueKey == item.catalogueKey
                    }

                    if (cartItem != null) {
                        val index = cartItems.indexOf(cartItem)
                        // The quantity is capped by the cart item's maxOrderQuantity, and totals
                        // use the cart item's prices, not the incoming item's. For example, asking
                        // for 10 with a maximum of 6 at price 2 gives quantity 6 and total 12.
                        val quantity = minOf(item.quantity, cartItem.maxOrderQuantity)
                        var newCartItem = cartItem.copy(
                            quantity = quantity, total = quantity * cartItem.price, wasTotal = quantity * cartItem.wasPrice, discount = 0f
                        )

                        // A reorder keeps an alternative the cart item already has and only takes
                        // the incoming one when none is set.
                        if (reorder) {
                            if (newCartItem.alternativeItem != null) {
                                cartItems[index] = newCartItem
                            } else {
                                newCartItem = newCartItem.copy(alternativeItem = item.alternativeItem)
                                cartItems[index] = newCartItem
                            }
                        } else {
                            // Outside a reorder, removeBackup clears the alternative, a non-null
                            // incoming alternative replaces it, and otherwise the existing one is
                            // kept.
                            if (removeBackup) {
                                newCartItem = newCartItem.copy(
                                    alternativeItem = null
                                )
                            } else if (item.alternativeItem != null) {
                                newCartItem = newCartItem.copy(
                                    alternativeItem = item.alternativeItem
                                )
                            }
                            cartItems[index] = newCartItem
                        }
                    }

                    // a reorder only touches the temp cart when the item was found
                    if (cartItem != null || !reorder) {
                        updateTempCart(tempCart?.copy(items = cartItems))
                    }
                } else {
                    // A new item is added with its own quantity and totals, with no cap and no
                    // recalculation, unlike the path in addItem.
                    val cartItems: MutableList<LorroNoItemDTO> = tempCart?.items?.toMutableList() ?: mutableListOf()
                    cartItems.add(item)
                    updateTempCart(tempCart?.copy(items = cartItems))
                    tempMetadata = tempMetadata.copy(
                        items = tempMetadata.items.plus(listOfNotNull(itemMetadata))
                    )
                }

                // callback fires if addItem needed to show the cart right away
                onTempCart(tempCart)

                // after temp cart has been updated and metadata updated make api call
                updateCartWithServer(skipDeliverability, reorder) { cart, error ->
                    // take the server's version of items whose quantity is unchanged
                    val newCartItems = tempCart?.items?.toMutableList()
                    // Each local item is replaced by a server item with the same catalogueKey and
                    // quantity. For example, if the local apple count is 3 and the server still
                    // reports 2, the local apple stays, while a banana at 1 on both sides takes
                    // the server's prices. On an error the cart is null, so nothing is replaced.
                    for (i in 0 until (newCartItems?.size ?: 0)) {
                        val oldItem = tempCart?.items?.get(i)
                        val firstMatchedItem = cart?.items?.firstOrNull {
                            oldItem?.quantity == it.quantity && oldItem.catalogueKey == it.catalogueKey
                        }

                        if (firstMatchedItem != null) {
                            newCartItems?.set(i, firstMatchedItem)
                        }
                    }
                    updateTempCart(tempCart?.copy(items = newCartItems))
                    onComplete?.invoke(cart, error)
                }
            }

            false -> {
                // remove the metadata and item but still send the api call
                removeItem(item.catalogueKey, skipDeliverability, onTempCart)
            }
        }

        updateLastActiveCartAddress()

    }

    /**
     * Replaces the first item with the same catalogueKey in the local cart only. Nothing is sent
     * to the server, and an unknown key changes nothing.
     */
    fun updateTempCartItem(item: LorroNoItemDTO) {
        val items = tempCart?.items?.toMutableList()
        val index = items?.indexOfFirst { it.catalogueKey == item.catalogueKey } ?: -1
        if (index > -1) {
            items?.set(index, item)
            updateTempCart(tempCart?.copy(items = items))
        }
    }

    /**
     * An empty uuid falls back to the current server cart id. With no id at all no request is made
     * and onComplete is not called.
     */
    internal fun fetchCart(uuid: String, invalidateCartCache : Boolean? = null, onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit) {
        val id = if (uuid.isEmpty()) cartResponse.value?.uuid else uuid
        if (id != null) {
            cartFetching.value = true
            apiInterface.getCart(id, invalidateCartCache).enqueue(object : Callback<LorroNoResponseDTO> {
                override fun onResponse(call: Call<LorroNoResponseDTO>, response: Response<LorroNoResponseDTO>) {
                    // Called before the success check. Retrofit's body() is null on an
                    // unsuccessful response, so an error response clears the local cart and resets
                    // the metadata.
                    updateCartResponse(response.body())
                    cartFetching.value = false
                    if (response.isSuccessful) {
                        cartResponseCheckpoint = response.body()?.copy()
                        onComplete(response.body(), null)
                    } else {
                        ErrorResponseDTO(response, "Error fetching your cart").also {
                            FirebaseCrashlytics.getInstance().recordException(Throwable(it.toString()))
                            onComplete(null, it)
                        }
                    }
                }

                override fun onFailure(call: Call<LorroNoResponseDTO>, t: Throwable) {
                    ErrorResponseDTO(
                        "Error fetching your cart", "We can't find you cart right now. Please try again. ($uuid)", t
                    ).also {
                        FirebaseCrashlytics.getInstance().recordException(Throwable(it.toString()))
                        cartFetching.value = false
                        onComplete(null, it)
                    }
                }

            })
        }
    }

    /**
     * Used for signed-in users who have no known cart id. Like fetchCart, it passes the body to
     * updateCartResponse even on error, so a failed response clears the local cart.
     */
    internal fun fetchUserCart(onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit) {
        cartFetching.value = true
        apiInterface.getUserCart().enqueue(object : Callback<LorroNoResponseDTO> {
            override fun onResponse(call: Call<LorroNoResponseDTO>, response: Response<LorroNoResponseDTO>) {
                updateCartResponse(response.body())
                cartFetching.value = false
                if (response.isSuccessful) {
                    cartResponseCheckpoint = response.body()?.copy()
                    onComplete(response.body(), null)
                } else {
                    ErrorResponseDTO(response, "Error fetching your cart").also {
                        FirebaseCrashlytics.getInstance().recordException(Throwable(it.toString()))
                        onComplete(null, it)
                    }
                }
            }

            override fun onFailure(call: Call<LorroNoResponseDTO>, t: Throwable) {
                ErrorResponseDTO(
                    "Error fetching your cart", "We can't find you cart right now. Please try again.", t
                ).also {
                    FirebaseCrashlytics.getInstance().recordException(Throwable(it.toString()))
                    cartFetching.value = false
                    onComplete(null, it)
                }
            }
        })
    }

    /**
     * Runs on an IO coroutine. When tempCart has items and the session has a selected address,
     * that address is stored as JSON as the grocery cart address. In every other case the stored
     * grocery addresses are refreshed through clearGroceryActiveCartAddressesUseCase.
     */
    internal fun updateLastActiveCartAddress() {
        CoroutineScope(IO).launch {
            val cart = tempCart
            when {
                cart!=null && !cart.items.isNullOrEmpty() -> {
                    // first() waits for the first value of the session's selected-address flow.
                    val address = addressSessionUseCase.createSession().selectedAddress.first()
                    if (address!=null) {
                        // Only the first saved record is looked at. Its id is reused so the new
                        // JSON goes to the same record.
                        val oldUserAddress = getGroceryActiveCartAddressesUseCase.fetchSaved()?.firstOrNull()
                        when {
                            oldUserAddress != null -> {
                                val updateAddresses = CartAddressEntity(
                                    id = oldUserAddress.id,
                                    addressJson = Gson().toJson(address),
                                    cartType = AddressCartType.GROCERY.type
                                )
                                updateActiveCartAddressUseCase.deleteRecord(updateAddresses)
                            }

                            else -> {
                                // With no saved record the cart uuid becomes the id, or a random
                                // UUID when the cart has none.
                                val updateAddresses = CartAddressEntity(
                                    id = cart.uuid ?: UUID.randomUUID().toString(),
                                    addressJson = Gson().toJson(address),
                                    cartType = AddressCartType.GROCERY.type
                                )
                                saveLastActiveCartAddressUseCase.updateRecord(updateAddresses)
                            }
                        }
                        return@launch
                    }
                }
            }
            clearGroceryActiveCartAddressesUseCase.refresh()
        }
    }

    /**
     * Sanitizes the server cart, then rebuilds tempCart from the local items, so their order,
     * quantity and alternatives are kept while price, stock, totals, key and backups come from the
     * matching server item. Server items missing locally are not added. When tempCart is null the
     * new tempCart has items null. tempCartLiveData is not posted.
     */
    internal fun updateCartResponse(cart: LorroNoResponseDTO?) {
        val filteredCart = cart?.let {
            sanitizeCartItems(it)
        }
        hasCartResponse = filteredCart != null

        // keep the temp cart items but take over the server's values of matching items
        val tempItems = tempCart?.items?.map { tempItem ->
            val serverItem = filteredCart?.items?.firstOrNull { isSameCatalogueKey(it.catalogueKey, tempItem.catalogueKey) }
            tempItem.copy(
                catalogueKey = serverItem?.catalogueKey ?: tempItem.catalogueKey,
                maxOrderQuantity = serverItem?.maxOrderQuantity ?: tempItem.maxOrderQuantity,
                price = serverItem?.price ?: tempItem.price,
                wasPrice = serverItem?.wasPrice ?: tempItem.wasPrice,
                total = serverItem?.total ?: tempItem.total,
                wasTotal = serverItem?.wasTotal ?: tempItem.wasTotal,
                inStock = serverItem?.inStock ?: tempItem.inStock,
                lowStock = serverItem?.lowStock ?: tempItem.lowStock,
                backups = serverItem?.backups?.map { it.copy() } ?: tempItem.backups?.map { it.copy() }
            )
        }
        tempCart = filteredCart?.copy(items = tempItems)
        // cartResponse is posted while the metadata sync runs on its own IO coroutine, so
        // observers may see the cart before the metadata matches it.
        cartResponse.postValue(filteredCart)
        CoroutineScope(IO).launch {
            updateCartMetadata(filteredCart)
        }
    }

    /**
     * Every local change goes through sanitizing, so an in-stock item set to quantity 0 drops out
     * of tempCart here.
     */
    internal fun updateTempCart(cart: LorroNoResponseDTO?) {
        tempCart = cart?.let {
            sanitizeCartItems(it)
        }
        tempCartLiveData.postValue(tempCart)
    }

    /**
     * A null cart resets both the in-memory and the stored metadata. For a cart, quantities are
     * copied from matching cart items, every tempMetadata entry is dispatched as an add, and saved
     * entries whose key is not in the cart are then removed. An entry that is both held and saved
     * but not in the cart is added first and then removed.
     */
    private suspend fun updateCartMetadata(cart: LorroNoResponseDTO?) {
        if (cart == null) {
            tempMetadata = LorroNoMetadata()
            resetLorroNoMetadataUseCase()
            return
        }

        // a different cart starts with fresh metadata
        if (cart.uuid != tempMetadata.cartUuid) {
            // A cart with a new uuid starts with empty metadata, and the store is reset with that
            // uuid before the saved metadata is read.
            tempMetadata = LorroNoMetadata(cart.uuid ?: "", listOf())
            resetLorroNoMetadataUseCase(cart.uuid ?: "")
        }

        // get saved metadata
        val savedMetadata = getLorroNoMetadataUseCase().awaitSuccessValue() as LorroNoMetadata?

        // update metadata quantities with cart data
        tempMetadata = tempMetadata.copy(items = tempMetadata.items.map {
            val cartItem = cart.items?.firstOrNull { cartItem -> cartItem.catalogueKey == it.catalogueKey }
            it.copy(quantity = cartItem?.quantity ?: it.quantity)
        })

        // dispatch update
        addLorroNoItemMetadataUseCase(
            *tempMetadata.items.toTypedArray()
        )

        // if saved metadata items is not in the cart remove it
        val removeCatalogueKeys = savedMetadata?.items?.filter { savedItem ->
            cart.items?.firstOrNull { cartItem -> cartItem.catalogueKey == savedItem.catalogueKey} == null
        }?.mapNotNull {
            it.catalogueKey
        }

        if (removeCatalogueKeys.isNullOrEmpty()) return

        // dispatch remove
        removeLorroNoItemMetadataUseCase(*removeCatalogueKeys.toTypedArray())

    }

    /**
     * Runs on an IO coroutine and sends only when a store and a session address are both selected;
     * otherwise onComplete is never called. The QA TTL is in minutes and is sent in seconds: 30
     * becomes 1800, and with no setting the TTL is null.
     */
    internal fun createCart(decorateWithTempItems: Boolean = false,onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit) {
        CoroutineScope(IO).launch {
            val address = getSelectedAddressUseCase.fetchSessionAddress()
            if (GroceryRepository.instance.getSelectedStore().value != null && address != null) {
                isCartCreating = true
                cartLoading.postValue(true)
                cartCreating.postValue(true)
                val storeId = GroceryRepository.instance.getSelectedStore().value?.storeID ?: ""
                val store = LorroNoStoreDTO(storeId)
                val customer = CustomerDTO(address = address.toCartAddress)
                val ttlMinutes = SettingsRepository.instance.getQaSetting(QASettingDto.QaSettingId.CART_TTL)?.toInt()
                val createCartDTO = LorroNoCreateDTO(store = store, customer = customer, cartTtlSeconds = ttlMinutes?.times(60))
                apiInterface.createCart(createCartDTO).enqueue(LorroNoCreateCallback(this@LorroNoRepository, decorateWithTempItems, onComplete))
            }
        }
    }

    /**
     * Answers false at once when a server cart is known or being created. Otherwise it asks the
     * server on an IO coroutine: signed-in users by user, anonymous users by their known cart id
     * with the cache invalidated. A null cart, including one caused by an error, means a new cart
     * is needed. An anonymous user with no id gets false.
     */
    private fun shouldCreateNewCart(onComplete: (Boolean) -> Unit) {
        if (hasCartResponse || isCartCreating){
            onComplete(false)
        } else {
            CoroutineScope(IO).launch {
                val isSignedIn = isSignedInUseCase.execute()
                val existingCartUuidExists = cartResponse.value?.uuid
                if (isSignedIn) {
                    fetchCartByUserStateless { cart, _ ->
                        val genuineUnavailability = cart == null
                        onComplete(genuineUnavailability)
                    }
                } else if(existingCartUuidExists != null) {
                    fetchCartByCartIdStateless(existingCartUuidExists, true) { cart, _ ->
                        val genuineUnavailability = cart == null
                        onComplete(genuineUnavailability)
                    }
                } else {
                    onComplete(false)
                }
            }
        }

    }

    /**
     * Uses its own callback class rather than fetchCart, so it does not go through the
     * cartFetching flag or updateCartResponse in this class.
     */
    private fun fetchCartByCartIdStateless(cartId: String, invalidateCartCache : Boolean, onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit) {
        apiInterface.getCart(cartId, invalidateCartCache).enqueue(LorroNoFetchByIdCallback(onComplete, cartId))
    }

    /**
     * The user-based counterpart of fetchCartByCartIdStateless, with its own callback class.
     */
    private fun fetchCartByUserStateless(onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit) {
        apiInterface.getUserCart().enqueue(LorroNoFetchByUserCallback(onComplete))
    }

    /**
     * Sends checkout for the given id and hands the result and this repository to
     * LorroNoCheckoutCallback.
     */
    private fun checkout(cartId: String, onComplete: (GroceryOrderDTO?, ErrorResponseDTO?) -> Unit) {
        apiInterface.checkout(cartId).enqueue(LorroNoCheckoutCallback(onComplete, this))
    }

    /**
     * Compares keys without their first underscore-separated part: "12_abc_1" and "99_abc_1" both
     * reduce to "abc_1" and match. Two keys with no underscore both reduce to an empty string and
     * also count as the same.
     */
    private fun isSameCatalogueKey(key1: String, key2: String): Boolean {
        return key1.split("_").drop(1).joinToString("_") == key2.split("_").drop(1).joinToString("_")
    }

    /**
     * A match needs either a non-blank local product ID that equals the item's, or an equal
     * catalogueKey. With no tempCart the answer is false.
     */
    private fun itemExistsInCart(item: LorroNoItemDTO): Boolean {
        return tempCart?.items?.any { (it.getLocalProductID().isNotBlank() && it.getLocalProductID() == item.getLocalProductID()) || it.catalogueKey == item.catalogueKey } ?: false
    }

    /**
     * Rules in order: an in-stock item with quantity below 1 is removed; an out-of-stock item gets
     * quantity 1 whatever its quantity was, including 0; an item above its maximum is capped, so 8
     * with a maximum of 5 becomes 5. A null item list stays null.
     */
    private fun sanitizeCartItems(cart: LorroNoResponseDTO): LorroNoResponseDTO {
        val items = cart.items?.mapNotNull {
            when {
                it.quantity < 1 && it.inStock -> null
                !it.inStock -> it.copy(quantity = 1)
                it.quantity > it.maxOrderQuantity -> it.copy(quantity = it.maxOrderQuantity)
                else -> it
            }
        }
        return cart.copy(items = items)
    }

    /**
     * Holds the one pending cart update. Each setter overwrites the previous value, and run sends
     * the stored snapshot through instance.makeAPICall.
     */
    private class CartUpdateRunnable : Runnable {
        private var updateTimestamp: Long = 0L
        private var cart: LorroNoResponseDTO? = null
        private var skipDeliverability: Boolean = true
        private var reorder: Boolean = false
        private var onComplete: ((LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit)? = null
        /**
         * Callbacks queued by reloadCart during an update. They run after onComplete for the next
         * reply and are then cleared.
         */
        private val secondaryCallbacks = ArrayList<(LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit>()

        fun addOnCompleteCallback(onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit) {
            secondaryCallbacks.add(onComplete)
        }

        /**
         * onComplete and secondaryCallbacks are read when the reply arrives, not when run starts.
         * A listener set for a later update before this reply comes back receives this reply.
         */
        override fun run() {
            cart?.let { cart ->
                instance.makeAPICall(
                    cart, updateTimestamp, { responseCart, error ->
                        this.onComplete?.invoke(responseCart, error)
                        secondaryCallbacks.forEach {
                            it.invoke(responseCart, error)
                        }
                        secondaryCallbacks.clear()
                    }, skipDeliverability, reorder
                )
            }
            // Clearing the snapshot makes a second run without a new setCart send nothing.
            this.cart = null
        }

        fun setCart(cart: LorroNoResponseDTO) {
            this.cart = cart
        }

        fun setOnCompleteListener(onComplete: (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit) {
            this.onComplete = onComplete
        }

        fun setReorder(reorder: Boolean) {
            this.reorder = reorder
        }

        fun setSkipDeliverability(skipDeliverability: Boolean) {
            this.skipDeliverability = skipDeliverability
        }

        fun setUpdateTimestamp(timestamp: Long) {
            updateTimestamp = timestamp
        }
    }

    /** Payment set on the cart for an order still waiting to be placed; null when none is pending. */
    var paymentDto: com.galvevo.domain.model.payment.PaymentDTO? = null
}
