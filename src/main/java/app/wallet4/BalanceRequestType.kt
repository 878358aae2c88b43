package app.wallet4

/**
 * Wallet compartment to read; value is the path segment of
 * WalletApiInterface.getWalletRefunds (/v3/users/{userId}/wallet/{type}).
 */
enum class BalanceRequestType(val value: String) {
    ORDER_REFUNDS("refunds"),
    DORRIREX_VOUCHER("vouchers"),
}
