/*
 * Holds the state of an order review screen and runs its loading, promo, payment and session work
 * on the view model's coroutine scope. The current order sits in a state flow that loadOrder
 * replaces with a copy. getCurrentOrder, the promo helpers and confirmOrderPayment read the order
 * from there, so they see no order until a load has finished. The promo code and the payment
 * method live in LiveData that callers get and set, and applyPromoCode needs both an order and a
 * payment method before it submits anything. Results go back to callers through callbacks, and the
 * load, stream and banner methods switch to the main dispatcher before calling them.
 */
package app.orderreview

import app.analytics7.AnalyticsTracker
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import address.domain.SelectAddress
import address.domain.SessionAddressFactory
import app.checkout.PaymentConfirmationUseCase
import app.checkout.state.RestaurantAndShopOrderReviewUIState
import app.domain.session.FetchUserByIdUseCase
import app.domain.session.GetSavedUserUseCase
import app.domain.session.LogoutUseCase
import app.fetch.FetchState
import app.orderreview.payment.EbucksOrderReviewSubmitter
import app.util.SafeRunner
import com.galvevo.domain.model.payment.SupportedPaymentMethod
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.repositories.EventRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import session.logout.LogoutHelper

class OrderReviewViewModel(
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val reviewOrderUseCase: EbucksOrderReviewSubmitter,
    private val fetchUserByIdUseCase: FetchUserByIdUseCase,
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val setSelectedAddressUseCase: SelectAddress,
    private val confirmRestaurantOrderPaymentUseCase: PaymentConfirmationUseCase,
    private val logoutUseCase: LogoutUseCase
) : ViewModel() {

    /**
     * Holds the loaded order and the session address; loadOrder replaces the whole value with a
     * copy.
     */
    private val orderState =
        MutableStateFlow<RestaurantAndShopOrderReviewUIState>(RestaurantAndShopOrderReviewUIState())

    private val orderStateFlow: StateFlow<RestaurantAndShopOrderReviewUIState> = orderState.asStateFlow()

    private val promoCodeLiveData = MutableLiveData<String>("")

    /**
     * Starts as null, so applyPromoCode does nothing until a caller sets a payment method.
     */
    private val paymentMethodLiveData = MutableLiveData<SupportedPaymentMethod?>(null)

    init {
        viewModelScope.launch {
            val state = orderState.value
            val address =
                getAddressSessionUseCase.createSession().selectedAddress.first()
            // Writes onto the state object that was current when launched instead of emitting a
            // new value, so flow collectors are not notified, and a copy made by loadOrder before
            // this point lacks the address.
            state.address = address?.copy()
        }
    }

    fun getCurrentOrder(): RestaurantOrderDTO? {
        return orderState.value.order
    }

    fun getWiCodePromoCode(): String {
        // Falls back to an empty string when there is no order, no discounts or no WiCode.
        return getCurrentOrder()?.discounts?.wiCode?.code ?: ""
    }

    fun getPaymentMethodLiveData() = paymentMethodLiveData

    fun getPromoCodeLiveData() = promoCodeLiveData

    fun saveLastViewedEvents(context: Context) {
        viewModelScope.launch {
            // Clears the stored banner, campaign and cart vertical by writing empty values.
            EventRepository.instance.saveLastViewedBannerUUID(context, "")
            EventRepository.instance.saveItemMerchCampaign(context, Pair("", ""))
            EventRepository.instance.saveLastCartVertical(context, "")
        }
    }

    fun loadOrder(orderId: Int, onResult: (order: RestaurantOrderDTO?) -> Unit) = viewModelScope.launch(
        Dispatchers.IO
    ) {
        // Takes only the first emission; the state is updated before the callback runs on Main.
        val order = RestaurantOrdersRepository.instance.getOrderById(orderId).first()
        orderState.value = orderState.value.copy(order = order)
        withContext(Dispatchers.Main) {
            onResult(order)
        }
    }

    fun streamOrder(
        orderId: Int,
        onResult: (order: RestaurantOrderDTO?) -> Unit
    ) = viewModelScope.launch(
        Dispatchers.IO
    ) {
        // Keeps collecting until the returned job or the scope is cancelled, and delivers each
        // emission on Main; unlike loadOrder, it does not update orderState.
        RestaurantOrdersRepository.instance.streamOrderById(orderId).collect {
            withContext(Dispatchers.Main) {
                onResult(it)
            }
        }
    }

    fun loadBannerData(
        context: Context,
        onResult: (bannerDTO: BannerDTO?, merchCampaign: Pair<String, String>?, cartSource: String?, cartVertical: String?) -> Unit
    ) = viewModelScope.launch(
        Dispatchers.IO
    ) {
        val orderVertical = EventRepository.instance.getLastCartVertical(context)
        val bannerUuid = EventRepository.instance.getLastViewedBannerUUID(
            context
        )
        // Looks the UUID up in the restaurant landing repository first and falls back to the shops
        // repository when that returns null.
        val bannerDTO = RestaurantLandingRepository.instance.getBanner(
            bannerUuid
        ) ?: ShopsLandingListRepository.instance.getBanner(
            bannerUuid
        )
        val cartSource = EventRepository.instance.getCartSource(context)
        val merchCampaign = EventRepository.instance.getItemMerchCampaign(context)

        withContext(Dispatchers.Main) {
            onResult(bannerDTO, merchCampaign, cartSource, orderVertical)
        }
    }

    fun refreshOrderCallback(callback: (p0: Any?) -> Unit) {
        viewModelScope.launch {
            callback(getSavedUserUseCase.getSavedUser())
        }
    }

    /**
     * Runs the helper's suspend logout first, then the logout use case with an empty callback,
     * each wrapped in SafeRunner.
     */
    fun prefetchSession() = viewModelScope.launch {
        SafeRunner.runSuspendLogged {
            LogoutHelper.logOut()
        }
        SafeRunner.runLogged {
            logoutUseCase.logout(viewModelScope, callback = {})
        }
    }

    fun resetLandingCaches() = viewModelScope.launch {
        RestaurantLandingRepository.instance.resetCache()
        ShopsLandingListRepository.instance.resetCache()
    }

    fun fetchSavedUser(callback: (p0: UserDTO?, p1: Any?) -> Unit) = viewModelScope.launch(
        context = Dispatchers.IO
    ) {
        fetchUserByIdUseCase.fetchUser(this) {
            // Only Fetched and Error reach the callback; any other fetch state is ignored.
            when (it) {
                is FetchState.Fetched -> {
                    // The cast throws if the result is not a UserDTO; analytics attributes are
                    // sent before the callback runs.
                    val result: UserDTO = it.result as UserDTO
                    AnalyticsTracker.UserAttributes.sendUserAttributes(result)
                    callback(result, null)
                }

                is FetchState.Error -> {
                    callback(null, it.error)
                }

                else -> {}
            }
        }
    }

    fun applyPromoCode(promoCode: String?, onResult: (Any?) -> Unit) = viewModelScope.launch {
        // Returns without calling onResult when no order is loaded or no payment method is set.
        val order = getCurrentOrder() ?: return@launch
        val paymentMethod = paymentMethodLiveData.value ?: return@launch
        // Passes the new promoCode and the previously stored promoCodeLiveData value side by side.
        reviewOrderUseCase.submitOrderReview(
            viewModelScope,
            order,
            promoCode,
            null,
            null,
            promoCodeLiveData.value,
            paymentMethod,
            onResult
        )
    }

    fun confirmOrderPayment(onResult: (Any?) -> Unit) {
        confirmRestaurantOrderPaymentUseCase.confirmPayment(
            viewModelScope,
            getCurrentOrder()?.id ?: 0,
            onResult
        )
    }
}
