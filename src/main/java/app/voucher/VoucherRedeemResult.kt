/*
 * Reports a voucher redemption outcome: success carries a message and an optional order, error an
 * optional title and message.
 */
package app.voucher

import java.io.Serializable

sealed class VoucherRedeemResult : Serializable {
    data class OnVoucherRedeemSuccess(val message: String, val order: OrderData? = null) : VoucherRedeemResult()

    data class OnVoucherRedeemError(val title: String?, val message: String?) : VoucherRedeemResult()
}
