package wallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.fetch.FetchState
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.wallet.WalletDTO
import app.mapper.WalletMapper
import app.wallet.WalletSync
import app.wallet4.BalanceRequestType
import androidx.lifecycle.LiveData
import com.galvevo.food.core.repositories.WalletRepository
import com.galvevo.food.core.datamodel.dto.wallet.WalletDTO as WalletDetailsDTO
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the voucher and order-refund balances and the toast fields in one state flow. Each balance
 * has its own loading flag, so the two loads update independently.
 */
class WalletViewModel(private val getWalletDetailsUseCase: WalletSync ) :
    ViewModel() {

    private val state =
        MutableStateFlow(WalletCompartmentUIState())

    /**
     * Read-only view for the UI. All writes go through copies of state.value inside this class.
     */
    var uiState: StateFlow<WalletCompartmentUIState> = state.asStateFlow()
        private set

    /** The shared wallet (balance and transactions) the wallet screen lists. */
    private val walletRepository = WalletRepository.instance

    init {
        loadData()
    }

    /** The last wallet received; null until the first successful fetch. */
    fun getWalletData(): LiveData<WalletDetailsDTO?> = walletRepository.walletLiveData

    /** True while a payout request is in flight. */
    fun hasPendingPayout(): Boolean = walletRepository.isRequestingPayout

    /** True while the wallet is being fetched. */
    fun isLoading(): Boolean = walletRepository.isFetchingWallet

    /** Fetches the wallet again; the result arrives through [getWalletData]. */
    fun fetchWallet() {
        walletRepository.refreshWallet { }
    }

    /**
     * Each call launches two more collecting coroutines in viewModelScope. Earlier ones keep
     * running until the scope is cleared. The error screen is hidden until a load fails again.
     */
    fun loadData() {
        state.value = state.value.copy(showErrorScreen = false)
        observeVouchers()
        observeRefunds()
    }

    // Observe the order refund balance and reflect it in the UI state
    fun observeRefunds() {
        viewModelScope.launch {
            // The callback can fire several times, for example Loading and then Fetched. Each
            // result touches only the refund fields.
            getWalletDetailsUseCase.loadWallet(viewModelScope, BalanceRequestType.ORDER_REFUNDS) { result ->
                when (result) {
                    is FetchState.Loading -> {
                        state.value =
                            state.value.copy(orderRefundBalanceLoading = true)
                    }
                    is FetchState.Fetched -> {
                        (result.result as WalletDTO).balance
                        val orderRefundBalance =
                            WalletMapper.mapBalance(result.result as WalletDTO)
                        // A null mapped balance is shown as zero.
                        val price = orderRefundBalance ?: BigDecimal.ZERO
                        state.value =
                            state.value.copy(
                                orderRefundBalance = price,
                                orderRefundBalanceLoading = false,
                            )
                    }
                    is FetchState.Error -> {
                        // A null nested error counts as not-found false. Only a not-found error is
                        // shown as a zero balance; other errors stop the refund loading flag and
                        // show the error screen.
                        val error = (result.error as ErrorResponseDTO).error?.isNotFound()
                        if (error == true) {
                            state.value = state.value.copy(orderRefundBalance = BigDecimal.ZERO,
                                orderRefundBalanceLoading = false
                        )
                        } else {
                            state.value = state.value.copy(
                                orderRefundBalanceLoading = false,
                                showErrorScreen = true
                            )
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    // Observe the voucher balance and reflect it in the UI state
    fun observeVouchers() {
        viewModelScope.launch {
            // Same flow as observeRefunds, but it writes only the voucher fields.
            getWalletDetailsUseCase.loadWallet(viewModelScope, BalanceRequestType.DORRIREX_VOUCHER) { result ->
                when (result) {
                    is FetchState.Loading -> {
                        state.value =
                            state.value.copy(talVoucherBalanceLoading = true)
                    }
                    is FetchState.Fetched -> {
                        (result.result as WalletDTO).balance
                        val voucherBalances =
                            WalletMapper.mapBalance(result.result as WalletDTO)
                        val price =
                            voucherBalances ?: BigDecimal.ZERO
                        state.value =
                            state.value.copy(
                                talVoucherBalance = price,
                                talVoucherBalanceLoading = false,
                            )
                    }
                    is FetchState.Error -> {
                        // Only a not-found error resets the voucher fields; other errors stop the
                        // voucher loading flag and show the error screen.
                        val error = (result.error as ErrorResponseDTO).error?.isNotFound()
                        if (error == true) {
                            state.value =
                                state.value.copy(
                                    talVoucherBalance = BigDecimal.ZERO,
                                    talVoucherBalanceLoading = false
                                )
                        } else {
                            state.value =
                                state.value.copy(
                                    talVoucherBalanceLoading = false,
                                    showErrorScreen = true
                                )
                        }                }
                    else -> {}
                }
            }
        }
    }

    fun clearToastMessage() {
        // Runs on the main dispatcher, so this read-copy-write does not interleave with other
        // main-thread updates.
        viewModelScope.launch(Dispatchers.Main) {
            state.value =
                state.value.copy(
                    showToastMessage = false,
                    toastMessage = ""
                )
        }
    }

    fun showToast(toastMessage: String) {
        viewModelScope.launch(Dispatchers.Main) {
            // The toast appears 500 ms after the call. A clearToastMessage issued within that
            // window runs first and does not cancel it.
            delay(500)
            state.value =
                state.value.copy(
                    showToastMessage = true,
                    toastMessage = toastMessage
                )
        }
    }
}
