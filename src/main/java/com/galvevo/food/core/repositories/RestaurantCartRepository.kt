/*
 * Keeps a single restaurant cart in memory and keeps it in step with a remote cart service through
 * enqueued Retrofit calls. Each operation sets cartUpdating, sends a request keyed by the uuid
 * held in cartResponse, then writes the server's cart into cartResponse or an error into
 * cartError, so screens observe LiveData rather than return values. With no cart held, most
 * mutations do nothing, while the three-argument addItem creates a cart first. Most cart response
 * handlers call resetTtl to restart a local expiry timer, and successful item changes refresh a
 * stored record of the last active cart address. Quantity taps change the item at once, are
 * debounced into one request, and roll back from a snapshot map on failure.
 */
package com.galvevo.food.core.repositories

import address.domain.FetchAddressData
import address.domain.FetchAddressHistory
import address.domain.FetchSessionAddress
import address.domain.DeleteAddressRecord
import address.domain.GetSessionFlow
import address.domain.SessionAddressFactory
import address.domain.UpdateAddressRecord
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import app.analytics7.CrossSellAnalytics
import app.cart2.ClearZenteVikUseCase
import config.DebugFlags2
import app.di6.AppServices
import app.di8.ServiceLocator
import app.domain.session.IsSignedInUseCase
import app.network2.ApiClientFactory
import app.order.flow.RestaurantOrderSaver
import app.restaurant.cart.RestaurantCartSessionCleaner
import entity.CartAddressEntity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.enums.AddressCartType
import com.galvevo.domain.model.address.isSamePlace
import com.galvevo.domain.model.address.toCartAddress
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.cart.CartNotesDTO
import com.galvevo.food.core.datamodel.dto.cart.CartTypeDTO
import com.galvevo.food.core.datamodel.dto.cart.CustomerDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartCreateDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartItemDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartQuoteDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartRestaurantDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CrossSellSuggestionsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.mrDFoodApi.interfaces.ApiRestaurantCartInterface
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Used as a process-wide singleton through the companion's getInstance; construction reads
 * MrDApp.getInstance(), so the application object must already exist when the companion is first
 * touched.
 */
class RestaurantCartRepository() {

    /**
     * A var so changeApiRootUrl can swap in a client for another base URL; requests already
     * enqueued keep running on the old client.
     */
    private var apiInterface: ApiRestaurantCartInterface
    private val diEntryPoint: AppServices
    val saveRestaurantOrderUseCase: RestaurantOrderSaver
    val addressSessionUseCase: SessionAddressFactory
    val streamSelectedAddressUseCase: GetSessionFlow
    val getSelectedAddressUseCase: FetchSessionAddress
    val isSignedInUseCase: IsSignedInUseCase
    val clearZenteVikStateUseCase: ClearZenteVikUseCase
    val saveLastActiveCartAddressUseCase: UpdateAddressRecord
    val getRestaurantActiveCartAddressesUseCase: FetchAddressHistory
    val updateActiveCartAddressUseCase: DeleteAddressRecord
    val clearRestaurantActiveCartAddressesUseCase: FetchAddressData
    val clearRestaurantSessionCartUseCase: RestaurantCartSessionCleaner
    /**
     * Quote state is kept apart from the cart state below, so previewing the price of one item
     * never overwrites the live cart or its errors.
     */
    val quoteResponse = MutableLiveData<CartResponseDTO?>()
    val quoteError = MutableLiveData<ErrorResponseDTO>()
    val quoteUpdating = MutableLiveData<Boolean>(false)
    /**
     * cartResponse is the source of truth for the cart: its uuid addresses every mutating request,
     * and setting it to null is how the repository represents having no cart.
     */
    val cartResponse = MutableLiveData<CartResponseDTO?>()
    val cartError = MutableLiveData<ErrorResponseDTO?>()
    val cartUpdating = MutableLiveData<Boolean>(false)
    val crossSellResponse = MutableLiveData<CrossSellSuggestionsDTO?>()
    val crossSellLoading = MutableLiveData<Boolean>(false)
    /**
     * Maps itemId to the quantity the item had before the first tap of a debounced burst; an entry
     * is only added when absent and is removed after a successful update, so a failed request can
     * restore the quantity from before the whole burst.
     */
    val cartItemsQuantityBeforeUpdate = mutableMapOf<Int, Int>()
    val preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())

    /**
     * Runs on the main looper, so the debounced updateItemQty call and the Retrofit request it
     * enqueues start from the main thread.
     */
    private val debounceHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Read once at construction, in milliseconds, with 0 as default; at 0 the update still waits
     * for the next pass of the main loop, so taps handled in the same pass collapse into one
     * request.
     */
    private val debounceDelay = preferences.getLong("rest_cart_tap_debounce", 0)

    /**
     * Plain counter that callers increment and read; clearCart and
     * resetCrossSellSessionResultCount set it back to 0.
     */
    private var _crossSellSessionResultCount = 0

    /**
     * Pulls every collaborator from the service locator using the application context before the
     * API client is built, so all fields are set once the companion's instance exists.
     */
    init {
        val application = MrDApp.getInstance()
        val context = application.applicationContext
        diEntryPoint = ServiceLocator.resolve(context, AppServices::class.java)
        saveRestaurantOrderUseCase = diEntryPoint.getRestaurantOrderSaver()
        addressSessionUseCase = diEntryPoint.getPrimaryAddressDataSource()
        streamSelectedAddressUseCase = diEntryPoint.getFirebaseService()
        getSelectedAddressUseCase = diEntryPoint.getFetchSessionAddress()
        isSignedInUseCase = diEntryPoint.getIsSignedInUseCase()
        clearZenteVikStateUseCase = diEntryPoint.getClearZenteVikUseCase()
        saveLastActiveCartAddressUseCase = diEntryPoint.getUpdateAddressRecord()
        getRestaurantActiveCartAddressesUseCase = diEntryPoint.getFetchAddressHistory()
        updateActiveCartAddressUseCase = diEntryPoint.getDeleteAddressRecord()
        clearRestaurantActiveCartAddressesUseCase = diEntryPoint.getFetchAddressData()
        clearRestaurantSessionCartUseCase = diEntryPoint.getRestaurantCartSessionCleaner()

        // The base URL given here is the default; changeApiRootUrl replaces the client built from
        // it.
        val retrofitBuilder = ApiClientFactory().createApiClient("https://cart-api.example/restaurant/")
        apiInterface = retrofitBuilder.create(ApiRestaurantCartInterface::class.java)
    }

    /**
     * Posts a new cart for the restaurant and menu to the server, using the session's selected
     * address as the customer address, and calls onSuccess only after cartResponse holds the new
     * cart. The request is built on an IO coroutine because fetching the session address suspends.
     */
    private fun createCart(cartRestaurant: CartRestaurantDTO, menu: MenuDTO, onSuccess: () -> Unit) {
        cartUpdating.postValue(true)

        // Cart TTL from the QA settings, in seconds
        var cartTtlSeconds: Int? = null
        // Only QA builds send a TTL; elsewhere cartTtlSeconds stays null and the server decides.
        // The setting is in minutes, with 240 when unset, so the default gives 240 * 60 = 14400
        // seconds and a setting of 5 gives 300.
        if (DebugFlags2.isQaBuild) {
            val cartTtlMinutes = SettingsRepository.instance.getQaSetting(QASettingDto.QaSettingId.CART_TTL)
            cartTtlSeconds = (cartTtlMinutes?.toInt() ?: 240) * 60
        }

        CoroutineScope(Dispatchers.IO).launch {
            // Without a selected address no cart is created and onSuccess is never called.
            val selectedAddress = getSelectedAddressUseCase.fetchSessionAddress() ?: return@launch
            val customer = CustomerDTO(address = selectedAddress.toCartAddress)
            val cartCreateDTO = CartCreateDTO(cartRestaurant, menu.id, customer, cartRestaurant.collectTime, cartRestaurant.deliverTime, cartTtlSeconds)
            val cartCreateService = apiInterface.createCart(cartCreateDTO)
            cartCreateService.enqueue(object : Callback<CartResponseDTO> {
                override fun onResponse(
                    call: Call<CartResponseDTO>,
                    response: Response<CartResponseDTO>
                ) {
                    if (response.isSuccessful) {
                        // Set synchronously rather than posted, so the uuid is already readable
                        // when onSuccess runs; addItem depends on this to take its add branch on
                        // the retry.
                        cartResponse.value = response.body()
                        cartError.value = null
                        onSuccess()
                    } else {
                        val error = ErrorResponseDTO(response, "Error creating your cart")
                        logCartError(error)
                        cartError.value = error
                    }

                    // Called for success and error responses alike, so the expiry timer follows
                    // whatever cart is held after this response.
                    resetTtl()
                    cartUpdating.postValue(false)
                }

                override fun onFailure(call: Call<CartResponseDTO>, t: Throwable) {
                    val error = ErrorResponseDTO("Error creating your cart", "We can't create your cart right now. Please try again.", t)
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    cartError.value = error
                    cartUpdating.postValue(false)
                }
            })
        }
    }

    /**
     * Loads a cart by uuid and reports it through onComplete. An empty uuid falls back to the
     * current cart's uuid, and if neither exists the method returns without calling onComplete or
     * setting cartUpdating.
     */
    internal fun fetchCart(uuid:String, onComplete: (cart: CartResponseDTO?, error: ErrorResponseDTO?) -> Unit) {
        val cartUuid = uuid.ifEmpty { cartResponse.value?.uuid } ?: return
        cartUpdating.postValue(true)
        apiInterface.getCart(cartUuid).enqueue(object :
            Callback<CartResponseDTO> {
            override fun onResponse(
                call: Call<CartResponseDTO>,
                response: Response<CartResponseDTO>
            ) {
                // Written before the success check, so an error response, whose body is null, also
                // leaves cartResponse null.
                cartResponse.value = response.body()
                cartUpdating.postValue(false)
                if (response.isSuccessful && response.body() != null) {
                    onComplete(response.body()!!, null)
                } else {
                    val error = ErrorResponseDTO(response, "Error fetching your cart")
                    logCartError(error)
                    onComplete(null, error)
                }

                resetTtl()
            }

            override fun onFailure(call: Call<CartResponseDTO>, t: Throwable) {
                // Log it in crashlytics for inspection
                val error = ErrorResponseDTO("Error fetching your cart", "We can't find you cart right now. Please try again. ($uuid)", t)
                FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                cartUpdating.postValue(false)
                onComplete(null, error)
            }
        })
    }

    /**
     * Loads the signed-in user's cart without needing a uuid, and otherwise handles the response
     * and failure the same way as fetchCart, including writing the body into cartResponse before
     * the success check.
     */
    internal fun fetchUserCart(onComplete: (cart: CartResponseDTO?, error: ErrorResponseDTO?) -> Unit) {
        cartUpdating.postValue(true)
        apiInterface.getUserCart().enqueue(object :
            Callback<CartResponseDTO> {
            override fun onFailure(call: Call<CartResponseDTO>, t: Throwable) {
                val error = ErrorResponseDTO("Error fetching your cart", "We can't find you cart right now. Please try again.", t)
                FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                cartUpdating.postValue(false)
                onComplete(null, error)
            }

            override fun onResponse(
                call: Call<CartResponseDTO>,
                response: Response<CartResponseDTO>
            ) {
                cartResponse.value = response.body()
                cartUpdating.postValue(false)
                if (response.isSuccessful && response.body() != null) {
                    onComplete(response.body()!!, null)
                } else {
                    val error = ErrorResponseDTO(response, "Error fetching your cart")
                    logCartError(error)
                    onComplete(null, error)
                }

                resetTtl()
            }
        })
    }

    /**
     * Records every cart error to Crashlytics; an error whose code is NOT_FOUND is also logged to
     * analytics as an expired restaurant cart, the same event resetTtl logs when its timer fires.
     */
    internal fun logCartError(error: ErrorResponseDTO) {
        when {
            error.error?.errorCode == "NOT_FOUND" -> {
                val crossSellAnalytics = CrossSellAnalytics.instance
                crossSellAnalytics.logCartExpiredRestaurant()
            }
        }
        FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
    }

    /**
     * Cancels any pending expiry and, if the current cart carries cartTtlSeconds, schedules
     * clearCart for that long from now. ttlHandler is shared through the companion, so
     * removeCallbacksAndMessages(null) drops every message it holds. If the cart has no TTL, or
     * there is no cart, the timer stays cancelled.
     */
    internal fun resetTtl() {
        ttlHandler.removeCallbacksAndMessages(null)
        cartResponse.value?.cartTtlSeconds?.let { ttl ->
            val ttlSeconds = ttl * 1000
            ttlHandler.postDelayed({
                clearCart {}
                val crossSellAnalytics = CrossSellAnalytics.instance
                crossSellAnalytics.logCartExpiredRestaurant()
            }, ttlSeconds)
        }
    }

    /**
     * Sends an item's already-changed quantity for the item at index in the current cart; with no
     * cart it returns before posting anything, leaving the local quantity as changed. Called only
     * after the debounce delay from incrementItemQuantity and decrementItemQuantity.
     */
    private fun updateItemQty(item: CartItemDTO, index: Int, onSuccess: () -> Unit) {
        val uuid = cartResponse.value?.uuid ?: return
        cartUpdating.postValue(true)
        apiInterface.updateItemQty(uuid,index,item).enqueue(object: Callback<CartResponseDTO>{
            override fun onResponse(
                call: Call<CartResponseDTO>,
                response: Response<CartResponseDTO>
            ) {
                if (response.isSuccessful) {
                    cartResponse.postValue(response.body())
                    // Clearing the snapshot here means the next burst of taps records a fresh
                    // baseline from the confirmed quantity.
                    cartItemsQuantityBeforeUpdate.remove(item.itemId)
                    onSuccess()
                    updateLastActiveCartAddress()
                } else {
                    val error = ErrorResponseDTO(response, "Error updating your cart")
                    logCartError(error)
                    cartError.postValue(error)
                    // Roll back quantity
                    if (error.error?.isBOGOFQuantityExceeded() == true) {
                        // item has, maybe not most recent qty; reset it here
                        item.quantity = item.quantity - 2
                    } else {
                        // Other rejections restore the quantity saved before the burst, e.g. 2
                        // tapped up to 5 and rejected goes back to 2; the snapshot entry is left
                        // in place, so a later failure returns to the same baseline.
                        cartItemsQuantityBeforeUpdate[item.itemId]?.let {
                            item.quantity = it
                        }
                    }
                }

                resetTtl()
                cartUpdating.postValue(false)
            }

            override fun onFailure(call: Call<CartResponseDTO>, t: Throwable) {
                val error = ErrorResponseDTO("Error updating your cart", "We can't update the item in your cart right now. Please try again.", t)
                FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                cartError.postValue(error)
                // A network failure rolls back the same way as a rejected request that is not
                // about the buy-one-get-one limit.
                cartItemsQuantityBeforeUpdate[item.itemId]?.let {
                    item.quantity = it
                }
                cartUpdating.postValue(false)
            }
        })
    }

    /**
     * If the cart has items and an address is selected,
     * update the most recent restaurant cart address with the selected address, or save a new one.
     * Otherwise clear all restaurant cart addresses.
     */
    private fun updateLastActiveCartAddress() {
        // Runs on an IO coroutine because the address use cases and the selected-address flow
        // suspend. Each of the three early exits calls clearRestaurantActiveCartAddressesUseCase:
        // no cart, a cart with no items, or no selected address.
        CoroutineScope(Dispatchers.IO).launch {
            val cart = cartResponse.value ?: run {
                clearRestaurantActiveCartAddressesUseCase.fetch()
                return@launch
            }

            // Restaurant cart is empty, clear all restaurant cart addresses
            if (cart.items.isEmpty()) {
                clearRestaurantActiveCartAddressesUseCase.fetch()
                return@launch
            }

            val session = addressSessionUseCase.createSession()
            // first() suspends until the session's selected-address flow emits once, and a null
            // emission counts as no address.
            val retailAddress = session.selectedAddress.first() ?: run {
                clearRestaurantActiveCartAddressesUseCase.fetch()
                return@launch
            }

            // Restaurant cart is filled, has an address selected
            // Find last saved restaurant address
            val restaurantAddressRecords = getRestaurantActiveCartAddressesUseCase.fetchHistory()
            // Only the first record of the returned history is used; any others are left alone
            // here.
            val lastRestaurantAddressRecord: CartAddressEntity? = restaurantAddressRecords?.firstOrNull()

            if (lastRestaurantAddressRecord != null) {
                val addressString = Gson().toJson(retailAddress)

                // Reuses the existing record's id, so the record is written again under its own
                // key with the newly selected address serialised as JSON by Gson.
                val newAddress = CartAddressEntity(
                    id = lastRestaurantAddressRecord.id,
                    addressJson = addressString,
                    cartType = AddressCartType.RESTAURANT.type
                )

                // Goes to updateActiveCartAddressUseCase when a record already exists, while the
                // else branch below goes to saveLastActiveCartAddressUseCase with a new key.
                updateActiveCartAddressUseCase.deleteRecord(newAddress)

            } else {
                // The new record is keyed by the cart's uuid, or by a random UUID when the cart
                // has none.
                val cartUuid = cart.uuid ?: UUID.randomUUID().toString()
                val addressString = Gson().toJson(retailAddress)

                val newAddress = CartAddressEntity(
                    id = cartUuid,
                    addressJson = addressString,
                    cartType = AddressCartType.RESTAURANT.type
                )

                saveLastActiveCartAddressUseCase.updateRecord(newAddress)
            }
        }
    }

    /**
     * Adds an item, creating a cart first when none exists. With no cart and both restaurant and
     * menu given, it creates the cart and then calls itself again, which now takes the add branch
     * because createCart has set cartResponse synchronously. With no cart and either argument null
     * it reports an error at once through cartError and onComplete.
     */
    fun addItem(restaurant: RestaurantDTO?, menu: MenuDTO?, item: CartItemDTO, onComplete : (cart: CartResponseDTO?, error: ErrorResponseDTO?) -> Unit ) {
        val uuid = cartResponse.value?.uuid
        if  (uuid == null) {
            if (restaurant != null && menu != null) {
                val cartRestaurant = CartRestaurantDTO(restaurant)
                // If cart creation fails, this retry never runs and onComplete is not called; the
                // failure shows only in cartError.
                createCart(cartRestaurant, menu) {
                    addItem(restaurant, menu, item, onComplete)
                }
            } else {
                val error = ErrorResponseDTO(Throwable("Error adding item to cart"))
                logCartError(error)
                cartError.value = error
                onComplete(null, error)
            }

            return
        }

        // Re-reads the uuid from cartResponse rather than using the local copy checked above; both
        // come from the same value here.
        cartResponse.value?.uuid?.let { cartUuid ->
            cartUpdating.postValue(true)
            apiInterface.addItem(cartUuid, item).enqueue(object : Callback<CartResponseDTO> {
                override fun onResponse(
                    call: Call<CartResponseDTO>,
                    response: Response<CartResponseDTO>
                ) {
                    if (response.isSuccessful) {
                        cartResponse.postValue(response.body())
                        cartError.value = null
                        onComplete(response.body(), null)
                        // Only a successful add refreshes the stored last-active-cart address.
                        updateLastActiveCartAddress()
                    } else {
                        val error = ErrorResponseDTO(response, "Error adding item to cart")
                        logCartError(error)
                        cartError.value = error
                        onComplete(null, error)
                    }

                    resetTtl()
                    cartUpdating.postValue(false)
                }

                override fun onFailure(call: Call<CartResponseDTO>, t: Throwable) {
                    val error = ErrorResponseDTO("Error adding item to cart", "We can't add the item right now. Please try again.", t)
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    cartError.postValue(error)
                    cartUpdating.postValue(false)
                    onComplete(null, error)
                }
            })
        }
    }

    /**
     * Only later calls use the new root; cart state, timers and callbacks already enqueued are
     * untouched.
     */
    fun changeApiRootUrl(url: String) {
        apiInterface = ApiClientFactory().createApiClient(url).create(ApiRestaurantCartInterface::class.java)
    }

    /**
     * Checks out the current cart; with no cart it does nothing and onComplete is not called. It
     * does not touch cartUpdating, cartResponse or the TTL timer.
     */
    fun checkout(onComplete: (order: RestaurantOrderDTO?, error: ErrorResponseDTO?) -> Unit) {
        cartResponse.value?.uuid?.let { uuid ->
            val service = apiInterface.checkout(uuid)
            service.enqueue(object: Callback<RestaurantOrderDTO> {
                override fun onResponse(
                    call: Call<RestaurantOrderDTO>,
                    response: Response<RestaurantOrderDTO>
                ) {
                    if (response.isSuccessful) {
                        // A successful response with a null body calls neither branch, so
                        // onComplete is skipped. The order is saved on a separate IO coroutine, so
                        // onComplete can run before the save finishes.
                        response.body()?.let { order ->
                            CoroutineScope(Dispatchers.IO).launch {
                                saveRestaurantOrderUseCase.saveOrders(order)
                            }
                            onComplete(order, null)
                        }
                    } else {
                        val error = ErrorResponseDTO(response, "Error checking out your cart")
                        logCartError(error)
                        onComplete(null, error)
                    }
                }

                override fun onFailure(call: Call<RestaurantOrderDTO>, t: Throwable) {
                    val error = ErrorResponseDTO("Error checking out your cart", "We can't checkout your cart right now. Please try again", t)
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    onComplete(null, error)
                }
            })
        }
    }

    /**
     * Deletes the current cart on the server and resets local cart state. The cross-sell counter
     * is reset even when there is no cart, but the request and onComplete happen only when a uuid
     * exists.
     */
    fun clearCart(onComplete : () -> Unit) {
        resetCrossSellSessionResultCount()
        cartResponse.value?.uuid?.let { cartUuid ->
            cartUpdating.postValue(true)
            // Cleared before the request is sent, so observers see an empty cart at once, whatever
            // the server later answers.
            cartResponse.value = null
            cartError.value = null
            apiInterface.deleteCart(cartUuid).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    if (!response.isSuccessful) {
                        val error = ErrorResponseDTO(response, "Error clearing your cart")
                        cartError.value = error
                        logCartError(error)
                    }

                    // These steps run after any response, successful or not, so a refused delete
                    // still leaves the app with no local cart and cleared related state.
                    cartUpdating.postValue(false)
                    cartResponse.value = null
                    clearZenteVikStateUseCase.clear()
                    clearRestaurantSessionCartUseCase.clearCart()
                    onComplete()
                    // With cartResponse now null, this runs the clearing branch of
                    // updateLastActiveCartAddress.
                    updateLastActiveCartAddress()
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    val error = ErrorResponseDTO("Error clearing your cart", "We can't clear your cart right now. Please try again", t)
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    cartError.value = error
                    cartUpdating.postValue(false)
                    onComplete()
                }
            })
        }
    }

    /**
     * Lowers the item's quantity locally at once and sends it after debounceDelay. A tap within
     * the delay cancels the pending request and posts a new one, so a burst of taps ends in a
     * single updateItemQty call carrying the final quantity.
     */
    fun decrementItemQuantity(item: CartItemDTO, index: Int, onComplete : () -> Unit) {
        if (!cartItemsQuantityBeforeUpdate.containsKey(item.itemId)) {
            cartItemsQuantityBeforeUpdate[item.itemId] = item.quantity
        }
        // Buy-one-get-one items move in pairs and are snapped down to an even count: 6 gives 4,
        // and 5 gives 3 then 2. Other items drop by one.
        if (item.isBuyOneGetOneFree) {
            item.quantity -= 2
            if (item.quantity % 2 != 0) item.quantity -= 1
        } else {
            item.quantity -= 1
        }
        // Keeps the quantity from going negative, e.g. a pair item at 1 gives -1, then -2, then 0.
        item.quantity = item.quantity.coerceAtLeast(0)
        // One handler serves every item, so this cancels whatever update is pending, whichever
        // item it was for.
        debounceHandler.removeCallbacksAndMessages(null)

        debounceHandler.postDelayed({
            updateItemQty(item, index) {
                onComplete()
            }
        },debounceDelay)

    }

    /**
     * Fetches cross-sell suggestions for a cart, passing the timeouts through to the API call, and
     * publishes them in crossSellResponse. An empty uuid falls back to the current cart's uuid; if
     * neither exists it returns without calling onComplete.
     */
    fun fetchCrossSellSuggestions(
        scope: CoroutineScope,
        uuid: String,
        connectTimeout: Int,
        readTimeout: Int,
        onComplete: (crossSellSuggestions: CrossSellSuggestionsDTO?, error: ErrorResponseDTO?) -> Unit
    ) {
        // ifEmpty supplies the fallback only for an empty string, and the elvis return covers the
        // case where there is no current cart either.
        val cartUUID = uuid.ifEmpty {
            cartResponse.value?.uuid
        } ?: return
        crossSellLoading.postValue(true)
        val service = apiInterface.getCrossSellSuggestions(cartUUID, connectTimeout, readTimeout)
        service.enqueue(object: Callback<CrossSellSuggestionsDTO> {
            override fun onResponse(
                call: Call<CrossSellSuggestionsDTO>,
                response: Response<CrossSellSuggestionsDTO>
            ) {
                crossSellLoading.postValue(false)
                var result: CrossSellSuggestionsDTO? = null
                var error: ErrorResponseDTO? = null
                if (response.isSuccessful) {
                    result = response.body()
                } else {
                    error = ErrorResponseDTO(response)
                    logCartError(error)
                }
                // A failed response sets crossSellResponse to null, the same as a network failure,
                // so observers never keep stale suggestions.
                crossSellResponse.value = result
                // callback occurs on the main thread
                // callback launches a new coroutine
                scope.launch(Dispatchers.Main) {
                    onComplete(result, error)
                }
            }

            override fun onFailure(call: Call<CrossSellSuggestionsDTO>, t: Throwable) {
                val error = ErrorResponseDTO("Error fetching your cross sell suggestions", "We can't find you cart cross sell right now. Please try again. ($uuid)", t)
                FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                crossSellLoading.postValue(false)
                crossSellResponse.value = null
                // callback occurs on the main thread
                // callback launches a new coroutine
                scope.launch(Dispatchers.Main) {
                    onComplete(null, error)
                }
            }
        })
    }

    /**
     * Prices a single item against the selected address without adding it to any cart, and writes
     * the result to quoteResponse or quoteError. Without a selected address it returns before
     * quoteUpdating is set.
     */
    fun fetchQuote(restaurant: CartRestaurantDTO, menuId: Int, cartItem: CartItemDTO) {
        CoroutineScope(Dispatchers.IO).launch {
            val selectedAddress = getSelectedAddressUseCase.fetchSessionAddress() ?: return@launch

            quoteUpdating.postValue(true)
            val customer = CustomerDTO(address = selectedAddress.toCartAddress)
            // The quote is built from a one-element item list, so quoteResponse describes only
            // this item.
            val quote = CartQuoteDTO(restaurant, menuId, customer, listOf(cartItem))
            apiInterface.getQuote(quote).enqueue(object : Callback<CartResponseDTO> {
                override fun onResponse(
                    call: Call<CartResponseDTO>,
                    response: Response<CartResponseDTO>
                ) {
                    if (response.isSuccessful) {
                        quoteResponse.postValue(response.body())
                    } else {
                        val error = ErrorResponseDTO(response, "Error fetching your quote")
                        logCartError(error)
                        quoteError.postValue(error)
                    }
                    quoteUpdating.postValue(false)
                }

                override fun onFailure(call: Call<CartResponseDTO>, t: Throwable) {
                    val error = ErrorResponseDTO("Error fetching your quote", "We can't get a quote right now. Please try again.", t)
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    quoteError.postValue(error)
                    quoteUpdating.postValue(false)
                }
            })
        }
    }

    /**
     * Gives the menu for the current cart, from RestaurantRepository's cache when present,
     * otherwise fetched by menuId. If the cart has no menuId, or the fetch yields no menu,
     * onSuccess is never called.
     */
    fun getCartMenu(onSuccess: ((menu: MenuDTO) -> Unit)) {
        var cartMenu = RestaurantRepository.instance.getMenu(cartResponse.value?.menuId ?: -1)
        // if cartMenu is null, fetch it
        if (cartMenu == null) {
            cartResponse.value?.menuId?.let {
                RestaurantRepository.instance.getMenu(it) { menu, _ ->
                    menu?.let(onSuccess)
                }
            }
        } else {
            onSuccess(cartMenu)
        }
    }

    /**
     * Falls back to "delivery" both when there is no cart and when the cart has no type.
     */
    fun getDeliveryType() : String {
        cartResponse.value?.let {
            return it.type?: "delivery"
        }
        return "delivery"
    }

    /**
     * Searches the latest quote's items by itemId; returns null when there is no quote, the quote
     * has no items, or nothing matches.
     */
    fun getQuoteItem(itemId: Int) : CartItemDTO? {
        quoteResponse.value?.let {
            return it.items?.find { item ->
                item.itemId == itemId
            }
        }
        return null
    }

    /**
     * Same lookup as getCartMenu, but keyed by the menuId of the latest quote instead of the cart.
     */
    fun getQuoteMenu(onSuccess: ((menu: MenuDTO) -> Unit)) {
        var cartMenu = RestaurantRepository.instance.getMenu(quoteResponse.value?.menuId ?: -1)
        // if cartMenu is null, fetch it
        if (cartMenu == null) {
            quoteResponse.value?.menuId?.let {
                RestaurantRepository.instance.getMenu(it) { menu, _ ->
                    menu?.let(onSuccess)
                }
            }
        } else {
            onSuccess(cartMenu)
        }
    }

    /**
     * The count lives only in memory and is cleared by clearCart.
     */
    fun incrementCrossSellSessionResultCount() {
        _crossSellSessionResultCount++
    }

    fun getCrossSellSessionResultCount() : Int {
        return _crossSellSessionResultCount
    }

    /**
     * Raises the item's quantity locally at once and sends it after debounceDelay, sharing the
     * snapshot map and debounce handler with decrementItemQuantity so mixed up and down taps still
     * end in one request.
     */
    fun incrementItemQuantity(item: CartItemDTO, index: Int, onComplete: () -> Unit) {
        if (!cartItemsQuantityBeforeUpdate.containsKey(item.itemId)) {
            cartItemsQuantityBeforeUpdate[item.itemId] = item.quantity
        }

        // Buy-one-get-one items move in pairs and are snapped up to an even count: 2 gives 4, and
        // 3 gives 5 then 6. Other items go up by one.
        if (item.isBuyOneGetOneFree) {
            item.quantity += 2
            if (item.quantity % 2 != 0) item.quantity += 1
        } else {
            item.quantity += 1
        }

        debounceHandler.removeCallbacksAndMessages(null)

        debounceHandler.postDelayed({
            updateItemQty(item, index) {
                onComplete()
            }
        },debounceDelay)
    }

    /**
     * Returns true when the cart has no address yet or the given address is the same place as the
     * cart's; a null addressDTO counts as current only when the cart has no address.
     */
    fun isCurrentAddress(addressDTO: AddressDTO?) : Boolean {
        val cartAddress = cartResponse.value?.customer?.address

        // No cart address counts as the current one
        return cartAddress == null || addressDTO != null && addressDTO.isSamePlace(cartAddress)
    }

    /**
     * True when the cart has no restaurant; otherwise the ids must match, so a null id matches
     * only a restaurant whose id is null.
     */
    fun isCurrentRestaurant(id: Int?) : Boolean {
        return cartResponse.value?.restaurant == null || cartResponse.value?.restaurant?.id == id
    }

    /**
     * Reloads from the server by uuid when a cart is held, or loads the user's server cart when
     * signed in with none. When neither holds, onResult is never called.
     */
    fun reloadCart(onResult: (CartResponseDTO?, ErrorResponseDTO?) -> Unit) {
        val cartUuid = cartResponse.value?.uuid

        CoroutineScope(Dispatchers.IO).launch {
            val isSignedIn = isSignedInUseCase.isSignedIn()

            // The order of the branches makes a held cart win over the signed-in user's cart.
            when {
                !cartUuid.isNullOrEmpty() -> {
                    // The sign-in check runs on IO, and then the request is started from the main
                    // thread.
                    withContext(Dispatchers.Main) {
                        fetchCart(cartUuid, onResult)
                    }
                }
                isSignedIn -> {
                    withContext(Dispatchers.Main) {
                        fetchUserCart(onResult)
                    }
                }
            }
        }
    }

    /**
     * Removes the item at index from the current cart. onComplete runs after success, error
     * response and failure alike, but only when a cart exists.
     */
    fun removeItem(index: Int, onComplete: () -> Unit) {
        cartResponse.value?.uuid?.let {uuid ->
            cartUpdating.postValue(true)
            apiInterface.removeItem(uuid,index).enqueue(object: Callback<CartResponseDTO>{
                override fun onResponse(
                    call: Call<CartResponseDTO>,
                    response: Response<CartResponseDTO>
                ) {
                    if (response.isSuccessful) {
                        cartResponse.value = response.body()
                        updateLastActiveCartAddress()
                    } else {
                        val error = ErrorResponseDTO(response, "Error removing item from cart")
                        logCartError(error)
                        cartError.postValue(error)
                    }
                    cartUpdating.postValue(false)
                    resetTtl()
                    // Called after resetTtl, so by then the timer matches the cart this response
                    // left in place.
                    onComplete()
                }

                override fun onFailure(call: Call<CartResponseDTO>, t: Throwable) {
                    val error = ErrorResponseDTO("Error removing item from cart", "We can't remove the item from your cart right now. Please try again.", t)
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    cartError.postValue(error)
                    cartUpdating.postValue(false)
                    onComplete()
                }
            })
        }
    }

    fun resetCrossSellSessionResultCount() {
        _crossSellSessionResultCount = 0
    }

    /**
     * Sets the cart's fulfilment type. When the cart already has this type, onSuccess runs at once
     * with no request; with no cart held, nothing happens and onSuccess is not called.
     */
    fun setDeliveryType(type: String, onSuccess: () -> Unit) {
        // With no cart the left side is null and never equals the non-null type, so this shortcut
        // needs a cart.
        if (cartResponse.value?.type == type) {
            onSuccess()
            return
        }

        cartResponse.value?.uuid?.let { uuid ->
            cartUpdating.postValue(true)
            apiInterface.setCartType(uuid, CartTypeDTO(type)).enqueue(object: Callback<CartResponseDTO>{
                override fun onResponse(
                    call: Call<CartResponseDTO>,
                    response: Response<CartResponseDTO>
                ) {
                    if (response.isSuccessful) {
                        cartResponse.value = response.body()
                        cartError.value = null
                        onSuccess()
                    } else {
                        val error = ErrorResponseDTO(response, "Error updating your cart")
                        logCartError(error)
                        cartError.value = error
                    }

                    resetTtl()
                    cartUpdating.postValue(false)
                }

                override fun onFailure(call: Call<CartResponseDTO>, t: Throwable) {
                    val error = ErrorResponseDTO("Error updating your cart", "We can't set the delivery type right now. Please try again.", t)
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    cartError.value = error
                    cartUpdating.postValue(false)
                }
            })
        }
    }

    /**
     * Sends the notes text for the current cart and calls onComplete only on success; error
     * responses and failures report only through cartError. Every update here is posted, so they
     * land on a later pass of the main loop.
     */
    fun setExclusionNotes(notes: String, onComplete : () -> Unit) {
        cartResponse.value?.uuid?.let { uuid ->
            cartUpdating.postValue(true)
            apiInterface.setCartNotes(uuid, CartNotesDTO(notes)).enqueue(object : Callback<CartResponseDTO> {
                override fun onFailure(call: Call<CartResponseDTO>, t: Throwable) {
                    val error = ErrorResponseDTO("Error adding notes to cart", "We can't add the notes right now. Please try again.", t)
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    cartError.postValue(error)
                    cartUpdating.postValue(false)
                }

                override fun onResponse(
                    call: Call<CartResponseDTO>,
                    response: Response<CartResponseDTO>
                ) {
                    if (response.isSuccessful) {
                        cartResponse.postValue(response.body())
                        cartError.postValue(null)
                        onComplete()
                        updateLastActiveCartAddress()
                    } else {
                        val error = ErrorResponseDTO(response, "Error adding notes to cart")
                        logCartError(error)
                        cartError.postValue(error)
                    }

                    resetTtl()
                    cartUpdating.postValue(false)
                }
            })
        }
    }

    /**
     * Replaces the item at index in the current cart with the given item and calls onSuccess only
     * on success. Unlike updateItemQty it keeps no snapshot, so the only local rollback is for the
     * buy-one-get-one limit.
     */
    fun updateItem(item: CartItemDTO, index: Int, onSuccess: () -> Unit) {
        cartResponse.value?.uuid?.let { cartUuid ->
            cartUpdating.postValue(true)
            apiInterface.updateItem(cartUuid,index,item).enqueue(object : Callback<CartResponseDTO> {
                override fun onResponse(
                    call: Call<CartResponseDTO>,
                    response: Response<CartResponseDTO>
                ) {
                    if (response.isSuccessful) {
                        cartResponse.postValue(response.body())
                        onSuccess()
                        updateLastActiveCartAddress()
                    } else {
                        val error = ErrorResponseDTO(response, "Error updating your cart")
                        logCartError(error)
                        cartError.postValue(error)
                        // Undoes one pair step on the item object, e.g. 6 back to 4; any other
                        // rejection leaves the local item as sent.
                        if (error.error?.isBOGOFQuantityExceeded() == true) {
                            // item has, maybe not most recent qty; reset it here
                            item.quantity -= 2
                        }
                    }

                    resetTtl()
                    cartUpdating.postValue(false)
                }

                override fun onFailure(call: Call<CartResponseDTO>, t: Throwable) {
                    val error = ErrorResponseDTO("Error updating your cart", "We can't update the item in your cart right now. Please try again.", t)
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    cartError.postValue(error)
                    cartUpdating.postValue(false)
                }
            })
        }
    }

    /**
     * Adopts a cart delivered from outside the request methods. When a cart is already held, a
     * null cart is ignored and a cart not newer than the held one is dropped; when none is held,
     * any value, null included, is taken. Sets cartResponse directly, so it must be called on the
     * main thread.
     */
    fun updateZenteVik(cart: CartResponseDTO?) {
        if (cartResponse.value != null) {
            if (cart == null) {
                return
            }

            // Ignore a cart that isn't newer than the current one
            if (cart.updatedAtTs != 0L && cart.updatedAtTs <= (cartResponse.value?.updatedAtTs ?: 0L)) {
                return
            }
        }

        // Adopting the cart also clears cartUpdating and refreshes the stored last-active-cart
        // address, but does not restart the TTL timer.
        cartResponse.value = cart
        cartUpdating.postValue(false)
        updateLastActiveCartAddress()
    }

    /**
     * Adds an item to an existing cart only; with no cart it returns without calling onComplete,
     * and unlike the three-argument overload it never creates a cart or refreshes the stored cart
     * address.
     */
    fun addItem(item: CartItemDTO, onComplete: (cart: CartResponseDTO?, error: ErrorResponseDTO?) -> Unit) {
        if (cartResponse.value == null) return
        cartResponse.value?.uuid?.let { uuid ->
            cartUpdating.postValue(true)
            apiInterface.addItem(uuid, item).enqueue(object: Callback<CartResponseDTO> {
                override fun onResponse(
                    call: Call<CartResponseDTO>,
                    response: Response<CartResponseDTO>
                ) {
                    if (response.isSuccessful) {
                        cartResponse.postValue(response.body())
                        cartError.value = null
                        onComplete(response.body(), null)
                    } else {
                        val error = ErrorResponseDTO(response, "Error adding item to cart")
                        logCartError(error)
                        cartError.value = error
                        onComplete(null, error)
                    }

                    resetTtl()
                    cartUpdating.postValue(false)
                }

                override fun onFailure(call: Call<CartResponseDTO>, t: Throwable) {
                    val error = ErrorResponseDTO("Error adding item to cart", "We can't add the item right now. Please try again.", t)
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    cartError.postValue(error)
                    cartUpdating.postValue(false)
                    onComplete(null, error)
                }
            })
        }
    }

    /**
     * Companion properties are set up in the order written, so ttlHandler exists before the
     * constructor for instance runs; the constructor itself does not use it.
     */
    companion object {
        /**
         * Kept in the companion rather than on the instance, so there is one expiry timer however
         * this class is reached.
         */
        private var ttlHandler: Handler = Handler(Looper.getMainLooper())
        /**
         * Created eagerly when the companion is first used, which also builds the API client and
         * resolves every service.
         */
        private val instance = RestaurantCartRepository()
        fun getInstance() = instance
    }
}
