/*
 * Builds the analytics payload for a tapped payment method: the sealed base holds the shared
 * fields, and each subclass passes its own constructor values up and fixes the category it
 * reports.
 */
package analytics.payment

/**
 * Every instance keeps the default type value, because no subclass passes one; category has no
 * default, so each subclass must supply it.
 */
sealed class PaymentMethod(
    val type: String = "tap_payment_method",
    open val orderCount: Int? = null,
    open val orderId: Int? = null,
    open val paymentType: String? = null,
    open val paymentTypeStatus: Boolean?,
    open val provider: String? = null,
    open val category: String,
) {
    companion object

    /**
     * Reports category "groceries", while Restaurant below reports "food" with the same fields.
     */
    data class Groceries(
        override val orderCount: Int?,
        override val orderId: Int?,
        override val paymentType: String?,
        override val paymentTypeStatus: Boolean?,
        override val provider: String?,
    ) : PaymentMethod(
        orderCount = orderCount,
        orderId = orderId,
        paymentType = paymentType,
        paymentTypeStatus = paymentTypeStatus,
        provider = provider,
        category = "groceries",
    )

    data class Restaurant(
        override val orderCount: Int?,
        override val orderId: Int?,
        override val paymentType: String?,
        override val paymentTypeStatus: Boolean?,
        override val provider: String?,
    ) : PaymentMethod(
        orderCount = orderCount,
        orderId = orderId,
        paymentType = paymentType,
        paymentTypeStatus = paymentTypeStatus,
        provider = provider,
        category = "food",
    )
}
