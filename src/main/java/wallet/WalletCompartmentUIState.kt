/*
 * Immutable wallet state: two BigDecimal balances defaulting to zero, a loading flag for each, and
 * error-screen and toast flags with message text.
 */
package wallet

import java.math.BigDecimal

data class WalletCompartmentUIState(
    val talVoucherBalance: BigDecimal = BigDecimal.ZERO,
    val orderRefundBalance: BigDecimal = BigDecimal.ZERO,
    val talVoucherBalanceLoading: Boolean = false,
    val orderRefundBalanceLoading: Boolean = false,
    val showErrorScreen: Boolean = false,
    val showToastMessage: Boolean = false,
    val toastMessage: String = ""
)
