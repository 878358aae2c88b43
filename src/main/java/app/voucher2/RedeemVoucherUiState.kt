/*
 * Immutable state for a voucher redemption form: the code as typed and as formatted, the order and
 * vertical it applies to, whether Apply is enabled, the loading flag and one error or success
 * message.
 */
package app.voucher2

// toString reports the state under the name RedeemDorrirexVoucherUIState.
data class RedeemVoucherUiState(
    val voucherCode: String = "",
    val formattedVoucherCode: String = "",
    val orderId: Int = 0,
    val vertical: String? = null,
    val isApplyEnabled: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val successMessage: String? = null,
) {
    /**
     * Lists each property in declaration order, so a new property appears here only if it is added
     * by hand.
     */
    override fun toString(): String {
        return "RedeemDorrirexVoucherUIState(" +
                "voucherCode=$voucherCode, " +
                "formattedVoucherCode=$formattedVoucherCode, " +
                "orderId=$orderId, " +
                "vertical=$vertical, " +
                "isApplyEnabled=$isApplyEnabled, " +
                "isLoading=$isLoading, " +
                "errorMessage=$errorMessage, " +
                "successMessage=$successMessage" +
                ")"
    }
}
