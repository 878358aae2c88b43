/*
 * Builds the refund banner content for an order (icon, title, message and help text) from the
 * place its payment was refunded to. Card refunds, wallet-style credits and ebucks each get fixed
 * copy, and credits also show the refunded amount. A missing order, payment or refundedTo value,
 * or an unrecognised one, yields null.
 */
package app.extensions

import com.galvevo.domain.model.order.OrderDTO
import com.galvevo.domain.model.order.refund.RefundInfoDTO
import com.galvevo.food.R
import java.util.Locale

fun OrderDTO?.toRefundInfo(): RefundInfoDTO? {
    val refundedTo = this?.payment?.refundedTo ?: return null
    return when (refundedTo) {
        "instant_eft", "credit" -> RefundInfoDTO(
            iconResId = R.drawable.ic_refund_card,
            title = "You’ve been fully refunded into your bank account",
            refundType = refundedTo,
            message = "As your order was not accepted by the restaurant, we have immediately processed a refund to your card",
            helpText = "How are refunds processed?"
        )
        "wallet", "voucher_credit", "gift" -> {
            // A missing amount counts as zero, which selects the reversal copy below.
            val amount = this?.payment?.amountRefunded ?: 0f

            // Zero or negative amounts get the reversal copy, which blanks refundType and
            // helpText.
            when {
                // The amount uses Locale.ROOT with two decimals after an R prefix, so 12.5f shows
                // as R12.50 whatever the device locale.
                amount > 0f -> RefundInfoDTO(
                    iconResId = R.drawable.ic_wallet,
                    title = "You have been credited with " + String.format(Locale.ROOT, "R%.2f", amount),
                    refundType = refundedTo,
                    message = "You can use this credit immediately to place a new order. Any voucher applied will still be available to use on your next order. Check your Refund Credit & Vouchers balance in Profile.",
                    helpText = "What's Refund Credit?"
                )
                else -> RefundInfoDTO(
                    iconResId = R.drawable.ic_wallet,
                    title = "Your transaction has been reversed",
                    refundType = "",
                    message = "Any gift or wallet credit applied will still be available to use on your next order",
                    helpText = ""
                )
            }
        }
        "ebucks" -> RefundInfoDTO(
            iconResId = R.drawable.ic_ebucks,
            title = "You’ve been fully refunded into your ebucks account",
            refundType = refundedTo,
            message = "The refund is instant so you can place a new order",
            helpText = ""
        )
        else -> null
    }
}
