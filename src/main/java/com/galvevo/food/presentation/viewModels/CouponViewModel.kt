/*
 * Keeps the screen state for two discount entries on one order: a promo coupon and a wi-code.
 * Text-change handlers store the input, and the submit methods check the input and current status,
 * look up the saved user, then call CouponRepository, whose callbacks set the status LiveData,
 * error fields and discount. updateCouponState and updateWiCodeState turn state objects from
 * elsewhere into the same status values. setOrder has to run before resolveWiCode or any
 * submission, or those use the default order id 0 and vertical type. An HTTP 441 answer on a
 * coupon means an OTP is needed, tracked by otpRequired, otpDialogVisible and the private
 * otpDialogShown flag.
 */
package com.galvevo.food.presentation.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import com.galvevo.domain.model.grocery.order.wicode
import com.galvevo.domain.model.order.hasCoupon
import com.galvevo.domain.model.restaurant_order.wicode
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.core.repositories.CouponRepository
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.galvevo.food.presentation.orders.review.ApplyCouponState
import app.analytics7.AnalyticsTracker
import coupon.CouponState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.math.abs

class CouponViewModel(private val savedUserUseCase: GetSavedUserUseCase) : ViewModel() {

    /**
     * Both repositories are singletons fetched at construction, but loadOrderDiscounts goes to the
     * singletons directly instead of these fields.
     */
    private val restaurantOrdersRepository: RestaurantOrdersRepository =
        RestaurantOrdersRepository.instance
    private val groceryOrdersRepository: GroceryOrderRepository =
        GroceryOrderRepository.getInstance()

    /**
     * Written only by setOrder, and read by resolveWiCode and both repository submissions.
     */
    var orderId: Int = 0
        private set

    /**
     * Mirrors the last state given to updateCouponState. Nothing else in this class writes it.
     */
    private val couponStateFlow = MutableStateFlow<CouponState>(CouponState.Idle)

    val couponState: StateFlow<CouponState> = couponStateFlow.asStateFlow()

    /**
     * Some paths set these with value and others with postValue. A pending postValue is delivered
     * later on the main thread, so it can overwrite a direct set made in between.
     */
    val couponStatus = MutableLiveData(CouponStatus.IDLE)
    val wiCodeStatus = MutableLiveData(CouponStatus.IDLE)

    val couponInput = MutableLiveData("")
    val wiCodeInput = MutableLiveData("")

    private val discountFlow = MutableStateFlow(0f)
    /**
     * The absolute value is exposed, so a discount of -3.5 shows as 3.5. asLiveData only collects
     * while the LiveData has an active observer.
     */
    val discountLiveData = discountFlow.map { (abs(it)) }.asLiveData()

    /**
     * The coupon and wi-code paths share these fields, so they hold whichever error was written
     * last.
     */
    var errorCode = ""
        private set
    var errorMessage = ""
        private set
    var wiCodeType = ""
        private set

    private fun clearCouponInput() {
        couponStatus.value = CouponStatus.IDLE
        couponInput.value = ""
    }

    /**
     * A SUCCESS status is kept so that clearing OTP state never hides an applied coupon; any other
     * status drops to IDLE.
     */
    private fun resetOtpState() {
        errorMessage = ""
        otpRequired.value = false
        otpRequiredForWiCode.value = false
        if (couponStatus.value != CouponStatus.SUCCESS) {
            couponStatus.value = CouponStatus.IDLE
        }
    }

    /**
     * Success and Applied are handled the same way. pendingCouponCode is cleared on every outcome
     * except an Error that asks for an OTP, so the code stays available to resend with the OTP.
     */
    fun updateCouponState(couponState: CouponState) {
        couponStateFlow.value = couponState
        if (couponState is CouponState.Success) {
            if (couponState.order.hasCoupon) {
                couponStatus.postValue(CouponStatus.SUCCESS)
            } else {
                clearCouponInput()
            }
            resetOtpState()
            pendingCouponCode = null
        } else if (couponState is CouponState.Applied) {
            if (couponState.order.hasCoupon) {
                couponStatus.postValue(CouponStatus.SUCCESS)
            } else {
                clearCouponInput()
            }
            resetOtpState()
            pendingCouponCode = null
        } else if (couponState is CouponState.Failed) {
            AnalyticsTracker.CouponEvents.showCouponError()
            pendingCouponCode = null
        } else if (couponState is CouponState.Error) {
            errorCode = couponState.errorCode
            errorMessage = couponState.errorMessage

            // Status 441 raises the coupon OTP flag and opens the OTP screen event.
            // requiresWiCodeOtp raises only the separate wi-code flag.
            if (couponState.statusCode == 441) {
                couponStatus.postValue(CouponStatus.REQUIRE_OTP)
                // Set with value, so this must run on the main thread, while the status above is
                // only posted.
                otpRequired.value = true
                AnalyticsTracker.viewOtpScreen("Coupon")
                AnalyticsTracker.CouponEvents.showCouponOtp()
            } else if (couponState.requiresWiCodeOtp) {
                couponStatus.postValue(CouponStatus.REQUIRE_OTP)
                otpRequiredForWiCode.value = true
                AnalyticsTracker.CouponEvents.showCouponOtp()
            } else {
                couponStatus.postValue(CouponStatus.ERROR)
                AnalyticsTracker.CouponEvents.showCouponError()
                pendingCouponCode = null
            }
        } else if (couponState == CouponState.Applying) {
            couponStatus.postValue(CouponStatus.APPLYING)
        } else {
            couponStatus.postValue(CouponStatus.IDLE)
        }
    }

    fun onCouponTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Comparing the trimmed text means that going from "ABC" to "ABC " is no change, and an
        // error shown for "ABC" stays.
        if (couponInput.value == s.toString().trim()) { //skip if the value is unchanged
            return
        }
        couponInput.value = s.toString().trim()
        clearCouponError()
    }

    fun updateWiCodeState(state: ApplyCouponState) {
        if (state is ApplyCouponState.Success) {
            wiCodeType = state.type
            wiCodeStatus.postValue(CouponStatus.SUCCESS)
            discountFlow.value = state.value
        } else if (state is ApplyCouponState.Error) {
            errorCode = state.errorCode
            errorMessage = state.message
            wiCodeStatus.postValue(CouponStatus.ERROR)
            AnalyticsTracker.CouponEvents.showCouponError()
        } else if (state == ApplyCouponState.Loading) {
            wiCodeStatus.postValue(CouponStatus.APPLYING)
        } else if (state == ApplyCouponState.Idle) {
            wiCodeStatus.postValue(CouponStatus.IDLE)
        }
    }

    fun onWiCodeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Unlike the coupon text, this is not trimmed, so adding a trailing space counts as a
        // change and clears an ERROR.
        if (wiCodeInput.value == s.toString()) { //skip if the value is unchanged
            return
        }
        wiCodeInput.value = s.toString()
        clearWiCodeError()
    }

    /**
     * Restores codes already applied to the order. "DFD" reads the first emission of the
     * restaurant order flow in a coroutine. Any other type reads the grocery order directly on the
     * calling thread.
     */
    fun loadOrderDiscounts(id: Int, type: String) {
        if (type == "DFD") viewModelScope.launch {
            val order = RestaurantOrdersRepository.instance.getOrderById(id).first()
            order?.discounts?.wiCode?.let { discount ->
                wiCodeType = discount.type
                wiCodeInput.postValue(discount.code)
                wiCodeStatus.postValue(CouponStatus.SUCCESS)
                // Besides the SUCCESS already posted above, this stores the type and pushes
                // totals.wiCodeValueApplied into discountFlow.
                updateWiCodeState(ApplyCouponState.Success(wiCodeType, order.totals.wiCodeValueApplied))
            }
            order?.discounts?.coupon?.let { coupon ->
                couponInput.postValue(coupon.code)
                couponStatus.postValue(CouponStatus.SUCCESS)
            }
        } else {
            val order = GroceryOrderRepository.getInstance().getOrderById(id)
            order?.discounts?.wiCode?.let { discount ->
                wiCodeType = discount.type
                wiCodeInput.postValue(discount.code)
                wiCodeStatus.postValue(CouponStatus.SUCCESS)
                updateWiCodeState(ApplyCouponState.Success(wiCodeType, order.totals.wiCodeValueApplied))
            }
            order?.discounts?.coupon?.let { coupon ->
                couponInput.postValue(coupon.code)
                couponStatus.postValue(CouponStatus.SUCCESS)
            }
        }
    }

    /**
     * Only ERROR is cleared, so typing while APPLYING or SUCCESS leaves that status alone.
     */
    fun clearCouponError() {
        if (couponStatus.value == CouponStatus.ERROR) {
            couponStatus.value = CouponStatus.IDLE
        }
    }

    fun clearWiCodeError() {
        if (wiCodeStatus.value == CouponStatus.ERROR) {
            wiCodeStatus.value = CouponStatus.IDLE
        }
    }

    fun clearWiCodeInput() {
        wiCodeStatus.value = CouponStatus.IDLE
        wiCodeInput.value = ""
    }

    /**
     * Only "GROC" selects the grocery repository; any other value, including an unset
     * verticalType, reads the restaurant order. The result is "" when the order is missing or has
     * no wi-code.
     */
    suspend fun resolveWiCode(): String {
        return if (verticalType == "GROC") {
            groceryOrdersRepository.getOrderById(orderId)?.wicode ?: ""
        } else {
            restaurantOrdersRepository.getOrderById(orderId).first()?.wicode ?: ""
        }
    }

    /**
     * This class only clears this value, never sets it.
     */
    var pendingCouponCode: String? = null

    /**
     * Used for both the coupon and the wi-code status, though REQUIRE_OTP is set only on the
     * coupon status.
     */
    enum class CouponStatus {
        SUCCESS, ERROR, IDLE, APPLYING, REQUIRE_OTP
    }

    /**
     * These flags open the OTP flow for a coupon and for a wi-code. resetOtpState and
     * onOtpDismissed lower them.
     */
    val otpRequired = MutableLiveData(false)
    val otpRequiredForWiCode = MutableLiveData(false)

    /**
     * viewModelScope runs on the main dispatcher, so callbacks passed here may set LiveData values
     * directly.
     */
    fun loadSavedUser(callback: (Any?) -> Unit) {
        viewModelScope.launch {
            val loadedUser = savedUserUseCase.execute()
            callback(loadedUser)
        }
    }

    /**
     * Call this before submitting, since both submissions and resolveWiCode read these fields.
     */
    fun setOrder(orderId: Int, verticalType: String) {
        this.orderId = orderId
        this.verticalType = verticalType
    }

    var verticalType: String = ""
        private set

    /**
     * Also works as a retry gate. Empty input does nothing. In ERROR, a press clears the input and
     * status instead of sending, so the code "SAVE10" that failed becomes "" and IDLE with no
     * callback. SUCCESS blocks resubmission. Only IDLE, APPLYING or REQUIRE_OTP reach the
     * callback, which is how an OTP resend gets through.
     */
    fun submitCouponCode(callback: (String) -> Unit) {
        couponInput.value?.let {
            if (it.isEmpty()) return
            if (couponStatus.value == CouponStatus.ERROR) {
                couponInput.value = ""
                couponStatus.value = CouponStatus.IDLE
                return
            } else if (couponStatus.value == CouponStatus.SUCCESS) {
                return
            }
            callback(it)
        }
    }

    fun submitWiCode(callback: (String) -> Unit) {
        wiCodeInput.value?.let {
            if (it.isEmpty()) return
            if (wiCodeStatus.value == CouponStatus.ERROR) {
                wiCodeInput.value = ""
                wiCodeStatus.value = CouponStatus.IDLE
                return
            } else if (wiCodeStatus.value == CouponStatus.SUCCESS) {
                return
            }
            callback(it)
        }
    }

    /**
     * True while a wi-code is entered (the screen opened with one), false for a promo code.
     */
    val isWiCode: LiveData<Boolean> = wiCodeInput.map { !it.isNullOrEmpty() }.distinctUntilChanged()

    /**
     * Set only by the submit paths, never by the update*State methods.
     */
    var errorTitle = ""
        private set

    /**
     * True asks the OTP dialog already shown to refresh with errorMessage; false closes it.
     */
    val otpDialogVisible = MutableLiveData(false)
    /**
     * Tells a first 441 (open the dialog through otpRequired) from a later one (refresh it).
     * closeOtpDialog resets it.
     */
    private var otpDialogShown = false

    /**
     * Sends the coupon input with otp ("" for none) under the submitCouponCode rules.
     */
    fun submitPromoCode(otp: String) = submitCouponCode { code ->
        couponStatus.value = CouponStatus.APPLYING
        // A null user or one that is not a UserDTO is sent as user id 0.
        loadSavedUser { user ->
            val userId = (user as? UserDTO)?.id ?: 0
            CouponRepository.instance.applyPromoCode(code, otp, userId, orderId) { _, error ->
                if (error == null) {
                    couponStatus.value = CouponStatus.SUCCESS
                    resetOtpState()
                    closeOtpDialog()
                    pendingCouponCode = null
                } else {
                    errorCode = error.error.errorCode
                    errorTitle = error.error.title
                    errorMessage = error.error.friendlyMessage
                    if (error.error.httpResponseCode == 441) {
                        // The code needs an OTP: the first time the dialog is opened, later it is
                        // refreshed with the new message.
                        couponStatus.value = CouponStatus.REQUIRE_OTP
                        AnalyticsTracker.CouponEvents.showCouponOtp()
                        if (otpDialogShown) {
                            otpDialogVisible.value = true
                        } else {
                            otpDialogShown = true
                            AnalyticsTracker.viewOtpScreen("Coupon")
                            otpRequired.value = true
                        }
                    } else {
                        // A non-OTP failure also closes any open OTP dialog, so an OTP that leads
                        // to this error ends the OTP round.
                        couponStatus.value = CouponStatus.ERROR
                        AnalyticsTracker.CouponEvents.showCouponError()
                        closeOtpDialog()
                        pendingCouponCode = null
                    }
                }
            }
        }
    }

    /**
     * Sends the wi-code input under the submitWiCode rules.
     */
    fun submitWiCode(): Unit = submitWiCode { code ->
        updateWiCodeState(ApplyCouponState.Loading)
        loadSavedUser { user ->
            val userId = (user as? UserDTO)?.id ?: 0
            // On success, the discount comes from totals.wiCodeDiscount, or 0 when no order is
            // returned. wiCodeType is not updated here, unlike in the Success branch of
            // updateWiCodeState.
            CouponRepository.instance.applyWiCode(code, userId, orderId) { order, error ->
                if (error == null) {
                    wiCodeStatus.value = CouponStatus.SUCCESS
                    discountFlow.value = order?.totals?.wiCodeDiscount ?: 0f
                } else {
                    errorTitle = error.error.title
                    updateWiCodeState(
                        ApplyCouponState.Error(
                            error.error.title,
                            error.error.friendlyMessage,
                            error.error.developerMessage,
                            error.error.httpResponseCode,
                            error.error.errorCode
                        )
                    )
                }
            }
        }
    }

    /**
     * The OTP dialog was closed: a code still waiting for its OTP goes back to IDLE.
     */
    fun onOtpDismissed() {
        // SUCCESS and ERROR are left as they are, so closing the dialog after a result does not
        // hide it.
        otpRequired.value = false
        closeOtpDialog()
        if (couponStatus.value == CouponStatus.REQUIRE_OTP) {
            couponStatus.value = CouponStatus.IDLE
        }
    }

    private fun closeOtpDialog() {
        otpDialogShown = false
        // "!= false" also catches a null value, and skips emitting again when the value is already
        // false.
        if (otpDialogVisible.value != false) otpDialogVisible.value = false
    }
}
