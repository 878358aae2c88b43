/*
 * Declares the order fields under their Gson names and derives money totals from them.
 * expenseTotal adds up the totals fields. grandTotal starts from expenseTotal and subtracts gift,
 * voucher and wallet credit in turn, flooring at zero after each step; for cash payments it then
 * removes a positive tip and donation. The nested objects hold the string codes for delivery type
 * and vertical, plus a lookup from vertical code to a friendly name.
 */
package com.galvevo.domain.model.order

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.order.delivery.DeliveryDTO
import com.galvevo.domain.model.order.error.OrderErrorDTO
import com.galvevo.domain.model.order.message.CustomerCommunicationMessageDTO
import com.galvevo.domain.model.order.message.TrackingMessageDTO
import com.galvevo.domain.model.order.schedule.ScheduleDTO
import com.galvevo.domain.model.order.totals.SubTotals
import com.galvevo.domain.model.payment.PaymentDTO
import com.galvevo.domain.model.restaurant_cart.CartDisplayTotalsDTO
import com.galvevo.domain.model.restaurant_cart.CustomerDTO

import java.io.Serializable

import kotlin.jvm.Transient

import com.google.gson.annotations.SerializedName

/**
 * Represents an order.
 */
abstract class OrderDTO : Serializable {
    @SerializedName("customer")
    @Transient
    open val customer: CustomerDTO? = null

    @SerializedName("payment")
    @Transient
    open val payment: PaymentDTO? = null

    @SerializedName("totals")
    @Transient
    open val totals: SubTotals = SubTotals()

    @SerializedName("tracking_messages")
    @Transient
    open val trackingMessages: List<TrackingMessageDTO> = emptyList()

    @SerializedName("customer_comm_messages")
    @Transient
    open val customerCommunicationMessages: List<CustomerCommunicationMessageDTO> =
        emptyList()

    @SerializedName("delivery")
    @Transient
    open val deliveryInfo: DeliveryDTO? = null

    @SerializedName("_created_at")
    @Transient
    open var createdAt: String? = null

    @SerializedName("_updated_at")
    @Transient
    open val updatedAt: String? = null

    @SerializedName("type")
    @Transient
    open val deliveryType: String? = null

    @SerializedName("scheduled_fulfilment")
    @Transient
    open val schedule: ScheduleDTO? = null

    @SerializedName("display_totals")
    @Transient
    open val displayTotals: CartDisplayTotalsDTO? = null

    @SerializedName("invoice_number")
    @Transient
    open val invoiceNumber: String? = null

    @SerializedName("failure_details")
    @Transient
    open val failureDetails: OrderErrorDTO? = null

    /**
     * The default id, ORDER_ID_NO_ORDER (-1), stands for no order.
     */
    @Transient
    open val id: Int = ORDER_ID_NO_ORDER

    @Transient
    open val status: String? = null

    /**
     * The base returns an empty string, which VerticalType.getFriendlyName maps to unknown.
     */
    open fun getVertical(): String {
        return ""
    }

    /**
     * A missing payment or type yields an empty string, so grandTotal treats such orders as
     * non-cash.
     */
    fun getPaymentType(): String {
        return payment?.type ?: ""
    }

    /**
     * Discounts are added like the other totals, so they lower the sum only when stored as
     * negative values.
     */
    val expenseTotal: Float
        get() {
            return totals.subtotal +
                totals.deliveryFee +
                totals.driverTip +
                totals.restaurantDonation +
                totals.couponDiscount +
                totals.foodDiscount +
                totals.wiCodeValueApplied +
                totals.allAdditionalFees
        }

    /**
     * Worked example: expenseTotal 50 with gift 20, voucher 0 and wallet 25 gives 30, then 30,
     * then 5. The comparisons are strict, so a credit equal to the remaining total also yields 0.
     */
    val grandTotal: Float
        get() {
            var total = expenseTotal
            total =
                if (total > (payment?.giftValueAvailable ?: 0f)) {
                    total - (payment?.giftValueAvailable ?: 0f)
                } else {
                    0f
                }
            total =
                if (total > (payment?.voucherCreditAvailable ?: 0f)) {
                    total - (payment?.voucherCreditAvailable ?: 0f)
                } else {
                    0f
                }

            total =
                if (total > (payment?.walletCreditAvailable ?: 0f)) {
                    total - (payment?.walletCreditAvailable ?: 0f)
                } else {
                    0f
                }

            // For cash payments, a positive tip and donation are removed after the floors, and the
            // result is floored at 0. With the example above and a tip of 10, the result is 0.
            if (getPaymentType() == "cash") {
                // Only positive values are removed; a zero or negative tip or donation leaves the
                // total unchanged.
                if (totals.driverTip > 0) {
                    total -= totals.driverTip
                }
                if (totals.restaurantDonation > 0) {
                    total -= totals.restaurantDonation
                }
                total = total.coerceAtLeast(0f)
            }

            return total
        }

    /**
     * Null when customer is null or has no address.
     */
    val deliveryAddress: AddressDTO?
        get() {
            return customer?.address
        }






    val couponDiscount: Float
        get() = totals.couponDiscount

    val wiCodeDiscount: Float
        get() = totals.wiCodeValueApplied

    /**
     * The tip here comes from deliveryInfo, not from totals.driverTip, which expenseTotal and
     * grandTotal use, so the two can differ; a missing deliveryInfo gives 0.
     */
    val driverTip: Float
        get() = deliveryInfo?.driverTip ?: 0f


    companion object {
        const val ORDER_ID_NO_ORDER: Int = -1

        /**
         * 2 hours in milliseconds.
         */
        const val ORDER_POLLING_DELIVERY_EXPIRY_TIMEOUT_MILLIS: Long = 120 * 60000
    }

    /**
     * Represents the different types of order delivery options.
     */
    object DeliveryType {
        const val DELIVERY: String = "delivery"
        const val COLLECT: String = "collect"
    }

    /**
     * Represents the different types of verticals (Restaurant and Grocery).
     */
    object VerticalType {
        /**
         * Vertical codes are matched as exact, case-sensitive strings.
         */
        const val RESTAURANT = "DFD"
        const val GROCERY = "GROC"

        private val friendlyNames =
            mapOf(
                RESTAURANT to "restaurant",
                GROCERY to "groceries"
            )

        /**
         * DFD gives restaurant and GROC gives groceries; any other string, lowercase forms
         * included, gives unknown.
         */
        fun getFriendlyName(type: String): String {
            return friendlyNames[type] ?: "unknown"
        }
    }
}
