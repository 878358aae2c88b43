/*
 * Loads the voucher wallet when the view model is built and again on each loadWalletDetails call,
 * turning each FetchState the wallet loader reports into a new VoucherHistoryUiState published
 * through uiState. Every update copies the current state and changes only some fields, so any
 * field a branch leaves out keeps its earlier value. The toast fields are handled apart from
 * loading: showToast raises the flag and sets the text, and dismissToast lowers the flag again.
 */
package app.voucher3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.fetch.FetchState
import app.wallet2.WalletTransactionMapper
import app.mapper.WalletMapper
import app.wallet.WalletSync
import app.wallet4.BalanceRequestType
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.wallet.WalletDTO
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import transactionhistory.TransactionItemData
import transactionhistory.TransactionType

public class VoucherHistoryViewModel(
    private val getWalletDetailsUseCase: WalletSync
) : ViewModel() {

    /**
     * Private mutable source; uiState exposes it read-only, so only this class changes the screen
     * state.
     */
    private val mutableState = MutableStateFlow(VoucherHistoryUiState())
    val uiState: StateFlow<VoucherHistoryUiState> = mutableState.asStateFlow()

    init {
        // Starts loading at construction, so the screen gets a state without asking for one.
        loadWalletDetails()
    }

    fun loadWalletDetails() {
        viewModelScope.launch(Dispatchers.Default) {
            // The loader gets viewModelScope and a callback; each state it passes to onResult
            // replaces part of the UI state, and nothing is returned here.
            getWalletDetailsUseCase.loadWallet(
                scope = viewModelScope,
                type = BalanceRequestType.DORRIREX_VOUCHER,
                onResult = { state ->
                    when (state) {
                        is FetchState.Loading -> {
                            mutableState.value = mutableState.value.copy(isLoading = true)
                        }

                        is FetchState.Fetched -> {
                            val walletDTO = state.result as WalletDTO

                            // A missing balance shows as zero rather than leaving the previous
                            // value in place.
                            val voucherBalance = WalletMapper.balanceOf(walletDTO) ?: BigDecimal.ZERO
                            // Each wallet transaction becomes one list row; the subtitle joins the
                            // mapper's subtitle and the description with " - ", so "Top-up" and
                            // "Gift" give "Top-up - Gift".
                            val allTransactionList = walletDTO.walletTransactions.map {
                                TransactionItemData(
                                    title = it.title ?: "",
                                    subtitle = WalletTransactionMapper.subtitle(it) + " - " + it.description,
                                    amount = WalletTransactionMapper.amount(it) ?: BigDecimal.ZERO,
                                    type = TransactionType.fromLabel(it.type),
                                )
                            }

                            // Replaces the whole transaction list and clears both the loading and
                            // error flags.
                            mutableState.value = mutableState.value.copy(isLoading = false,
                                isError = false,
                                voucherBalance = voucherBalance,
                                transactions = allTransactionList,
                            )
                        }

                        else -> {
                            // A "not found" error means the wallet simply has no vouchers yet
                            val message = if (state is FetchState.Error) {
                                val errorInfo = (state.error as ErrorResponseDTO).error
                                errorInfo?.takeIf { it.isNotFound() }
                            } else {
                                null
                            }

                            // An empty wallet replaces old data with a zero balance and an empty
                            // list, so earlier transactions do not linger.
                            if (message != null) {
                                mutableState.value = mutableState.value.copy(
                                    isLoading = false,
                                    isError = false,
                                    voucherBalance = BigDecimal.ZERO,
                                    transactions = emptyList()
                                )
                            } else {
                                // Any other outcome sets the error flag but keeps the last balance
                                // and transactions. This includes other errors and any non-error
                                // state that reaches this branch.
                                mutableState.value = mutableState.value.copy(isLoading = false, isError = true)
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Null or empty messages are ignored; otherwise the flag and the text are set together on the
     * main dispatcher.
     */
    fun showToast( message: String? ) {
        message?.let {
            if ( it.isNotEmpty() ){
                viewModelScope.launch(Dispatchers.Main) {
                    mutableState.value = mutableState.value.copy(showToastMessage = true, toastMessage = message)
                }
            }
        }
    }

    fun dismissToast() {
        viewModelScope.launch(Dispatchers.Main) {
            // Only the flag is lowered; toastMessage keeps its last text until the next showToast
            // overwrites it.
            mutableState.value = mutableState.value.copy(showToastMessage = false,)
        }
    }

}
