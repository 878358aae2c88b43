/*
 * Read-only extension properties on a nullable OrderDTO: they read fields with fallbacks, sort the
 * raw status string into groups, work out money totals and elapsed times, pick tracking messages
 * and build a user-facing error. Most getters accept a null order and return 0, an empty string,
 * false or a fixed label instead of throwing. Several build on one another: orderStatus reduces
 * the raw status through OrderStatusChecks, isStatusComplete combines it with
 * isCompletedSuccessfully and isFailed, and error chooses between server failureDetails and a
 * generated OrderErrorDTO. Nothing is cached, so each read recomputes from the DTO and, for
 * elapsed times, from the current clock.
 */
package com.galvevo.domain.model.order

import app.util.DateUtils
import orderstatus.OrderStatusChecks
import formatting.TextCapitalizer
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.order.action.ActionCommand
import com.galvevo.domain.model.order.error.OrderErrorDTO
import com.galvevo.domain.model.order.message.CustomerCommunicationMessageDTO
import com.galvevo.domain.model.order.message.TrackingMessageDTO
import com.galvevo.domain.model.order.message.isCurrentMessage
import com.galvevo.domain.model.order.message.timestamp
import com.galvevo.domain.model.payment.SupportedPaymentMethod
import com.galvevo.domain.model.payment.isCardPayment
import com.galvevo.domain.model.payment.isCashPayment
import com.galvevo.domain.model.payment.isEftPayment
import com.galvevo.domain.model.payment.iseBucksPayment

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Discounts are stored as negative amounts, so only a value below zero counts; a null order or
 * missing totals gives 0f and therefore false.
 */
val OrderDTO?.hasWicode: Boolean
    get() = wiCodeDiscount < 0

val OrderDTO?.orderId: Int
    get() = this?.id ?: 0

/**
 * Combines the invoice number with the raw, unnormalised status in parentheses.
 */
val OrderDTO?.logName: String
    get() = if (this == null) "Unknown Order" else "$invoiceNumber ($status)"

val OrderDTO?.promisedEtaTime: String?
    get() = this?.deliveryInfo?.promisedDeliveryAt

val OrderDTO?.actualDeliveryTime: String?
    get() = this?.deliveryInfo?.actualDeliveryAt

val OrderDTO?.wiCodeDiscount: Float
    get() = this?.totals?.wiCodeValueApplied ?: 0f

val OrderDTO?.driverTip: Float
    get() = this?.totals?.driverTip ?: 0f

/**
 * Parses promisedEtaAt, which is a different field from the promisedDeliveryAt read by
 * promisedEtaTime.
 */
val OrderDTO?.promisedDeliveryFormatted: String
    get() = "ETA ${DateUtils.formatTime(DateUtils.parseApiDate(this?.deliveryInfo?.promisedEtaAt))}"

/**
 * Elapsed milliseconds divided by 60,000 and truncated by toInt, so 150,000 ms gives 2 minutes.
 */
val OrderDTO?.minutesSinceDelivered: Int
    get() = ((Date().time - DateUtils.parseApiDate(this?.deliveryInfo?.actualDeliveryAt)) / (60 * 1000)).toInt()

/**
 * Divides by 3,600,000, so 5,400,000 ms (an hour and a half) truncates to 1.
 */
val OrderDTO?.hoursSinceDelivered: Int
    get() = ((Date().time - DateUtils.parseApiDate(this?.deliveryInfo?.actualDeliveryAt)) / (60 * 60 * 1000)).toInt()

val OrderDTO?.minutesSinceUpdated: Int
    get() = ((Date().time - DateUtils.parseApiDate(this?.updatedAt)) / (60 * 1000)).toInt()

val OrderErrorDTO?.actionTitle: String
    get() = this?.actionCommand?.title ?: "Continue browsing"

/**
 * Null or whitespace-only instructions become an empty string, so this never actually returns
 * null.
 */
val OrderDTO?.deliveryNotes: String?
    get() = if (this?.deliveryInfo?.instructions.isNullOrBlank().not()) this?.deliveryInfo?.instructions else ""

val OrderDTO?.subtotal: Float
    get() = this?.totals?.subtotal ?: 0f

val OrderDTO?.deliveryFee: Float
    get() = this?.totals?.deliveryFee ?: 0f

val OrderDTO?.couponDiscount: Float
    get() = this?.totals?.couponDiscount ?: 0f

/**
 * Same negative-amount rule as hasWicode.
 */
val OrderDTO?.hasCoupon: Boolean
    get() = couponDiscount < 0

val OrderDTO?.restaurantTip: Int
    get() = this?.totals?.restaurantDonation ?: 0

val OrderDTO?.customerId: Int
    get() = this?.customer?.id ?: 0

/**
 * Ten times the credit-adjusted orderTotal, so a total of 12.5 gives 125.
 */
val OrderDTO?.eBucksTotal: Float
    get() = orderTotal * 10

val OrderDTO?.customerName: String
    get() {
        // String templates are used, so a missing customer or name part shows up as the literal
        // text "null".
        return if (this == null) "Unknown Customer" else "${this.customer?.firstName} ${this.customer?.lastName}"
    }

val OrderDTO?.customerPhone: String?
    get() = this?.customer?.phone1

val OrderDTO?.customerAlternatePhone: String?
    get() = this?.customer?.phone2

val OrderDTO?.customerEmail: String?
    get() = this?.customer?.email

val OrderDTO?.complex: String?
    get() = this?.customer?.address?.complex

val OrderDTO?.paymentType: String?
    get() = this?.payment?.type

/**
 * A missing payment short-circuits to false; otherwise the check is delegated to the payment's own
 * extension, as in the three getters below.
 */
val OrderDTO?.iseBucksPayment: Boolean
    get() = if (this?.payment == null) false else this?.payment?.iseBucksPayment ?: false

val OrderDTO?.isCardPayment: Boolean
    get() = if (this?.payment == null) false else this?.payment?.isCardPayment ?: false

val OrderDTO?.isEftPayment: Boolean
    get() = if (this?.payment == null) false else this?.payment?.isEftPayment ?: false

val OrderDTO?.isCashPayment: Boolean
    get() = if (this?.payment == null) false else this?.payment?.isCashPayment ?: false

/**
 * Known API type codes map to display labels; any other code is returned unchanged, and a null
 * type gives "".
 */
val OrderDTO?.paymentMethodLabel: String
    get() = if (this?.payment == null) "" else when (this?.payment?.type) {
        "instant_eft" -> "Eft"
        "credit" -> "Card"
        "cash" -> "Cash"
        "ebucks" -> "Ebucks"
        "wallet" -> "Credit Wallet"
        else -> this?.payment?.type ?: ""
    }

/**
 * Checks the order's status, not payment.status as isPaymentConfirmed does.
 */
val OrderDTO?.isGroceryPaymentConfirmed: Boolean
    get() = this?.status == "paid"

val OrderDTO?.isFailedDelivery: Boolean
    get() = OrderStatusChecks.isFailedDelivery(this?.status)

val OrderDTO?.isFailedCollection: Boolean
    get() = OrderStatusChecks.isFailedCollection(this?.status)

/**
 * The getter returns an empty list when there is no payment. The setter copies the value into a
 * mutable list, but only when payment exists; otherwise the assignment is dropped.
 */
var OrderDTO.paymentMethods: List<SupportedPaymentMethod>
    get() = this.payment?.paymentMethods ?: emptyList()
    set(value) {
        this.payment?.paymentMethods = value.toMutableList()
    }

val OrderDTO?.deliveryAddress: AddressDTO?
    get() = this?.customer?.address

/**
 * True only when a courier chat object exists and its initiated flag is exactly true.
 */
val OrderDTO?.didCourierInitiateChat: Boolean
    get() = if (this?.deliveryInfo?.courierChat != null) this!!.deliveryInfo?.courierChat?.initiated == true else false

val OrderDTO?.isPreAcceptance: Boolean
    get() = this != null && OrderStatusChecks.isEarlyStage(this.status)

val OrderDTO?.isPaymentConfirmed: Boolean
    get() = if (this?.payment == null) false else this@isPaymentConfirmed?.payment?.status == "paid"

/**
 * Plain membership test on the raw status; a null or unlisted status gives false.
 */
val OrderDTO?.isTracking: Boolean
    get() = when (this?.status) {
        "picking_instruction_received" -> true
        "restaurant_delay" -> true
        "picking_in_progress" -> true
        "courier_capacity_delay" -> true
        "at_restaurant" -> true
        "awaiting_driver_collection" -> true
        "nearby" -> true
        "arrived_delivery" -> true
        "en_route_to_collection" -> true
        "picker_assigned" -> true
        "courier_collection_delay" -> true
        "at_store" -> true
        "driver_delayed_en_route_to_customer" -> true
        "restaurant_accepted" -> true
        "restaurant_prep_time_delay" -> true
        "food_ready_for_collection" -> true
        "doorbell" -> true
        "doorbell_delivery" -> true
        "tracking" -> true
        "en_route" -> true
        "en_route_to_delivery" -> true
        "delivery_instruction_received" -> true
        "collected" -> true
        else -> false
    }

/**
 * Only these two injection codes count. Of the two, only "failed_delivery_injection" also appears
 * in isFailed.
 */
val OrderDTO?.isError: Boolean
    get() = this?.status == "failed_restaurant_injection" || this?.status == "failed_delivery_injection"

val OrderDTO?.isFailed: Boolean
    get() = when (this?.status) {
        "timeout" -> true
        "failed" -> true
        "failed_collection" -> true
        "failed_delivery" -> true
        "picking_failed" -> true
        "failed_store_injection" -> true
        "error" -> true
        "cancelled" -> true
        "declined" -> true
        "store_auto_rejected" -> true
        "failed_delivery_injection" -> true
        else -> false
    }

val OrderDTO?.hasTrackingMessages: Boolean
    get() = this?.trackingMessages.isNullOrEmpty().not()

val OrderDTO?.isDelivery: Boolean
    get() = this?.deliveryType == "delivery"

val OrderDTO?.isCollect: Boolean
    get() = this?.deliveryType == "collect"

/**
 * Formats the raw totals.total, not orderTotal, with two decimals in the default locale, so 125.5
 * gives "R125.50".
 */
val OrderDTO?.randFormattedTotal: String
    get() = String.format("R%.2f", this?.totals?.total)

val OrderDTO?.orderTotal: Float
    get() {
        if (this?.totals == null) {
            return 0f
        }
        // Starting amount is the total plus the driver tip plus the integer restaurant tip,
        // promoted to Float.
        val creditReduction = this.totals!!.total + this.driverTip + this.restaurantTip
        // Voucher credit, then wallet and refund credit, then gift value are deducted in turn, never below zero
        return if (this.payment != null) {
            val available = this.payment?.voucherCreditAvailable ?: 0f
            val saved = (this.payment?.walletCreditAvailable ?: 0f) + this.totals!!.refundCreditApplied
            val giftCardSaved = (this.payment?.giftValueAvailable ?: 0f) + this.totals!!.giftValueApplied
            // Example: a base of 100 with 30 voucher credit leaves 70; 20 wallet plus 10 refund
            // leaves 40; 15 gift value leaves 25, while 50 gift value would clamp the result to 0.
            val modifiedTotal = if (creditReduction > available) creditReduction - available else 0f
            val finalSavedTotal = if (modifiedTotal > saved) modifiedTotal - saved else 0f
            if (finalSavedTotal > giftCardSaved) finalSavedTotal - giftCardSaved else 0f
        } else {
            // With no payment, no credits are deducted.
            creditReduction
        }
    }

val OrderDTO?.isStatusComplete: Boolean
    get() {
        // Any matching branch makes the order complete. The later checks compare the normalised
        // orderStatus, where unmapped codes such as "abandoned" pass through as the raw status.
        return if (isCompletedSuccessfully) {
            true
        } else if (isFailed) {
            true
        } else if (orderStatus == "declined") {
            true
        } else if (orderStatus == "timeout") {
            true
        } else if (orderStatus == "cancelled") {
            true
        } else if (orderStatus == "failed_delivery") {
            true
        } else if (orderStatus == "abandoned") {
            true
        } else orderStatus == "error"
    }

val OrderDTO?.currentTrackingMessage: TrackingMessageDTO?
    get() {
        if (this?.trackingMessages == null) {
            return null
        }
        // Returns the first message flagged as current, or null when none is.
        return this.trackingMessages.find { it.isCurrentMessage() }
    }

// Up to three messages around the current one, shifted back near the end of the list
val OrderDTO?.trackingProgressMessages: List<TrackingMessageDTO>
    get() {
        if (this == null) {
            return emptyList()
        }
        val ret = ArrayList<TrackingMessageDTO>()
        // Positions outside the list are skipped, so fewer than three messages may be returned;
        // with no current message, indexOf gives -1 and positions are counted from there.
        val curMsg = this.trackingMessages.indexOf(this.currentTrackingMessage)
        // The current message itself is never included. With six messages: index 2 gives indices
        // 1, 3, 4; index 4 gives 2, 3, 5; index 5 gives 2, 3, 4.
        if (curMsg < this.trackingMessages.size - 2) {
            this.trackingMessages.getOrNull(curMsg - 1)?.let { ret.add(it) }
            this.trackingMessages.getOrNull(curMsg + 1)?.let { ret.add(it) }
            this.trackingMessages.getOrNull(curMsg + 2)?.let { ret.add(it) }
        } else if (curMsg < this.trackingMessages.size - 1) {
            this.trackingMessages.getOrNull(curMsg - 2)?.let { ret.add(it) }
            this.trackingMessages.getOrNull(curMsg - 1)?.let { ret.add(it) }
            this.trackingMessages.getOrNull(curMsg + 1)?.let { ret.add(it) }
        } else {
            this.trackingMessages.getOrNull(curMsg - 3)?.let { ret.add(it) }
            this.trackingMessages.getOrNull(curMsg - 2)?.let { ret.add(it) }
            this.trackingMessages.getOrNull(curMsg - 1)?.let { ret.add(it) }
        }
        return ret
    }

/**
 * The pattern has no zone, so the default time zone is used. A value that doesn't match from its
 * start throws ParseException, and text after the seconds is ignored.
 */
val OrderDTO?.createdDate: Date?
    get() = this?.createdAt?.let { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(it) }

val OrderDTO?.updatedDate: Date?
    get() = this?.updatedAt?.let { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(it) }

/**
 * Null timestamps rank as 0. maxByOrNull keeps the first of any tied maxima and gives null for an
 * empty list.
 */
val OrderDTO?.latestCustomerCommunicationMessage: CustomerCommunicationMessageDTO?
    get() = this?.customerCommunicationMessages?.asSequence()?.mapIndexed { _, message ->
        message.timestamp to message
    }?.maxByOrNull { (timestamp, _) ->
        timestamp ?: 0L
    }?.second

val OrderDTO?.deliveryType: String?
    get() = this?.deliveryType

val OrderDTO?.isCompletedSuccessfully: Boolean
    get() {
        // Delivery orders finish at "delivered"; collect orders and orders with a null type finish
        // at "restaurant_accepted".
        return if (isDelivery) {
            this?.status == "delivered"
        } else {
            this?.status == "restaurant_accepted"
        }
    }

val OrderDTO?.orderStatus: String
    get() {
        // The first matching check wins, so an early-stage status maps to "uninitialised" before
        // any other test runs. A status that no check maps is returned as is, and a null one falls
        // back to "error".
        return if (this == null || OrderStatusChecks.isEarlyStage(this.status)) {
            "uninitialised"
        } else if (isAwaitingFeedback) {
            "awaiting_feedback"
        } else if (OrderStatusChecks.isRestaurantRejected(this.status)) {
            "declined"
        } else if (isCancelled) {
            "cancelled"
        } else if (isFailedDelivery) {
            "failed_delivery"
        } else if (OrderStatusChecks.isAutoRejected(this.status)) {
            "timeout"
        } else if (OrderStatusChecks.isActiveTracking(this.status)) {
            "tracking"
        } else {
            this.status ?: "error"
        }
    }

val OrderDTO?.restaurantGmsLatLng: LatLng
    get() = LatLng(
        this?.customer?.address?.latitudeString?.toDouble() ?: 0.0,
        this?.customer?.address?.longitudeString?.toDouble() ?: 0.0
    )

val OrderDTO?.isProcessingPayment: Boolean
    get() = this?.status == "processing_payment"

/**
 * Membership test on the raw status, used by isCancellable.
 */
val OrderDTO?.isInStoreProgress: Boolean
    get() = when (this?.status) {
        "picking_instruction_received" -> true
        "picking_in_progress" -> true
        "awaiting_driver_collection" -> true
        "en_route_to_collection" -> true
        "at_store" -> true
        "order_accepted" -> true
        "delivery_instruction_received" -> true
        else -> false
    }

val OrderDTO?.isPickingInstructionReceived: Boolean
    get() = this?.status == "picking_instruction_received"

/**
 * Requires both a delivered status and a delivery-type order, so a collect order never matches.
 */
val OrderDTO?.isDeliverySuccess: Boolean
    get() = this?.status == "delivered" && this.deliveryType == "delivery"

/**
 * Both conditions are needed: an overnight schedule type and an in-store status.
 */
val OrderDTO?.isCancellable: Boolean
    get() = isOvernightOrder && isInStoreProgress

/**
 * Status membership list; any other status, including null, disables chat.
 */
val OrderDTO?.isChatEnabled: Boolean
    get() = when (this?.status) {
        "arrived_delivery" -> true
        "nearby" -> true
        "en_route_to_delivery" -> true
        "driver_delayed_en_route_to_customer" -> true
        "tracking" -> true
        "doorbell" -> true
        "doorbell_delivery" -> true
        "collected" -> true
        else -> false
    }


val OrderDTO?.isOvernightOrder: Boolean
    get() = OrderStatusChecks.isOvernight(this?.schedule?.type)

val OrderDTO?.isCancelled: Boolean
    get() = OrderStatusChecks.isCancelled(this?.status)

/**
 * Name aside, this is true when OrderStatusChecks reports the status as payment pending.
 */
val OrderDTO?.isAwaitingFeedback: Boolean
    get() = this != null && OrderStatusChecks.isPaymentPending(this.status)

val OrderDTO?.error: OrderErrorDTO?
    get() {
        // Priority order: server-supplied failureDetails, then cancellation, then the failure and
        // rejection checks; anything else returns null.
        return if (this?.failureDetails != null) {
            this.failureDetails
        } else if (this.isCancelled) {
            // Generated errors first log the whole order as JSON to Crashlytics.
            FirebaseCrashlytics.getInstance().log("Unhandled order error:${Gson().toJson(this)}".trimIndent())
            OrderErrorDTO(
                null,
                "Cancelled order",
                "Your order has been cancelled and your refund is being processed by our customer support team",
                "",
                ActionCommand("Get help", "cmd_help", null)
            )
        } else if (this.isFailedCollection || this.isFailedDelivery ||
            OrderStatusChecks.isRestaurantRejected(this?.status) ||
            OrderStatusChecks.isAutoRejected(this?.status) ||
            OrderStatusChecks.isOtherStatus(this?.status)
        ) {
            FirebaseCrashlytics.getInstance().log("Unhandled order error:${Gson().toJson(this)}".trimIndent())
            // The detail text is the status with underscores turned into spaces, then capitalised,
            // so "failed_delivery" becomes a capitalised "failed delivery".
            OrderErrorDTO(
                null,
                "Oh no! Something went wrong…",
                "We’re having trouble processing your order for delivery.",
                TextCapitalizer.capitalize(this?.status?.replace("_", " ")),
                ActionCommand("Try checkout later", "cmd_checkout_later", null)
            )
        } else {
            null
        }
    }
