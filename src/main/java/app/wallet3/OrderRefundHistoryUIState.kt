/*
 * Immutable snapshot of the refund history screen, replaced as a whole through copy() by
 * WalletViewModel whenever a fetch state arrives.
 */
package app.wallet3

import java.math.BigDecimal
import transactionhistory.TransactionItemData

data class OrderRefundHistoryUIState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val refundsBalance: BigDecimal = BigDecimal.ZERO,
    val payoutDate: String = "",
    val transactions: List<TransactionItemData> = emptyList(),
    val showPayoutButton: Boolean = false
)
