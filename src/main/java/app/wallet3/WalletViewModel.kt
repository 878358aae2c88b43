/*
 * Loads the order-refund wallet as soon as the view model is created, and turns each fetch state
 * from WalletSync into a new OrderRefundHistoryUIState. The private MutableStateFlow is the only
 * place state is written, and observers read it through the read-only state property. A Loading
 * state only raises the flag. A Fetched WalletDTO rebuilds balance, payout date, rows and button
 * visibility. A not-found error resets to an empty non-error screen, and any other outcome keeps
 * the previous data but raises the error flag.
 */
package app.wallet3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.fetch.FetchState
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.wallet.WalletDTO
import app.wallet.WalletSync
import app.wallet4.BalanceRequestType
import app.mapper.WalletMapper
import app.wallet2.WalletPayoutMapper
import app.wallet2.WalletTransactionMapper
import java.math.BigDecimal
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import transactionhistory.TransactionItemData
import transactionhistory.TransactionType

class WalletViewModel(val getWalletDetailsUseCase: WalletSync) : ViewModel() {

    /**
     * Starts with isLoading false even though init loads at once, because the flag rises only when
     * the use case reports Loading.
     */
    private val uiState = MutableStateFlow(OrderRefundHistoryUIState(isLoading = false))
    var state: StateFlow<OrderRefundHistoryUIState> = uiState.asStateFlow()
        private set

    init {
        // Each call to loadWalletDetails launches a fresh coroutine, so later calls re-run the
        // same mapping into the same flow.
        loadWalletDetails()
    }

    fun loadWalletDetails() {
        viewModelScope.launch {
            getWalletDetailsUseCase.loadWallet(viewModelScope, BalanceRequestType.ORDER_REFUNDS) { fetchState ->
                when (fetchState) {
                    is FetchState.Loading -> uiState.value = uiState.value.copy(isLoading = true)
                    is FetchState.Fetched -> {
                        val data = fetchState.result as WalletDTO
                        // A missing balance shows as zero, which also keeps the payout button
                        // hidden.
                        val balance = WalletMapper.balance(data) ?: BigDecimal.ZERO

                        // Each wallet transaction becomes one row, with a missing title or amount
                        // falling back to an empty string or zero.
                        val transactions = data.walletTransactions.map { transaction ->
                            TransactionItemData(
                                title = transaction.title ?: "",
                                subtitle = "${WalletTransactionMapper.subtitle(transaction)} - ${transaction.description}",
                                amount = WalletTransactionMapper.amount(transaction) ?: BigDecimal.ZERO,
                                type = TransactionType.fromLabel(transaction.type)
                            )
                        }
                        var payoutDate = ""
                        // The payout date stays empty unless the DTO has a non-empty one, so the
                        // mapper is called only with a date present.
                        if (!(data.payoutDate.isNullOrEmpty())){
                            payoutDate = WalletPayoutMapper.payoutDate(data)
                        }
                        // For example, a balance of 12.50 with no payout date shows the button,
                        // 12.50 with a date hides it, and 0 always hides it.
                        val showPayoutButton = balance > BigDecimal.ZERO && payoutDate.isEmpty()

                        uiState.value = uiState.value.copy(
                            isLoading = false,
                            isError = false,
                            refundsBalance = balance,
                            payoutDate = payoutDate,
                            transactions = transactions,
                            showPayoutButton = showPayoutButton
                        )
                    }
                    else -> {
                        // Not-found is shown as an empty zero-balance screen without an error,
                        // while payoutDate and showPayoutButton keep their earlier values.
                        if (fetchState is FetchState.Error && (fetchState.error as ErrorResponseDTO).error?.isNotFound() == true) {
                            uiState.value = uiState.value.copy(
                                isLoading = false,
                                isError = false,
                                refundsBalance = BigDecimal.ZERO,
                                transactions = emptyList()
                            )
                        } else {
                            // Other failures leave the last balance and rows in place and only
                            // flag the error.
                            uiState.value = uiState.value.copy(
                                isLoading = false,
                                isError = true
                            )
                        }
                    }
                }
            }
        }
    }

}
