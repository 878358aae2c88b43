/*
 * Holds one snapshot of the voucher history screen, with loading and error flags, the balance,
 * transaction rows and toast text.
 */
package app.voucher3

import java.math.BigDecimal
import transactionhistory.TransactionItemData

public data class VoucherHistoryUiState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val voucherBalance: BigDecimal = BigDecimal.ZERO,
    val transactions: List<TransactionItemData> = emptyList(),
    val showErrorScreen: Boolean = false,
    val showToastMessage: Boolean = false,
    val toastMessage: String = ""
)
