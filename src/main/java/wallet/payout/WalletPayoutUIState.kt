/*
 * Payout screen flags and amount; the defaults show no dialog or loading and a zero payout amount.
 */
package wallet.payout

import java.math.BigDecimal

data class WalletPayoutUIState(
    val showLoading: Boolean = false,
    val showConfirmationDialog: Boolean = false,
    val showErrorDialog: Boolean = false,
    val payoutAmount: BigDecimal = BigDecimal.ZERO,
)
