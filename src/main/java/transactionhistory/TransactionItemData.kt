/*
 * Holds one transaction row; all-default instance is an empty-titled zero credit.
 */
package transactionhistory

import java.math.BigDecimal

data class TransactionItemData(
    val title: String = "",
    val subtitle: String = "",
    val amount: BigDecimal = BigDecimal.ZERO,
    val type: TransactionType = TransactionType.CREDIT
)
