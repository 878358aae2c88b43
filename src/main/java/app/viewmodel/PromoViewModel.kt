/*
 * Tracks two separate discount inputs for an order, a coupon and a WiCode, as LiveData that a
 * screen binds to. Typed text enters through the text-change handlers, which also clear an earlier
 * ERROR. The submit methods either pass the code to a caller's callback or, after an error, empty
 * the field. Results come back through setCouponState (OrderState) and setWiCodeState (UiState),
 * which map them to PromoState, set the error text and OTP flags, and log analytics after loading
 * the saved user in viewModelScope. loadWiCode fills both inputs from a stored order that already
 * has them applied.
 */
package app.viewmodel

import app.analytics7.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.order.hasCoupon
import com.galvevo.domain.model.order.orderId
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.galvevo.food.presentation.orders.review.UiState
import app.analytics.events.PromoCodeEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model2.SearchCategory
import app.order.ui.OrderState
import app.domain.session.GetSavedUserUseCase
import app.analytics12.OrderResponseTracker

class PromoViewModel(
    private val getSavedUserUseCase: GetSavedUserUseCase
) : ViewModel() {

    /**
     * One state set shared by both inputs; in this class only couponPromoState is ever moved to
     * REQUIRE_OTP, including when the OTP is for the WiCode.
     */
    enum class PromoState { SUCCESS, ERROR, IDLE, APPLYING, REQUIRE_OTP }

    /**
     * The repositories are process-wide instances, but this tracker is created fresh for each
     * ViewModel.
     */
    private val orderResponseTracker = OrderResponseTracker()

    private val restaurantOrdersRepository = RestaurantOrdersRepository.instance
    private val groceryOrderRepository = GroceryOrderRepository.getInstance()

    /**
     * Holds the last OrderState handed to setCouponState, unfiltered, so collectors see every
     * result including Loading and None.
     */
    private val _couponState = MutableStateFlow<OrderState>(OrderState.None)
    val couponState: StateFlow<OrderState> = _couponState.asStateFlow()

    /**
     * Both are written with .value from main-thread callers and with postValue from results, so a
     * posted value can land after a later direct set and win.
     */
    val couponPromoState = MutableLiveData(PromoState.IDLE)
    val wiCodeState = MutableLiveData(PromoState.IDLE)

    /**
     * couponCode keeps the trimmed text, while wiCodeCode keeps the text exactly as typed.
     */
    val couponCode = MutableLiveData<String>("")
    val wiCodeCode = MutableLiveData<String>("")

    private val _valueFlow = MutableStateFlow(0f)
    /**
     * Exposes the applied WiCode value without its sign, so an applied value of -12.5 is shown as
     * 12.5.
     */
    val absValueLive = _valueFlow.map { kotlin.math.abs(it) }.asLiveData()

    var wiCodeType: String = ""

    var errorTitle: String = ""
        private set
    var errorMessage: String = ""
        private set

    /**
     * These flags are cleared only by clearErrorState, which runs only after a coupon success
     * result.
     */
    val couponOtpRequired = MutableLiveData<Boolean>(false)
    val wiCodeOtpRequired = MutableLiveData<Boolean>(false)

    /**
     * Cleared when a coupon attempt finishes with success, ErrorWithActions or a plain error, and
     * kept on both OTP branches.
     */
    var pendingType: String? = null
    var orderId:Int = 0
        private set
    var verticalType:String = ""
        private set

    private fun resetCouponState() {
        couponPromoState.value = PromoState.IDLE
        couponCode.value = ""
    }


    /**
     * Leaves errorTitle as it is and never demotes a SUCCESS coupon back to IDLE.
     */
    private fun clearErrorState() {
        errorMessage = ""
        couponOtpRequired.value = false
        wiCodeOtpRequired.value = false
        if (couponPromoState.value != PromoState.SUCCESS) {
            couponPromoState.value = PromoState.IDLE
        }
    }

    /**
     * An empty or null field does nothing. In ERROR, a press clears the field and resets to IDLE
     * without calling back. In SUCCESS, nothing happens. IDLE, APPLYING and REQUIRE_OTP pass the
     * code to the callback.
     */
    fun submitWiCode(callback: (CharSequence) -> Unit) {
        val code = wiCodeCode.value ?: return
        if (code.isEmpty()) return
        if (wiCodeState.value == PromoState.ERROR) {
            wiCodeCode.value = ""
            wiCodeState.value = PromoState.IDLE
            return
        }
        if (wiCodeState.value != PromoState.SUCCESS) callback(code)
    }

    fun trackPromoCodeEvent(event: PromoCodeEvent) {
        orderResponseTracker.trackOrderResponse(event)
    }

    /**
     * The raw state is stored first, and the when below then derives couponPromoState and
     * analytics from it.
     */
    fun setCouponState(state: OrderState) {
        _couponState.value = state
        when (state) {
            is OrderState.RestaurantAndShopSuccess -> {
                // Whether the returned order still carries a coupon decides between SUCCESS and
                // clearing the input.
                if (state.order.hasCoupon) {
                    couponPromoState.postValue(PromoState.SUCCESS)
                    // The event is logged only when a saved user exists, with the literal
                    // "success" as the outcome text.
                    viewModelScope.launch {
                        val user = getSavedUserUseCase.execute()
                        user?.let {
                            trackPromoCodeEvent(
                                PromoCodeEvent.TapApplyPromoCodeRestaurants(
                                    it.id,
                                    state.order.orderId,
                                    state.coupon,
                                    state.responseCode,
                                    "success"
                                )
                            )
                        }
                    }
                } else resetCouponState()
                // This runs for both outcomes. Because the SUCCESS above is only posted, the check
                // inside clearErrorState still sees the old value and may set IDLE, and the posted
                // SUCCESS then overwrites it.
                clearErrorState();pendingType = null
            }
            is OrderState.GrocerySuccess -> {
                if (state.order.hasCoupon) {
                    couponPromoState.postValue(PromoState.SUCCESS)
                    viewModelScope.launch {
                        val user = getSavedUserUseCase.execute()
                        user?.let {
                            trackPromoCodeEvent(
                                PromoCodeEvent.TapApplyPromoCodeGroceries(
                                    it.id,
                                    state.order.orderId,
                                    state.coupon,
                                    state.responseCode,
                                    "success"
                                )
                            )
                        }
                    }
                } else resetCouponState()
                clearErrorState();pendingType = null
            }

            is OrderState.ErrorWithActions -> {
                AnalyticsTracker.CouponEvents.showCouponError();pendingType = null
            }
            is OrderState.Error -> {
                errorTitle = state.title;errorMessage = state.message
                // error code 441 asks for an OTP before the coupon can be applied
                if (state.errorCode == 441) {
                    couponPromoState.postValue(PromoState.REQUIRE_OTP)
                    couponOtpRequired.value = true
                    AnalyticsTracker.viewOtpScreen("Coupon")
                    AnalyticsTracker.CouponEvents.showCouponOtp()
                } else if (state.isOtpNotEmpty) {
                    couponPromoState.postValue(PromoState.REQUIRE_OTP)
                    wiCodeOtpRequired.value = true
                    AnalyticsTracker.CouponEvents.showCouponOtp()
                } else {
                    couponPromoState.postValue(PromoState.ERROR)
                    AnalyticsTracker.CouponEvents.showCouponError()
                    viewModelScope.launch {
                        val user = getSavedUserUseCase.execute()
                        user?.let {
                            // Restaurant, shop and retail orders are logged as restaurant events
                            // and grocery orders as grocery events, and UNKNOWN maps to null so no
                            // event is logged. The when has no else branch, so a new
                            // SearchCategory value stops compilation here.
                            val isRestaurant = when (state.vertical) {
                                SearchCategory.RESTAURANT,
                                SearchCategory.SHOPS,
                                SearchCategory.RETAIL -> true
                                SearchCategory.GROCERY -> false
                                SearchCategory.UNKNOWN -> null
                            }
                            isRestaurant?.let { restaurant ->
                                if (restaurant) trackPromoCodeEvent(
                                    PromoCodeEvent.TapApplyPromoCodeRestaurants(
                                        it.id,
                                        state.orderId,
                                        state.coupon,
                                        state.errorCode,
                                        state.message
                                    )
                                )
                                else trackPromoCodeEvent(
                                    PromoCodeEvent.TapApplyPromoCodeGroceries(
                                        it.id,
                                        state.orderId,
                                        state.coupon,
                                        state.errorCode,
                                        state.message
                                    )
                                )
                            }
                        }
                    }
                    pendingType = null
                }
            }
            // Every other OrderState, None included, resets the coupon state to IDLE.
            OrderState.Loading -> couponPromoState.postValue(PromoState.APPLYING)
            else -> couponPromoState.postValue(PromoState.IDLE)
        }
    }

    fun onCouponTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Comparing the trimmed text means typing " AB12 " when "AB12" is stored changes nothing
        // and leaves any ERROR shown.
        if (couponCode.value == s.toString().trim()) return
        couponCode.value = s.toString().trim()
        resetCouponError()
    }

    /**
     * Unlike the coupon path, there is no OTP handling and no clearing of pendingType here.
     */
    fun setWiCodeState(state: UiState) {
        when (state) {
            is UiState.Success -> {
                wiCodeType = state.type
                wiCodeState.postValue(PromoState.SUCCESS)
                // Feeds absValueLive and progress.
                _valueFlow.value = state.wiCodeValueApplied
            }
            is UiState.Error -> {
                errorTitle = state.title
                errorMessage = state.message
                wiCodeState.postValue(PromoState.ERROR)
                AnalyticsTracker.CouponEvents.showCouponError()
            }
            UiState.Loading -> wiCodeState.postValue(PromoState.APPLYING)
            UiState.None -> wiCodeState.postValue(PromoState.IDLE)
        }
    }

    fun onWiCodeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // There is no trimming, so any whitespace change counts as new text and clears an ERROR.
        if (wiCodeCode.value == s.toString()) return
        wiCodeCode.value = s.toString()
        resetWiCodeError()
    }

    /**
     * A type other than "DFD" reads from the grocery repository on viewModelScope's dispatcher.
     * "DFD" takes the first emission of the restaurant repository flow on the IO dispatcher. A
     * missing order changes nothing, and the WiCode and the coupon are restored independently of
     * each other.
     */
    fun loadWiCode(orderId:Int,type:String)= viewModelScope.launch() {
        if (type!="DFD") {
            val order = groceryOrderRepository.getOrderById(orderId)
            if (order != null) {
                order.discounts?.wiCode?.let { wi ->
                    wiCodeType = wi.type
                    wiCodeCode.postValue(wi.code)
                    wiCodeState.postValue(PromoState.SUCCESS)
                    // Runs after the SUCCESS post above, so the state is posted twice, and this
                    // call also sets the applied value.
                    setWiCodeState(UiState.Success(wiCodeType, order.totals.wiCodeValueApplied))
                }
                order.discounts?.coupon?.let { coupon ->
                    couponCode.postValue(coupon.code)
                    couponPromoState.postValue(PromoState.SUCCESS)
                }
            }
        }else {
            withContext(Dispatchers.IO) {
                val order =
                    restaurantOrdersRepository.getOrderById(orderId).first() ?: return@withContext
                order.discounts?.wiCode?.let { wi ->
                    wiCodeType = wi.type
                    wiCodeCode.postValue(wi.code)
                    wiCodeState.postValue(PromoState.SUCCESS)
                    // setWiCodeState is run on Main, while the code and state before it are posted
                    // from IO.
                    withContext(Dispatchers.Main) {
                        setWiCodeState(UiState.Success(wiCodeType, order.totals.wiCodeValueApplied))
                    }
                }
                order.discounts?.coupon?.let { coupon ->
                    couponCode.postValue(coupon.code)
                    couponPromoState.postValue(PromoState.SUCCESS)
                }
            }
        }
    }

    /**
     * Only ERROR is moved back to IDLE, so SUCCESS, APPLYING and REQUIRE_OTP stay unchanged. It
     * uses .value, so it must be called on the main thread.
     */
    fun resetCouponError() {
        if (couponPromoState.value == PromoState.ERROR) couponPromoState.value = PromoState.IDLE
    }

    fun resetWiCodeError() {
        if (wiCodeState.value == PromoState.ERROR) wiCodeState.value = PromoState.IDLE
    }

    /**
     * Resets even a SUCCESS WiCode, but leaves wiCodeType and the applied value as they were.
     */
    fun clearWiCodeState() {
        wiCodeState.value = PromoState.IDLE
        wiCodeCode.value = ""
    }

    fun loadSavedUser(callback: (UserDTO?) -> Unit) {
        // The callback runs inside viewModelScope, so it may get null and is skipped if the
        // ViewModel is cleared first.
        viewModelScope.launch { callback(getSavedUserUseCase.execute()) }
    }

    fun setOrderInfo(orderId:Int,verticalType:String){
        this.orderId=orderId
        this.verticalType = verticalType
    }

    /**
     * Follows the same rules as submitWiCode, applied to the coupon field and state.
     */
    fun submitCoupon(callback: (CharSequence) -> Unit) {
        val code = couponCode.value ?: return
        if (code.isEmpty()) return
        if (couponPromoState.value == PromoState.ERROR) {
            couponCode.value = ""
            couponPromoState.value = PromoState.IDLE
            return
        }
        if (couponPromoState.value != PromoState.SUCCESS) callback(code)
    }

    // WiCode status panel bindings: the code typed, its state and the applied value.
    val title: MutableLiveData<String>
        get() = wiCodeCode

    /**
     * These getters return the same instances, so writing through an alias changes the underlying
     * field.
     */
    val state: MutableLiveData<PromoState>
        get() = wiCodeState

    val progress: LiveData<Float>
        get() = absValueLive

    // Coupon OTP form bindings: the coupon's state (REQUIRE_OTP included) and its code.
    val stateLiveData: MutableLiveData<PromoState>
        get() = couponPromoState

    /**
     * Writing here skips the trimming and error reset done in onCouponTextChanged.
     */
    val textLiveData: MutableLiveData<String>
        get() = couponCode
}
