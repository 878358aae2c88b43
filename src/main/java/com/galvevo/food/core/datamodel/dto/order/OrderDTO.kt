/*
 * Holds an order as Gson reads it from server JSON, with nested customer, payment, totals,
 * delivery and schedule data, and turns its raw fields into status flags, error and refund
 * messages and display text for the UI. Nearly every derived value is a getter that runs again on
 * each read, so it reflects whatever the mutable fields hold at that moment. Status checks compare
 * the status string against OrderStatusCodes constants or string literals, or pass it to
 * OrderStatusChecker. Getters that dereference payment or totals with !! throw if those fields are
 * null. Subclasses supply vertical.
 */
package com.galvevo.food.core.datamodel.dto.order

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.restaurant_cart.CartDisplayTotalsDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.IdReferenceDTO
import com.galvevo.food.core.datamodel.dto.order.grocery.CustomerDTO
import app.order.status.OrderStatusChecker
import app.model2.TimeFormatter
import formatting.TextCapitalizer
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

@Deprecated("")
abstract class OrderDTO : Serializable {
    /**
     * The private setter blocks Kotlin callers only; Gson writes the backing field through
     * reflection, so deserialization still fills it.
     */
    var id: Int = 0
        private set

    @com.google.gson.annotations.SerializedName("_created_at")
    var createdAt: String? = null

    @com.google.gson.annotations.SerializedName("_updated_at")
    var updatedAt: String? = null

    @com.google.gson.annotations.SerializedName("invoice_number")
    var invoiceNumber: String? = null
        private set

    @JvmField
    var status: String? = null

    @com.google.gson.annotations.SerializedName("display_totals")
    var displayTotals: CartDisplayTotalsDTO? = null
        private set

    @JvmField
    @com.google.gson.annotations.SerializedName("totals")
    var totals: SubTotals = SubTotals()

    @JvmField
    @com.google.gson.annotations.SerializedName("payment")
    var payment: PaymentDTO? = PaymentDTO()

    @JvmField
    @com.google.gson.annotations.SerializedName("type")
    var deliveryType: String? = null

    /**
     * The constant is on the left of ==, so a null deliveryType gives false here.
     */
    val isCollect: Boolean
        get() = DeliveryType.COLLECT == deliveryType
    val isDelivery: Boolean
        get() = DeliveryType.DELIVERY == deliveryType

    @com.google.gson.annotations.SerializedName("customer")
    var customer: CustomerDTO = CustomerDTO()

    /**
     * Delegates to customer, so replacing the customer object also replaces the delivery address.
     */
    var deliveryAddress: AddressDTO?
        get() = customer.address
        set(deliveryAddress) {
            customer.address = deliveryAddress
        }

    @com.google.gson.annotations.SerializedName("scheduled_fulfilment")
    var schedule: ScheduleDTO? = null
        private set

    @JvmField
    @com.google.gson.annotations.SerializedName("delivery")
    var deliveryInfo: DeliveryDTO? = null

    @com.google.gson.annotations.SerializedName("tracking_messages")
    @JvmField
    var trackingMessages: MutableList<TrackingMessageDTO> = ArrayList()

    @com.google.gson.annotations.SerializedName("failure_details")
    var failureDetails: OrderErrorDTO? = null

    val customerName: String
        get() = customer.firstName + " " + customer.lastName

    /**
     * Null email and phone values become empty strings, so callers can use the result as text
     * without checks.
     */
    val customerEmail: String
        get() = if (customer.email == null) "" else customer.email!!
    val customerPhone: String
        get() = if (customer.phone1 == null) "" else customer.phone1!!

    var customerAlternatePhone: String
        get() = if (customer.phone2 == null) "" else customer.phone2!!
        set(value) {
            customer.phone2 = value
        }

    abstract val vertical: String?

    val paymentType: String
        get() = if (payment!!.type == null) "" else payment!!.type!!

    fun setPaymentType(value: String) {
        // Writes into the existing payment object rather than creating one.
        payment!!.type = value
    }

    fun isPickingInstructionReceived(): Boolean {
        return status == OrderStatusCodes.PICKING_INSTRUCTION_RECEIVED
    }

    fun isPickingInProgress(): Boolean {
        return status == OrderStatusCodes.PICKING_IN_PROGRESS
    }

    fun isProcessingPayment(): Boolean {
        return status == OrderStatusCodes.PROCESSING_PAYMENT
    }

    val isCashPayment: Boolean
        get() = payment!!.isCashPayment
    val isEbucksPayment: Boolean
        get() = payment!!.isEbucksPayment
    /**
     * True only when initiated is exactly true; a missing delivery block, missing chat or null
     * flag all give false.
     */
    val didCourierInitiateChat: Boolean
        get() = deliveryInfo != null && deliveryInfo!!.courierChat != null && deliveryInfo!!.courierChat!!.initiated == true

    /**
     * Groups the in-store picking and collection stages plus the literal order_accepted code;
     * isCancellable combines this with the overnight check.
     */
    val isInStoreProgress: Boolean
        get() =
            when (status) {
                OrderStatusCodes.PICKING_IN_PROGRESS,

                OrderStatusCodes.PICKING_INSTRUCTION_RECEIVED,

                OrderStatusCodes.PICKING_IN_PROGRESS,

                OrderStatusCodes.AWAITING_DRIVER_COLLECTION,

                OrderStatusCodes.EN_ROUTE_TO_COLLECTION,

                OrderStatusCodes.DELIVERY_INSTRUCTION_RECEIVED,
                OrderStatusCodes.AT_STORE,
                "order_accepted" -> true

                else -> false
            }

    /**
     * Uses string literals rather than OrderStatusChecker; the bare failed code is not in this
     * list, while isTracking treats it as tracking.
     */
    val isFailed: Boolean
        get() =
            "declined" == status || "timeout" == status || "cancelled" == status || "failed_store_injection" == status || "store_auto_rejected" == status || "picking_failed" == status || "failed_delivery_injection" == status || "failed_collection" == status || "failed_delivery" == status || "error" == status

    val isDelivered: Boolean
        get() = OrderStatusChecker.isDelivered(this.status)

    /**
     * Returns the first message flagged as current, or null when none is, even if the list is not
     * empty.
     */
    fun getCurrentTrackingMessage(): TrackingMessageDTO? {
        for (message in trackingMessages) {
            if (message.isCurrentMessage) {
                return message
            }
        }
        return null
    }

    // Up to three messages around the current one, leaving the current one out
    val trackingProgressMessages: ArrayList<TrackingMessageDTO>
        get() {
            // Each branch reads fixed offsets from the current index; positions outside the list
            // are skipped, so fewer than three messages may be returned.
            val currentMessage: TrackingMessageDTO? = getCurrentTrackingMessage()
            // The list holds non-null messages, so indexOf(null) gives -1 when there is no current
            // message.
            val indexOfMessage = trackingMessages.indexOf(currentMessage)
            val result = ArrayList<TrackingMessageDTO>()

            // Example with five messages: index 1 takes indices 0, 2, 3; index 3 takes 1, 2, 4;
            // index 4 takes 1, 2, 3; index -1 takes 0 and 1, because -2 is out of range.
            if (indexOfMessage < trackingMessages.size - 2) {
                trackingMessages.getOrNull(indexOfMessage - 1)?.let { result.add(it) }
                trackingMessages.getOrNull(indexOfMessage + 1)?.let { result.add(it) }
                trackingMessages.getOrNull(indexOfMessage + 2)?.let { result.add(it) }
            } else if (indexOfMessage < trackingMessages.size - 1) {
                trackingMessages.getOrNull(indexOfMessage - 2)?.let { result.add(it) }
                trackingMessages.getOrNull(indexOfMessage - 1)?.let { result.add(it) }
                trackingMessages.getOrNull(indexOfMessage + 1)?.let { result.add(it) }
            } else {
                trackingMessages.getOrNull(indexOfMessage - 3)?.let { result.add(it) }
                trackingMessages.getOrNull(indexOfMessage - 2)?.let { result.add(it) }
                trackingMessages.getOrNull(indexOfMessage - 1)?.let { result.add(it) }
            }

            return result
        }

    /**
     * Grocery payment confirmation is the server code paid.
     */
    val isGroceryPaymentConfirmed: Boolean
        get() = status == OrderStatusCodes.GROCERY_PAYMENT_CONFIRMED

    /**
     * Uses prefix matching, so any status starting with delivered counts, and both status and
     * deliveryType must be non-null.
     */
    val isDeliverySuccess: Boolean
        get() = status!!.startsWith(OrderStatusCodes.DELIVERED) && deliveryType!!.startsWith(
            DeliveryType.DELIVERY,
        )

    /**
     * Failure details sent by the server take precedence; otherwise an error is built from the
     * status, and null is returned when the status is not an error status.
     */
    val error: OrderErrorDTO?
        get() {
            if (failureDetails != null) {
                return failureDetails
            } else if (OrderStatusChecker.isCancelledOrAbandoned(status)) {
                // Logs the whole order as JSON to Crashlytics so the unmapped error status can be
                // inspected later, and still returns a usable fallback.
                FirebaseCrashlytics.getInstance()
                    .log(("Unhandled order error:" + Gson().toJson(this)).trimIndent())
                return OrderErrorDTO(
                    null,
                    "Cancelled order",
                    "Your order has been cancelled and your refund is being processed by our customer support team",
                    "",
                    ActionCommand("Get help", "cmd_help", null),
                )
            } else if (OrderStatusChecker.isFailedCollection(status) || OrderStatusChecker.isFailedDelivery(
                    status,
                ) || OrderStatusChecker.isRestaurantRejected(status) || OrderStatusChecker.isAutoRejected(
                    status,
                ) || OrderStatusChecker.isUnknownStatus(status)
            ) {
                FirebaseCrashlytics.getInstance()
                    .log(("Unhandled order error:" + Gson().toJson(this)).trimIndent())
                // The detail line shows the status with underscores turned into spaces, e.g.
                // failed_delivery becomes failed delivery before TextCapitalizer formats it.
                return OrderErrorDTO(
                    null,
                    "Oh no! Something went wrong…",
                    "We’re having trouble processing your order for delivery.",
                    TextCapitalizer.capitalize(
                        status?.replace("_", " "),
                    ),
                    ActionCommand("Try checkout later", "cmd_checkout_later", null),
                )
            } else {
                return null
            }
        }

    /**
     * Discounts are stored as negative amounts, so -10 counts as a coupon while 0 or a positive
     * value does not.
     */
    val hasCoupon: Boolean
        get() = getCouponDiscount() < 0
    val hasWicode: Boolean
        get() = getWiCodeDiscount() < 0

    fun getCouponDiscount(): Float {
        return totals!!.couponDiscount
    }

    fun setCouponDiscount(value: Float) {
        totals!!.couponDiscount = value
    }

    fun getWiCodeDiscount(): Float {
        return totals!!.wiCodeValueApplied
    }

    fun setWiCodeDiscount(value: Float) {
        totals!!.wiCodeValueApplied = value
    }

    /**
     * Returns 0 when there is no delivery block or no tip in it.
     */
    fun getDriverTip(): Float {
        if (deliveryInfo != null && deliveryInfo!!.driverTip != null) {
            return deliveryInfo!!.driverTip!!
        }

        return 0f
    }

    /**
     * Keeps the tip in both deliveryInfo and totals so they match, creating the delivery block
     * first when it is absent.
     */
    fun setDriverTip(tip: Float) {
        if (deliveryInfo == null) {
            deliveryInfo = DeliveryDTO()
        }
        deliveryInfo!!.driverTip = tip
        totals!!.driverTip = tip
    }

    @get:Throws(ParseException::class)
    val createdDate: Date?
        get() {
            // A new SimpleDateFormat is created on each read because instances are not
            // thread-safe; the pattern has no zone, so the default time zone applies, parse
            // ignores any text after the seconds, and text that does not match throws
            // ParseException.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

            val date: Date?

            if (createdAt != null) {
                date = dateFormat.parse(createdAt)
            } else {
                date = null
            }

            return date
        }

    @get:Throws(ParseException::class)
    val updatedDate: Date?
        get() {
            // Same parsing rules as createdDate, applied to updatedAt.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

            val date: Date?

            if (updatedAt != null) {
                date = dateFormat.parse(updatedAt)
            } else {
                date = null
            }

            return date
        }

    val promisedDeliveryFormatted: String
        get() {
            // Passes null to TimeFormatter when there is no delivery block; the result always
            // starts with ETA.
            val promisedTime =
                TimeFormatter.parseToMillis(if (deliveryInfo != null) deliveryInfo!!.promisedEtaAt else null)
            return "ETA " + TimeFormatter.formatForDisplay(promisedTime)
        }

    val randFormattedTotal: String
        get() = String.format("R%.2f", totals!!.total)

    val paymentMethodLabel: String
        get() {
            // Empty string when payment or its label is null.
            if (payment != null) {
                val label: String? = payment!!.paymentMethodLabel
                if (label != null) {
                    return label
                }
            }
            return ""
        }

    /**
     * Delivery block of the order: estimates, actual times, tip, instructions, driver and courier
     * chat.
     */
    class DeliveryDTO : Serializable {
        @com.google.gson.annotations.SerializedName("estimated_delivery_time_range")
        var estimatedDeliveryTimeRange: String? = null

        @com.google.gson.annotations.SerializedName("estimated_delivery_message")
        var estimatedDeliveryMessage: String? = null

        /**
         * The alternate name lets Gson also accept estimated_delivery_at for this field.
         */
        @com.google.gson.annotations.SerializedName(value = "promised_eta_at", alternate = ["estimated_delivery_at"])
        @JvmField
        var promisedEtaAt: String? = null

        @com.google.gson.annotations.SerializedName("promised_delivery_at")
        @JvmField
        var promisedDeliveryAt: String? = null

        /**
         * 0 for a null or empty value; otherwise the milliseconds come from TimeFormatter.
         */
        val deliveryEtaMillis: Long
            get() = if (promisedEtaAt.isNullOrEmpty()) {
                0
            } else {
                TimeFormatter.parseToMillis(promisedEtaAt)
            }


        @com.google.gson.annotations.SerializedName("actual_delivery_at")
        @JvmField
        var actualDeliveryAt: String? = null

        /**
         * Same rule as deliveryEtaMillis, applied to the actual delivery time.
         */
        val deliveryActualMillis: Long
            get() = if (actualDeliveryAt.isNullOrEmpty()) {
                0
            } else {
                TimeFormatter.parseToMillis(actualDeliveryAt)
            }

        @com.google.gson.annotations.SerializedName("driver_tip")
        @JvmField
        var driverTip: Float? = null

        @JvmField
        var instructions: String? = null

        fun getFormattedInstructions(): String {
            // Wraps the text in double quotes for display, and returns an empty string when there
            // are no instructions.
            return if (hasInstructions()) "\"" + instructions + "\"" else ""
        }

        fun hasInstructions(): Boolean = !instructions.isNullOrEmpty()

        @JvmField
        var driver: DriverDTO? = null

        @JvmField
        @com.google.gson.annotations.SerializedName("delivery_timestamps")
        var deliveryTimestamps: DeliveryTimestampsDTO? = null

        @JvmField
        @com.google.gson.annotations.SerializedName("courier_chat")
        var courierChat: CourierChatDTO? = null

        /**
         * initiated is nullable; didCourierInitiateChat counts only true.
         */
        class CourierChatDTO : Serializable {
            @JvmField
            var initiated: Boolean? = null
        }

        class DriverDTO : IdReferenceDTO(), Serializable {
            @JvmField
            var name: String? = null
        }

        companion object {
            @JvmStatic
            fun copyWithoutEstimates(delivery: DeliveryDTO?): DeliveryDTO? {
                if (delivery == null) {
                    return null
                } else {
                    val result = DeliveryDTO()
                    result.driverTip = delivery.driverTip
                    result.instructions = delivery.instructions
                    result.promisedDeliveryAt = null
                    result.actualDeliveryAt = null
                    result.promisedEtaAt = null
                    result.driver = delivery.driver

                    return result
                }
            }
        }
    }

    /**
     * Scheduled fulfilment block; isOvernightOrder passes type to OrderStatusChecker.isOvernight.
     */
    class ScheduleDTO : Serializable {
        @com.google.gson.annotations.SerializedName("scheduled_fulfilment_ts")
        @JvmField
        var time: Int? = null

        @com.google.gson.annotations.SerializedName("scheduled_fulfilment_type")
        @JvmField
        var type: String? = null

        object FulfilmentType {
            const val OVER_NIGHT = "overnight"
        }
    }

    /**
     * Status strings sent by the server; several checks in this class compare against literals
     * instead of these constants.
     */
    object OrderStatusCodes {
        const val FAILED = "failed"

        const val TRACKING: String = "tracking"
        const val DELIVERED: String = "delivered"
        const val COLLECTED: String = "collected"

        const val CANCELLED: String = "cancelled"
        const val GROCERY_PAYMENT_CONFIRMED: String = "paid"
        const val AWAITING_FEEDBACK: String = "awaiting_feedback"

        const val AT_RESTAURANT: String = "at_restaurant"
        const val RESTAURANT_PREP_TIME_DELAY: String = "restaurant_prep_time_delay"
        const val RESTAURANT_ACCEPTED: String = "restaurant_accepted"
        const val FOOD_READY_FOR_COLLECTION: String = "food_ready_for_collection"
        const val COURIER_COLLECTION_DELAY: String = "courier_collection_delay"
        const val PICKER_ASSIGNED: String = "picker_assigned"
        const val EN_ROUTE: String = "en_route"
        const val ARRIVED_DELIVERY: String = "arrived_delivery"
        const val NEARBY: String = "nearby"
        const val DOORBELL: String = "doorbell"
        const val DOORBELL_DELIVERY: String = "doorbell_delivery"
        const val RESTAURANT_DELAY: String = "restaurant_delay"
        const val COURIER_CAPACITY_DELAY: String = "courier_capacity_delay"

        const val STORE_AUTO_REJECT = "store_auto_rejected"

        const val CONTINUE_TO_PAYMENT = "continue_to_payment"

        const val ORDER_REVIEW = "order_review"

        const val PICKING_INSTRUCTION_RECEIVED = "picking_instruction_received"
        const val PICKING_IN_PROGRESS = "picking_in_progress"
        const val AWAITING_DRIVER_COLLECTION = "awaiting_driver_collection"

        const val DELIVERY_INSTRUCTION_RECEIVED = "delivery_instruction_received"

        const val AT_STORE = "at_store"

        const val EN_ROUTE_TO_COLLECTION = "en_route_to_collection"

        const val DRIVER_DELAYED_EN_ROUTE_TO_CUSTOMER = "driver_delayed_en_route_to_customer"

        const val EN_ROUTE_TO_DELIVERY = "en_route_to_delivery"

        const val GROCERY_PAYMENT_NOTIFICATION = "awaiting_payment_notification"

        const val FAILED_STORE_INJECTION = "failed_store_injection"

        const val PICKING_FAILED = "picking_failed"

        const val FAILED_COLLECTION = "failed_collection"

        const val FAILED_DELIVERY = "failed_delivery"

        const val PROCESSING_PAYMENT = "processing_payment"
    }

    object DeliveryType {
        const val COLLECT = "collect"
        const val DELIVERY = "delivery"
    }

    /**
     * Codes for the two verticals an order can belong to.
     */
    object VerticalType {
        const val RESTAURANT: String = "DFD"
        const val GROCERY: String = "GROC"
    }

    val isAwaitingFeedback: Boolean
        get() = this.status.equals(OrderStatusCodes.AWAITING_FEEDBACK)

    /**
     * Chat is offered for the final delivery stages near the customer and for the tracking and
     * collected codes.
     */
    val isChatEnabled: Boolean
        get() = when (status) {
            OrderStatusCodes.NEARBY,
            OrderStatusCodes.ARRIVED_DELIVERY,
            OrderStatusCodes.DRIVER_DELAYED_EN_ROUTE_TO_CUSTOMER,
            OrderStatusCodes.DOORBELL,
            OrderStatusCodes.DOORBELL_DELIVERY,
            OrderStatusCodes.TRACKING,
            OrderStatusCodes.EN_ROUTE_TO_DELIVERY,
            OrderStatusCodes.COLLECTED,
            -> true

            else -> false
        }

    /**
     * Matches literals; it overlaps isInStoreProgress on the picking, store and collection codes.
     */
    val isTracking: Boolean
        get() = when (status) {
            "food_ready_for_collection",
            "en_route_to_collection",
            "at_store",
            "restaurant_accepted",
            "restaurant_prep_time_delay",
            "failed",
            "nearby",
            "restaurant_delay",
            "arrived_delivery",
            "driver_delayed_en_route_to_customer",
            "courier_collection_delay",
            "awaiting_driver_collection",
            "courier_capacity_delay",
            "at_restaurant",
            "picking_instruction_received",
            "picking_in_progress",
            "tracking",
            "doorbell",
            "doorbell_delivery",
            "en_route",
            "delivery_instruction_received",
            "en_route_to_delivery",
            "collected",
            "picker_assigned",
            -> true

            else -> false
        }
    /**
     * Only two injection failures count; failed_restaurant_injection is not in isFailed, while
     * failed_delivery_injection is in both.
     */
    val isError: Boolean
        get() = this.status.equals("failed_restaurant_injection") || this.status.equals(
            "failed_delivery_injection",
        )

    /**
     * Requires both an overnight schedule and an in-store stage status.
     */
    val isCancellable: Boolean
        get() = this.isOvernightOrder && this.isInStoreProgress

    val isCancelled: Boolean
        get() = OrderStatusChecker.isCancelledOrAbandoned(this.status)

    val isOvernightOrder: Boolean
        get() {
            // A missing schedule passes null to isOvernight.
            val scheduledDeliveryType = if (schedule != null) schedule!!.type else null
            return OrderStatusChecker.isOvernight(scheduledDeliveryType)
        }

    fun getRefundInfo(): RefundInfoDTO? {
        // Picks a message by where the refund went; any other value, including null, falls through
        // and returns null.
        when (payment!!.refundedTo) {
            "instant_eft", "credit" -> {
                return RefundInfoDTO(
                    R.drawable.payment_card,
                    "You’ve been fully refunded into your bank account",
                    "As your order was not accepted by the restaurant, we have immediately processed a refund to your card.",
                    "How are refunds processed?", payment!!.refundedTo ?: "wallet",
                )
            }

            "gift", "wallet" -> {
                // A positive refund shows the amount through the amount string resource; zero or
                // less shows a reversal message with empty link and type text.
                return if (payment!!.amountRefunded > 0.0f) {
                    RefundInfoDTO(
                        R.drawable.credit_wallet,
                        "Your credit wallet has been credited with " + MrDApp.getAppContext()
                            .getString(R.string.amount, payment!!.amountRefunded),
                        "You can use this credit immediately to place a new order. Any voucher applied will still be available to use on your next order",
                        "What is the credit wallet?", payment!!.refundedTo ?: "wallet",
                    )
                } else {
                    RefundInfoDTO(
                        R.drawable.credit_wallet,
                        "Your transaction has been reversed",
                        "Any gift or wallet credit applied will still be available to use on your next order",
                        "", "",
                    )
                }
            }

            "ebucks" -> {
                return RefundInfoDTO(
                    R.drawable.logo_ebucks,
                    "You’ve been fully refunded into your ebucks account",
                    "The refund is instant so you can place a new order",
                    "", payment!!.refundedTo ?: "wallet",
                )
            }
        }

        return null
    }

    /**
     * Used as a short label, e.g. invoice INV1 with status paid gives INV1 (paid); null values
     * appear as the text null.
     */
    val logName: String
        get() = "${this.invoiceNumber} (${this.status})"
}
