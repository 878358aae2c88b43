/*
 * Runs a voucher-entry screen. Typed codes are checked against remotely configured rules. On
 * submit, one of three redeem use cases is chosen from the order's vertical, and each FetchState
 * it reports becomes a state update, a one-shot event and an analytics call. All screen data lives
 * in one shared state flow. Input handling does nothing until the remote config has produced a
 * value. For an order-bound redemption, setOrderContext must run before submit, or the voucher
 * goes down the profile path. A separate flow holds an alert dialog that only callers show or
 * hide.
 */
package voucher.redeem

import alertdialog.AlertDialogState
import app.analytics7.AnalyticsTracker
import app.model2.SearchCategory
import app.domain.session.GetSavedUserUseCase
import app.fetch.FetchState
import app.remoteconfig.RedeemConfigProvider
import app.ui2.removePattern
import app.voucher.OrderData
import app.voucher.VoucherRedeemResult
import app.voucher2.RedeemVoucherUiState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherRedeemFoodShopsResponseDTO
import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherRedeemGroceriesResponseDTO
import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherRedeemResponseDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import order.voucher.GroceryVoucherRedeemUseCase
import order.voucher.RestaurantVoucherLookupUseCase
import order.voucher.RestaurantVoucherRedeemUseCase

/**
 * Each injected use case serves one redeem path: the lookup checks a profile voucher, and the
 * other two redeem against an order.
 */
internal class RedeemVoucherViewModel(
    private val applyDorrirexVoucherUseCase: RestaurantVoucherLookupUseCase,
    private val applyDorrirexVoucherFoodShopsUseCase: RestaurantVoucherRedeemUseCase,
    private val getDorrirexVoucherRedeemConfigUseCase: RedeemConfigProvider,
    private val applyDorrirexVoucherGroceriesUseCase: GroceryVoucherRedeemUseCase,
    private val getSavedUserUseCase: GetSavedUserUseCase,
) : ViewModel() {

    /**
     * Every handler writes through update/copy, so fields a step does not name keep their current
     * values.
     */
    private val mutableState = MutableStateFlow(RedeemVoucherUiState())
    val state = mutableState.asStateFlow()

    /**
     * Stays empty until the init coroutine assigns it, so analytics sent before then carry an
     * empty user id.
     */
    private var userId: String = ""

    /**
     * Events are not replayed, so a collector that subscribes late misses them. The one-slot
     * buffer lets a single emit finish without waiting for a slow collector.
     */
    private val eventChannel = MutableSharedFlow<VoucherRedeemResult>(extraBufferCapacity = 1)
    val events = eventChannel.asSharedFlow()

    init {
        // The saved user's id is attached to the analytics events; "0" when no user is stored
        viewModelScope.launch(Dispatchers.IO) {
            val user = getSavedUserUseCase()
            // A missing user gives "0"; a user with id 42 gives "42".
            userId = (user?.id ?: 0).toString()
        }
    }

    /**
     * The upstream is collected only while something subscribes, and for five seconds after the
     * last subscriber leaves. Until the first emission the value is null, and onCodeInput ignores
     * input in that case.
     */
    val remoteConfig =
        getDorrirexVoucherRedeemConfigUseCase.observeRedeemConfig()
            .stateIn(
                viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = null,
            )
    /**
     * Sends the stored order id with the formatted code. The callback maps each FetchState onto
     * the state, the event stream and analytics.
     */
    private fun redeemFoodShops() {
        applyDorrirexVoucherFoodShopsUseCase.redeemVoucher(viewModelScope, mutableState.value.orderId, mutableState.value.formattedVoucherCode) { result ->
            when (result) {
                is FetchState.Fetched -> {
                    // The cast throws if the use case reports a result of another type.
                    val fetchResult = result.result as DorrirexVoucherRedeemFoodShopsResponseDTO
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            successMessage = fetchResult.message
                        )
                    }
                    // emit suspends, so it runs in a coroutine because the callback itself is not
                    // one.
                    viewModelScope.launch {
                        eventChannel.emit(VoucherRedeemResult.OnVoucherRedeemSuccess(fetchResult.message, OrderData.Restaurant(fetchResult.order)))
                    }

                    // Analytics records the code as typed, not the formatted code sent to the
                    // server.
                    AnalyticsTracker.trackVoucherRedemption(
                        voucherCode = mutableState.value.voucherCode,
                        userId = userId,
                        orderId = mutableState.value.orderId.toString(),
                        source = "order_review",
                        vertical = mutableState.value.vertical,
                        responseMessage = fetchResult.message
                    )
                }

                is FetchState.Error -> {
                    // A null error passes the nullable cast, leaving every error field null.
                    val error = (result.error as ErrorResponseDTO?)?.error
                    // With no error details, errorMessage becomes null.
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = error?.friendlyMessage
                        )
                    }
                    viewModelScope.launch {
                        // The event falls back to "Error" and "Something went wrong" when the
                        // server gave no title or message, so the user still sees text.
                        eventChannel.emit(
                            VoucherRedeemResult.OnVoucherRedeemError(
                                title = error?.title ?: "Error",
                                message = error?.friendlyMessage ?: "Something went wrong"
                            )
                        )
                    }

                    // On failure the error code goes into responseMessage and the friendly text
                    // into errorMessage.
                    AnalyticsTracker.trackVoucherRedemption(
                        voucherCode = mutableState.value.voucherCode,
                        userId = userId,
                        orderId = mutableState.value.orderId.toString(),
                        source = "order_review",
                        vertical = mutableState.value.vertical,
                        responseMessage = error?.errorCode,
                        errorMessage = error?.friendlyMessage
                    )
                }

                is FetchState.Loading -> mutableState.update { it.copy(isLoading = true) }
                // Complete only ends loading, leaving any success or error message in place.
                FetchState.Complete -> mutableState.update { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * Same flow as the food-shops path. Only the use case, the response type and the
     * OrderData.Grocery wrapper differ.
     */
    private fun redeemGroceries() {
        applyDorrirexVoucherGroceriesUseCase.redeemVoucher(viewModelScope, mutableState.value.orderId, mutableState.value.formattedVoucherCode) { result ->
            when (result) {
                is FetchState.Fetched -> {
                    // The cast throws if the result is not a groceries response.
                    val fetchResult = result.result as DorrirexVoucherRedeemGroceriesResponseDTO
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            successMessage = fetchResult.message
                        )
                    }
                    viewModelScope.launch {
                        eventChannel.emit(VoucherRedeemResult.OnVoucherRedeemSuccess(fetchResult.message, OrderData.Grocery(fetchResult.order)))
                    }

                    AnalyticsTracker.trackVoucherRedemption(
                        voucherCode = mutableState.value.voucherCode,
                        userId = userId,
                        orderId = mutableState.value.orderId.toString(),
                        source = "order_review",
                        vertical = mutableState.value.vertical,
                        responseMessage = fetchResult.message
                    )
                }

                is FetchState.Error -> {
                    val error = (result.error as ErrorResponseDTO?)?.error
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = error?.friendlyMessage
                        )
                    }
                    viewModelScope.launch {
                        eventChannel.emit(
                            VoucherRedeemResult.OnVoucherRedeemError(
                                title = error?.title ?: "Error",
                                message = error?.friendlyMessage ?: "Something went wrong"
                            )
                        )
                    }

                    AnalyticsTracker.trackVoucherRedemption(
                        voucherCode = mutableState.value.voucherCode,
                        userId = userId,
                        orderId = mutableState.value.orderId.toString(),
                        source = "order_review",
                        vertical = mutableState.value.vertical,
                        responseMessage = error?.errorCode,
                        errorMessage = error?.friendlyMessage
                    )
                }

                is FetchState.Loading -> mutableState.update { it.copy(isLoading = true) }
                FetchState.Complete -> mutableState.update { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * Redeems without an order. It sends only the formatted code, and the success event carries no
     * order data.
     */
    private fun redeemProfile() {
        applyDorrirexVoucherUseCase.checkVoucher(viewModelScope, mutableState.value.formattedVoucherCode) { result ->
            when (result) {
                is FetchState.Fetched -> {
                    val fetchResult = result.result as DorrirexVoucherRedeemResponseDTO
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            successMessage = fetchResult.message
                        )
                    }
                    viewModelScope.launch {
                        eventChannel.emit(VoucherRedeemResult.OnVoucherRedeemSuccess(fetchResult.message))
                    }

                    // No order id or vertical is tracked here, and the source is "profile" instead
                    // of "order_review".
                    AnalyticsTracker.trackVoucherRedemption(
                        voucherCode = mutableState.value.voucherCode,
                        userId = userId,
                        source = "profile",
                        responseMessage = fetchResult.message
                    )
                }

                is FetchState.Error -> {
                    val error = (result.error as ErrorResponseDTO?)?.error
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = error?.friendlyMessage
                        )
                    }
                    viewModelScope.launch {
                        eventChannel.emit(
                            VoucherRedeemResult.OnVoucherRedeemError(
                                title = error?.title ?: "Error",
                                message = error?.friendlyMessage ?: "Something went wrong"
                            )
                        )
                    }
                    // As in the order paths, the error code is sent as responseMessage.
                    AnalyticsTracker.trackVoucherRedemption(
                        voucherCode = mutableState.value.voucherCode,
                        userId = userId,
                        source = "profile",
                        responseMessage = error?.errorCode,
                        errorMessage = error?.friendlyMessage
                    )
                }

                is FetchState.Loading -> mutableState.update { it.copy(isLoading = true) }
                FetchState.Complete -> mutableState.update { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * Independent of redemption; nothing in this class shows the dialog itself.
     */
    private val dialogState = MutableStateFlow(AlertDialogState())
    val dialog = dialogState.asStateFlow()

    fun dismissDialog() {
        // Only hides the dialog; title and message stay for the next showDialog.
        dialogState.update { it.copy(visible = false) }
    }

    /**
     * Stores the raw input next to the pattern-stripped code and enables apply when the stripped
     * length is within the inclusive configured bounds. With min 6 and max 10, a stripped length
     * of 8 enables apply and 11 disables it. If the config is still null, the input is dropped
     * entirely.
     */
    fun onCodeInput(code: String) {
        val config = remoteConfig.value ?: return
        val formatted = code.removePattern(config.talVoucherCodePattern)
        val applyEnabled = formatted.length >= config.talVoucherCodeMinLength &&
                formatted.length <= config.talVoucherCodeMaxLength
        mutableState.update {
            it.copy(
                voucherCode = code,
                formattedVoucherCode = formatted,
                isApplyEnabled = applyEnabled,
                errorMessage = null,
                successMessage = null
            )
        }
    }

    /**
     * Does not check isApplyEnabled itself. It relies on callers to offer submit only when apply
     * is enabled.
     */
    fun submit() {
        // Loading starts before the use case is called, and stale messages are cleared so only
        // this attempt's outcome shows.
        mutableState.update {
            it.copy(
                isLoading = true,
                errorMessage = null,
                successMessage = null
            )
        }
        // Order-bound vouchers go to the vertical's endpoint; without a known vertical the voucher is redeemed on the profile
        when(mutableState.value.vertical) {
            // Restaurant and shops orders share the food-shops redeem call.
            SearchCategory.RESTAURANT.key, SearchCategory.SHOPS.key -> {
                redeemFoodShops()
            }

            SearchCategory.GROCERY.key -> redeemGroceries()
            else -> redeemProfile()
        }
    }

    fun setOrderContext(orderId: Int?, vertical: String?) {
        // A null order id is stored as 0. A null vertical makes submit take the profile path.
        mutableState.value = mutableState.value.copy(orderId = orderId ?: 0, vertical = vertical)
    }

    /**
     * Callers choose the title and message; showing the dialog overwrites any previous text.
     */
    fun showDialog(title: String, message: String) {
        dialogState.update {
            it.copy(
                visible = true,
                title = title,
                message = message
            )
        }
    }

}
