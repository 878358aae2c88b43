/*
 * Holds the payout screen state in one MutableStateFlow, exposed read-only as uiState, and every
 * state change replaces it with a copy of the current value. On creation it loads the order-refund
 * balance and stores it as a two-decimal payoutAmount. requestRefund maps the refund request's
 * fetch states onto the loading, confirmation and error flags. requestPayout sends the same
 * request but reports only success or failure through its callback, without changing the state.
 */
package wallet.payout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.wallet4.BalanceRequestType
import app.fetch.FetchState
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.wallet.TypedWalletSync
import app.wallet.UntypedWalletSync

class WalletPayoutViewModel(
    private val requestRefundUseCase: UntypedWalletSync,
    private val getWalletBalanceUseCase: TypedWalletSync,
) : ViewModel() {

    private val _uiState = MutableStateFlow(WalletPayoutUIState())
    val uiState = _uiState.asStateFlow()

    init {
        // Starts the balance load as soon as the ViewModel exists, so payoutAmount is filled
        // without the screen asking for it.
        observeWalletBalance()
    }

    fun resetState() {
        viewModelScope.launch(Dispatchers.Main) {
            // Hides only the confirmation dialog; the loading and error flags keep their values.
            _uiState.value = _uiState.value.copy(showConfirmationDialog = false)
        }
    }

    fun dismissConfirmation() {
        viewModelScope.launch(Dispatchers.Main) {
            // Clears the error dialog flag and leaves the confirmation dialog as it is.
            _uiState.value = _uiState.value.copy(showErrorDialog = false)
        }
    }

    fun observeWalletBalance() {
        // Each call launches another load on the IO dispatcher, and its results arrive through
        // handleBalanceResult.
        viewModelScope.launch(Dispatchers.IO) {
            getWalletBalanceUseCase.loadWallet(viewModelScope, BalanceRequestType.ORDER_REFUNDS) { fetchState ->
                handleBalanceResult(fetchState)
            }
        }
    }

    private fun handleBalanceResult(fetchState: FetchState) {
        // Other states are ignored; a Fetched result of 1234 becomes 12.34 and 5 becomes 0.05,
        // with any fraction dropped by toInt first.
        if (fetchState is FetchState.Fetched) {
            // Convert the balance from hundredths to a two-decimal amount.
            val balance = BigDecimal((fetchState.result as Number).toInt()).divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
            _uiState.value = _uiState.value.copy(payoutAmount = balance)
        }
    }

    fun requestRefund(onPayoutRequestCallback: (Boolean) -> Unit) {
        viewModelScope.launch {
            requestRefundUseCase.loadWalletForCurrentUser(viewModelScope) { fetchState ->
                handleRefundResult(onPayoutRequestCallback, fetchState)
            }
        }
    }

    /**
     * Requests the payout for the legacy payout screen, which shows its own progress and error:
     * the callback hears true once the request is accepted and false when it fails.
     */
    fun requestPayout(callback: (success: Boolean) -> Unit) {
        viewModelScope.launch {
            requestRefundUseCase.loadWalletForCurrentUser(viewModelScope) { fetchState ->
                when (fetchState) {
                    is FetchState.Fetched -> callback(true)
                    is FetchState.Error -> callback(false)
                    else -> {}
                }
            }
        }
    }

    private fun handleRefundResult(onPayoutRequestCallback: (Boolean) -> Unit, fetchState: FetchState) {
        // Only Fetched calls the callback; an error shows the error dialog instead, and Complete
        // leaves the state unchanged.
        when (fetchState) {
            is FetchState.Loading -> _uiState.value = _uiState.value.copy(showLoading = true)
            is FetchState.Fetched -> {
                _uiState.value = _uiState.value.copy(showLoading = false, showConfirmationDialog = false)
                onPayoutRequestCallback(true)
            }
            is FetchState.Error -> _uiState.value = _uiState.value.copy(showLoading = false, showConfirmationDialog = false, showErrorDialog = true)
            is FetchState.Complete -> {}
        }
    }

    fun showConfirmation() {
        viewModelScope.launch(Dispatchers.Main) {
            // Sets only the confirmation flag; resetState clears it again.
            _uiState.value = _uiState.value.copy(showConfirmationDialog = true)
        }
    }
}
