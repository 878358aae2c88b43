package app.extensions

import com.galvevo.domain.model.order.OrderDTO
import com.galvevo.domain.model.order.refund.RefundInfoDTO
import com.galvevo.food.R
import java.util.Locale

fun OrderDTO?.toRefundInfo(): RefundInfoDTO? {
    // Returns null when the order, its payment or refundedTo is missing.
    val refundedTo = this?.payment?.refundedTo ?: return null
    // Unrecognised refund types also return null.
    return when (refundedTo) {
        "instant_eft", "credit" -> RefundInfoDTO(
            bottomBarIconRes = R.drawable.ic_refund_card,
            bottomBarText = "You’ve been fully refunded into your bank account",
            refundType = refundedTo,
            message = "As your order was not accepted by the restaurant, we have immediately processed a refund to your card",
            readMoreTitle = "How are refunds processed?"
        )
        "wallet", "voucher_credit", "gift" -> {
            // A missing amount counts as zero and gives the reversal message.
            val amount = this?.payment?.amountRefunded ?: 0f

            when {
                // Locale.ROOT keeps a dot decimal on any device locale. For example, 12.5 shows as
                // "R12.50".
                amount > 0f -> RefundInfoDTO(
                    bottomBarIconRes = R.drawable.ic_wallet,
                    bottomBarText = "You have been credited with " + String.format(Locale.ROOT, "R%.2f", amount),
                    refundType = refundedTo,
                    message = "You can use this credit immediately to place a new order. Any voucher applied will still be available to use on your next order. Check your Refund Credit & Vouchers balance in Profile.",
                    readMoreTitle = "What's Refund Credit?"
                )
                else -> RefundInfoDTO(
                    bottomBarIconRes = R.drawable.ic_wallet,
                    bottomBarText = "Your transaction has been reversed",
                    refundType = "",
                    message = "Any gift or wallet credit applied will still be available to use on your next order",
                    readMoreTitle = ""
                )
            }
        }
        "ebucks" -> RefundInfoDTO(
            bottomBarIconRes = R.drawable.ic_ebucks,
            bottomBarText = "You’ve been fully refunded into your ebucks account",
            refundType = refundedTo,
            message = "The refund is instant so you can place a new order",
            readMoreTitle = ""
        )
        else -> null
    }
}
