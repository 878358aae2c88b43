package app.retail.cart

import android.content.Context
import androidx.core.util.Consumer
import androidx.lifecycle.LiveData
import app.fetch.FetchState
import app.listing.LogEvent
import app.productdetail.LandingViewEvent
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.restaurant_cart.CartItemDTO
import com.galvevo.domain.model.restaurant_cart.RestaurantCartDTO
import com.galvevo.domain.model.retail.CreateCartRequestDTO
import com.galvevo.food.ui.detail.retail.fragment.CartAlertFragment
import orderstatus.HttpMethod

/**
 * The retail cart as the store screens' view models use it. ZenteVikManager is the one
 * implementation; the view models delegate to it.
 */
interface CartDelegate {

    /** The session's selected address. */
    val selectedAddressLiveData: LiveData<AddressDTO?>

    /**
     * Registers the screen: onCartChanged runs when the cart result changes, onCartSynced when the
     * cart was cleared and should be read again, and onCartResult gets every cart request result
     * (whether it created the cart, the result, the request's success and error callbacks).
     */
    fun observeCartState(
        onCartChanged: () -> Unit,
        onCartSynced: () -> Unit,
        onCartResult: (Boolean, FetchState, (RestaurantCartDTO) -> Unit, Consumer<String?>?) -> Unit,
    )

    /** The last cart result, or null before any. */
    fun getCartUpdateResult(): FetchState?

    fun setCartUpdateResult(result: FetchState?)

    /** True while quantity changes are waiting to be sent or being sent. */
    fun isApiDebouncerBusy(): Boolean

    /** True once the cart can send quantity changes (the debounce delay is known). */
    fun hasApiDebouncer(): Boolean

    fun hasActiveCart(): Boolean

    fun isSignedIn(): Boolean

    fun updateLocalCart(cart: RestaurantCartDTO)

    fun setCartItems(cartItems: List<CartItemDTO>)

    /** The quantity of the offer in the cart; 0 when it is not there. */
    fun getCartItemQuantity(offerID: Int?): Int

    fun buildCartItem(offerID: Int?, quantity: Int?): CreateCartRequestDTO.Item

    /** Forgets the cart, so the next change starts a new one. */
    fun clearZenteVikState()

    /** Drops quantity changes not sent yet. */
    fun clearPendingCarts()

    fun addItemToCart(
        createCartHref: String,
        storeID: Int,
        item: CreateCartRequestDTO.Item,
        address: AddressDTO,
        menuID: Int = 0,
        cartType: String = RESTAURANT_CART_TYPE,
        onErrorCallback: () -> Unit,
        onSuccessCallback: (RestaurantCartDTO) -> Unit,
    )

    /** Starts a new cart for the store with one offer in it, dropping the current cart. */
    fun clearCartAndAddItem(
        createCartHref: String,
        context: Context,
        storeID: Int,
        offerID: Int,
        quantity: Int?,
        onErrorCallback: () -> Unit,
        onSuccessCallback: (RestaurantCartDTO) -> Unit,
    )

    fun updateCartItem(
        updateCartHref: String,
        updateCartMethod: HttpMethod,
        uuid: String,
        item: CreateCartRequestDTO.Item,
        onSuccessCallback: (RestaurantCartDTO) -> Unit,
        onErrorCallback: Consumer<String>?,
    )

    /** Sends the offer's pending quantity to the cart. */
    fun updateCartItemQuantity(
        updateCartHref: String,
        uuid: String,
        offerID: Int?,
        onRefreshLandingEvent: () -> Unit,
        onErrorCallback: Consumer<String>?,
    )

    /** Loads the cart; an expired cart is reported through onExpiredDialogEvent. */
    fun loadCart(
        getCartHref: String,
        storeName: String,
        onLoading: () -> Unit,
        onCartLoaded: () -> Unit,
        onExpiredDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit,
    )

    /**
     * A quantity step from a product tile. Steps are collected and sent together once the
     * debounce delay passes; offers the cart rejects are reported through onErrorForCartItems.
     */
    fun addItemToZenteVik(
        context: Context,
        storeID: Int,
        event: LandingViewEvent.PendingCartEvent,
        onLogAnalyticalEvent: (LogEvent) -> Unit,
        onClearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,
        onErrorForCartItems: (List<Int>) -> Unit,
    )

    companion object {
        /** Shops' carts are restaurant carts. */
        const val RESTAURANT_CART_TYPE = "restaurant"
    }
}
