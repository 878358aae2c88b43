/*
 * Extension members on a possibly null RestaurantOrderDTO that turn raw order fields into what
 * callers use: error objects, times in milliseconds, money totals and status flags. Most members
 * accept a null receiver and fall back to 0, false, null or an empty string. Several build on each
 * other: grandTotal reads expenseTotal, isExpired reads deliveryEtaMillis, and isOlderThan reads
 * updatedAtMillis, which reads responseUpdatedAtMillis. Both error builders log the whole order as
 * JSON to Crashlytics before returning a generic error.
 */
package com.galvevo.domain.model.restaurant_order

import android.text.format.DateUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.galvevo.domain.model.order.action.ActionCommand
import com.galvevo.domain.model.order.error.OrderErrorDTO
import com.galvevo.domain.model.order.actualDeliveryTime
import com.galvevo.domain.model.order.promisedEtaTime
import com.galvevo.domain.model.order.isCashPayment
import com.galvevo.domain.model.order.paymentType
import com.galvevo.domain.model.order.isCollect
import com.galvevo.domain.model.order.isDelivery
import com.galvevo.domain.model.order.isTracking
import com.galvevo.domain.model.order.isCancelled
import app.util.DateUtils.parseApiDate
import java.util.Date
import orderstatus.OrderStatusChecks
import textformat.capitalize

/**
 * Server-sent failureDetails wins. Otherwise any of the five failure-like statuses yields a
 * generic error that carries the caller's body and action, and every other status gives null.
 */
fun RestaurantOrderDTO?.buildOrderError(body: String, actionCommand: ActionCommand): OrderErrorDTO? {
    return when {
        this?.failureDetails != null -> failureDetails

        (OrderStatusChecks.isCancelled(this?.status) || OrderStatusChecks.isFailedDelivery(this?.status) ||
         OrderStatusChecks.isRestaurantRejected(this?.status) ||
         OrderStatusChecks.isAutoRejected(this?.status) || OrderStatusChecks.isOtherStatus(this?.status)) -> {
            // report to firebase crashlytics
            val jsonData = Gson().toJson(this)
            FirebaseCrashlytics.getInstance().log("Unhandled order error:$jsonData".trimIndent())

            // The subtitle comes from the status with underscores turned to spaces before
            // capitalize, so "failed_delivery" starts as "failed delivery".
            OrderErrorDTO(null, "Oh no! Something went wrong…", body, this?.status?.replace("_", " ").capitalize(), actionCommand)
        }

        else -> null
    }
}

/**
 * Counts the restaurant's loyalty programs whose paymentMethods contain the order's paymentType;
 * with two programs where only one lists it, the result is 1.
 */
val RestaurantOrderDTO?.activeLoyaltyProgramsCount: Int
    get() {
        if (this == null) return 0
        var count = 0
        restaurant?.loyaltyPrograms?.forEach { loyaltyProgram ->
            if (loyaltyProgram.paymentMethods.contains(paymentType)){
                count++
            }
        }
        return count
    }

/**
 * Gives 0 when the order, the restaurant or the collect date is missing.
 */
val RestaurantOrderDTO?.collectEtaMillis: Long get() = this?.restaurant?.getCollectEtaDate()?.time ?: 0

val RestaurantOrderDTO?.deliveryActualMillis: Long
    get() = this.actualDeliveryTime?.let { actualDeliveryTime ->
        parseApiDate(actualDeliveryTime)
    } ?: 0

/**
 * Gives 0 when there is no promised ETA; isExpired reads 0 as an unknown ETA.
 */
val RestaurantOrderDTO?.deliveryEtaMillis: Long
    get() = this?.promisedEtaTime?.let { promisedEtaTime ->
        parseApiDate(promisedEtaTime)
    } ?: 0

/**
 * Every component is added, discounts included, so any reduction has to come from the sign of the
 * stored value. Cash payments leave out driverTip.
 */
val RestaurantOrderDTO.expenseTotal: Float
    get() {
        val subtotal = totals.subtotal
        val deliveryFee = totals.deliveryFee
        val driverTip = totals.driverTip
        val donation = totals.restaurantDonation
        val couponDiscount = totals.couponDiscount
        val foodDiscount = totals.foodDiscount
        val wiCodeValueApplied = totals.wiCodeValueApplied
        return if(!isCashPayment){
            subtotal + deliveryFee + driverTip + donation + couponDiscount + foodDiscount + wiCodeValueApplied + totals.allAdditionalFees
        } else {
            subtotal + deliveryFee + donation + couponDiscount + foodDiscount + wiCodeValueApplied + totals.allAdditionalFees
        }
    }

/**
 * Gift value is taken off first and then wallet credit, each clamped at zero: an expense of 30
 * with a gift of 10 and credit of 5 gives 15, and a gift of 40 gives 0.
 */
val RestaurantOrderDTO?.grandTotal: Float
    get() {
        val expenseTotal = this?.expenseTotal ?: 0f
        val giftAvailable = (if (expenseTotal > (this?.payment?.giftValueAvailable ?: 0f))
        expenseTotal - (this?.payment?.giftValueAvailable ?: 0f) else 0f)
        return giftAvailable.let { giftAvailable ->
            val creditAvailable = this?.payment?.walletCreditAvailable ?: 0f
            if (giftAvailable > creditAvailable) {
                giftAvailable - (this?.payment?.walletCreditAvailable ?: 0f)
            } else 0f
        }
    }

/**
 * Whole hours since createdAt, with the division truncating, so 150 minutes gives 2.
 */
val RestaurantOrderDTO?.hoursSinceCreated: Int
    get() {
        val createdAtMillis = Date().time
        return ((createdAtMillis - parseApiDate(this?.createdAt))/(1000*60*60)).toInt()
    }

val RestaurantOrderDTO.OrderRestaurantDTO?.hubName: String? get() = this?.assignedHub?.name

/**
 * Same rules as buildOrderError, but the body names the restaurant and the action is a fixed
 * "Continue browsing" command.
 */
val RestaurantOrderDTO.orderError: OrderErrorDTO?
    get() {
        return when {
            failureDetails != null -> failureDetails

            (OrderStatusChecks.isCancelled(status) || OrderStatusChecks.isFailedDelivery(status) ||
            OrderStatusChecks.isRestaurantRejected(status) ||
            OrderStatusChecks.isAutoRejected(status) ||
            OrderStatusChecks.isOtherStatus(status) ) -> {
                // report to firebase crashlytics
                val jsonData = Gson().toJson(this)
                FirebaseCrashlytics.getInstance().log("Unhandled order error:$jsonData".trimIndent())

                OrderErrorDTO(
                    null,
                    "Oh no! Something went wrong…",
                    "We’re sorry but something’s gone wrong on your order from ${restaurant?.getDisplayName()}",
                    status?.replace("_", " ").capitalize(),
                    com.galvevo.domain.model.order.action.ActionCommand(
                        "Continue browsing",
                        "cmd_choose_new_restaurant",
                        null
                    )
                )
            }

            else -> null
        }
    }

val RestaurantOrderDTO.promisedTime: Long?
    get() = restaurant?.getCollectEtaDate()?.time

/**
 * Empty string when the order has no coupon.
 */
val RestaurantOrderDTO?.promoCode: String
    get() = this?.discounts?.coupon?.code ?: ""

val RestaurantOrderDTO.responseCreatedAtMillis: Long
    get() = parseApiDate(createdAt)

val RestaurantOrderDTO.responseUpdatedAtMillis: Long
    get() = parseApiDate(updatedAt)

val RestaurantOrderDTO?.specialInstructions: String?
    get() = when {
        this == null -> null

        isDelivery -> deliveryInfo?.instructions

        else -> restaurant?.instructions
    }

/**
 * 0 for a null receiver.
 */
val RestaurantOrderDTO?.updatedAtMillis: Long get() = this?.responseUpdatedAtMillis ?: 0

val RestaurantOrderDTO?.wicode: String
    get() = this?.discounts?.wiCode?.code ?: ""

val RestaurantOrderDTO.isCancelled: Boolean get() = OrderStatusChecks.isCancelled(status)

val RestaurantOrderDTO.isCollectOrderAccepted: Boolean get() = OrderStatusChecks.isRestaurantAccepted(status)

/**
 * Elvis binds tighter than >=, so a missing promised time compares against 0 and any collect order
 * counts as completed.
 */
val RestaurantOrderDTO?.isCollectionCompleted: Boolean
    get() = isCollect && System.currentTimeMillis() >= this?.promisedTime ?: 0

val RestaurantOrderDTO.isDelivered: Boolean get() = OrderStatusChecks.isDelivered(status)

/**
 * Delivery orders count as done once they are no longer tracking. Collect orders count as done
 * once the promised time has passed, or at once when it is missing.
 */
val RestaurantOrderDTO?.isDeliveredOrCollected: Boolean get() = if (isDelivery) {
    !this.isTracking
} else System.currentTimeMillis() >= this?.promisedTime ?: 0

/**
 * A delivery order expires two hours after its ETA, so an ETA of 12:00 expires at 14:00. An
 * unknown ETA of 0 never expires.
 */
val RestaurantOrderDTO?.isExpired: Boolean get() = when {
    this == null -> false
    else -> {
        val currentTimeMs = System.currentTimeMillis()
        if (isDelivery) {
            deliveryEtaMillis.run {
                this > 0 && currentTimeMs - this >= DateUtils.HOUR_IN_MILLIS * 2
            }
        } else {
            // collect orders never expire
            false
        }
    }
}

/**
 * The new order should replace this one when this one has no status, when the new one is
 * cancelled, or when the new update time is strictly later.
 */
fun RestaurantOrderDTO?.isOlderThan(newOrder: RestaurantOrderDTO): Boolean = when {
    this?.status == null -> true
    newOrder.isCancelled -> true
    else -> parseApiDate(newOrder.updatedAt) > updatedAtMillis
}

val RestaurantOrderDTO?.isRated: Boolean
    get() = this?.ratings != null

val RestaurantOrderDTO?.isRestaurantAccepted: Boolean
    get() {
        return this?.restaurant?.status == "restaurant_accepted"
    }

/**
 * A delivery order needs a customer address, while a collect order needs a restaurant; a missing
 * customer fails both.
 */
val RestaurantOrderDTO?.isValidOrder: Boolean
    get() {
        val customer = this?.customer
        return when {
            this == null -> false

            customer == null -> false

            else -> when {
                isDelivery -> customer.address != null

                restaurant != null -> true

                else -> false
            }
        }
    }

/**
 * If serialization throws, this returns the exception message instead of JSON, or "{}" when the
 * message is null.
 */
fun RestaurantOrderDTO?.toJsonString(): String = try {
    Gson().toJson(this)
} catch (e: Exception) {
    e.localizedMessage ?: "{}"
}
