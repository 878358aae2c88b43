/*
 * Restaurant order model read from JSON through Gson (see the SerializedName keys), adding
 * restaurant, items, discounts, ratings and statistics to the base order. It turns the status into
 * an error description through OrderStatusChecker, works out totals, tips and instructions, and
 * decides whether delivery or collection is finished. updateFrom merges a fresh response into this
 * instance while keeping locally known values. The donation is held both in restaurant and in
 * totals, and the driver tip both in deliveryInfo and in totals, so writers update both copies.
 */
package com.galvevo.food.core.datamodel.dto.order

import app.order.status.OrderStatusChecker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO
import app.model2.TimeFormatter
import formatting.TextCapitalizer
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.JvmField

open class RestaurantOrderDTO : OrderDTO() {

	override val vertical: String = "DFD"

	@JvmField
	var statistics: StatisticsDTO? = null

	@com.google.gson.annotations.SerializedName("additional_fees")
	var additionalFees: List<AdditionalFeeDTO>? = null

	@JvmField
	var items: ArrayList<OrderResponseItemDTO>? = null

	@JvmField
	var restaurant: OrderRestaurantDTO? = null

	@com.google.gson.annotations.SerializedName("failed_reason")
	var failedReason: String? = null

	@com.google.gson.annotations.SerializedName("discounts")
	var discounts: PromoDiscountsDTO? = null

	@JvmField
	var ratings: RatingDTO? = null

	/**
	 * A delivery order needs a customer address; a collection order needs restaurant data.
	 */
	fun isValidOrder() = if (isDelivery) customer.address != null else restaurant != null

	/**
	 * Server failureDetails take priority. Otherwise any failure-like status produces a generic
	 * error, and the whole order is logged as JSON to Crashlytics. Every other status gives null.
	 * The title passes the status to TextCapitalizer with underscores turned into spaces.
	 */
	fun getOrderError(): OrderErrorDTO? {
		val order = this
		if (order.failureDetails != null) {
			return order.failureDetails
		}
		val statusChecker = OrderStatusChecker
		return if (statusChecker.isCancelledOrAbandoned(order.status)
			|| statusChecker.isFailedDelivery(order.status)
			|| statusChecker.isFailedCollection(order.status)
			|| statusChecker.isRestaurantRejected(order.status)
			|| statusChecker.isAutoRejected(order.status)
			|| statusChecker.isUnknownStatus(order.status)
		) {
			FirebaseCrashlytics.getInstance().log(("Unhandled order error:" + Gson().toJson(order)).trimIndent())
			OrderErrorDTO(
				null,
				"Oh no! Something went wrong…",
				"We’re sorry but something’s gone wrong on your order from ${order.restaurant?.displayName}",
				TextCapitalizer.capitalize(order.status?.replace("_", " ")),
				ActionCommand("Continue browsing", "cmd_choose_new_restaurant", null)
			)
		} else null
	}

	/**
	 * Works like getOrderError but uses the caller's body and action. Its status check leaves out
	 * isFailedCollection, so a failed collection with no failureDetails returns null here.
	 */
	fun buildOrderError(
		body: String,
		actionCommand: ActionCommand
	): OrderErrorDTO? {
		val order = this
		if (order.failureDetails != null) {
			return order.failureDetails
		}
		val statusChecker = OrderStatusChecker
		return if (statusChecker.isCancelledOrAbandoned(order.status)
			|| statusChecker.isFailedDelivery(order.status)
			|| statusChecker.isRestaurantRejected(order.status)
			|| statusChecker.isAutoRejected(order.status)
			|| statusChecker.isUnknownStatus(order.status)
		) {
			FirebaseCrashlytics.getInstance().log(("Unhandled order error:" + Gson().toJson(order)).trimIndent())
			OrderErrorDTO(
				null,
				"Oh no! Something went wrong…",
				body,
				TextCapitalizer.capitalize(order.status?.replace("_", " ")),
				actionCommand
			)
		} else null
	}

	/**
	 * 0 when there is no restaurant or no donation.
	 */
	@Suppress("DEPRECATION")
	val restaurantTip: Int
		get() = restaurant?.donation ?: 0

	fun getResponseUpdatedAtMillis(): Long {
		return TimeFormatter.toMillis(this.updatedAt)
	}

	/**
	 * Empty string when there is no coupon. wicode below follows the same rule for the wiCode.
	 */
	val promoCode: String
		get() = this.discounts?.coupon?.code ?: ""

	val wicode: String
		get() = this.discounts?.wiCode?.code ?: ""

	/**
	 * Delivery orders read the delivery instructions and collection orders read the restaurant's.
	 * Either gives an empty string when missing.
	 */
	val specialInstructions: String
		get() = if (isDelivery) {
			val deliveryInfo = this.deliveryInfo
			deliveryInfo?.instructions ?: ""
		} else {
			restaurant?.instructions ?: ""
		}

	fun isCollectOrderAccepted(): Boolean {
		return OrderStatusChecker.isRestaurantAccepted(status)
	}

	/**
	 * 0 when no promised preparation time is set. Date parsing may throw ParseException.
	 */
	private val collectETAMillis: Long
		@Throws(ParseException::class)
		get() = this.restaurant?.collectEtaDate?.time ?: 0L

	private val promisedTime: Long?
		@Throws(ParseException::class)
		get() = this.restaurant?.collectEtaDate?.time

	@Throws(ParseException::class)
	fun isDeliveredOrCollected(): Boolean {
		// A delivery counts as done only when isTracking is exactly false, so null means not done.
		// A collection counts as done once the clock reaches the promised time. With no promised
		// time this compares against 0, which is always true.
		return if (isDelivery) (isTracking == false) else (System.currentTimeMillis() >= (this.promisedTime ?: 0L))
	}

	fun hoursSinceCreated(): Int {
		val now = Date()
		val diffMillis =
			now.time - TimeFormatter.parseMillis(this.createdAt)
		// Integer division truncates: 90 minutes is 5,400,000 ms, and 5,400,000 / 3,600,000 gives
		// 1.
		return (diffMillis / (1000 * 60 * 60)).toInt()
	}

	fun isFailedDelivery(): Boolean {
		return OrderStatusChecker.isFailedDelivery(status)
	}

	fun isFailedCollection(): Boolean {
		return OrderStatusChecker.isFailedCollection(status)
	}

	@Throws(ParseException::class)
	fun isStatusComplete(): Boolean {
		var isComplete: Boolean
		// Failed or delivered orders are complete. Any other order is incomplete only while the
		// collect ETA is still in the future, and a missing ETA reads as 0, so it counts as
		// complete.
		if (this.isFailed
			|| this.isDelivered
		) {
			isComplete = true
		} else if (this.collectETAMillis > System.currentTimeMillis()) {
			isComplete = false
		} else {
			isComplete = true
		}

		return isComplete
	}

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

	val grandTotal: Float
		get() {
			// Gift value is subtracted first, then wallet credit, each step clamped at 0. For
			// example, 20 minus gift 5 is 15, and 15 minus wallet 30 becomes 0. Throws if payment
			// is null.
			val grandTotal = expenseTotal.let {
				val giftValue = payment!!.giftValueAvailable
				if (it > giftValue) {
					it - giftValue
				} else {
					0f
				}
			}.let {
				val walletValue = payment!!.walletCreditAvailable
				if (it > walletValue) {
					it - walletValue
				} else {
					0f
				}
			}

			return grandTotal
		}

	/**
	 * Keeps the restaurant donation and totals in step. Totals are updated even when restaurant is
	 * null.
	 */
	fun setRestaurantTip(value: Int) {
		if (restaurant != null) restaurant!!.donation = value
		totals.restaurantDonation = value
	}

	fun setSpecialInstructions(value: String) {
		if (this.isDelivery) {
			// Creates delivery info when missing so the instructions are stored. A collection
			// order without restaurant data drops the value.
			if (this.deliveryInfo == null) {
				this.deliveryInfo = OrderDTO.DeliveryDTO()
			}
			val deliveryInfo = this.deliveryInfo
			deliveryInfo?.instructions = value
		} else {
			if (restaurant != null) restaurant!!.instructions = value
		}
	}

	/**
	 * Adopts status, timestamps, discounts and customer outright. The other fields are merged
	 * below so that local values survive where the response is empty.
	 */
	fun updateFrom(newOrder: RestaurantOrderDTO) {
		status = newOrder.status
		failedReason = newOrder.failedReason
		failureDetails = newOrder.failureDetails
		updatedAt = newOrder.updatedAt
		createdAt = newOrder.createdAt
		discounts = newOrder.discounts
		customer = newOrder.customer
		// keep restaurant data that the new response doesn't carry
		if (newOrder.restaurant != null) {
			// The incoming restaurant object is changed before it is adopted. Promotion and
			// loyalty programs always come from the local copy, which gives null or an empty list
			// if there was none.
			newOrder.restaurant!!.promotion = if (restaurant != null) restaurant!!.promotion else null
			newOrder.restaurant!!.loyaltyPrograms =
				restaurant?.loyaltyPrograms ?: ArrayList()

			if (newOrder.restaurant!!.donation == null) {
				// When the response has no donation, the local donation is kept, if there is one.
				newOrder.restaurant!!.donation = restaurant?.donation
			}
			restaurant = newOrder.restaurant
		}
		if (newOrder.deliveryInfo != null) {
			val oldDelivery = deliveryInfo
			val newDelivery = newOrder.deliveryInfo
			if (oldDelivery != null) {
				// Null timestamps and a null driver tip are filled from the old delivery info.
				if (newDelivery!!.promisedDeliveryAt == null) {
					newDelivery.promisedDeliveryAt = oldDelivery.promisedDeliveryAt
				}
				if (newDelivery.actualDeliveryAt == null) {
					newDelivery.actualDeliveryAt = oldDelivery.actualDeliveryAt
				}
				if (newDelivery.promisedEtaAt == null) {
					newDelivery.promisedEtaAt = oldDelivery.promisedEtaAt
				}
				if (newDelivery.driverTip == null) {
					newDelivery.driverTip = oldDelivery.driverTip
				}
			}
			deliveryInfo = newDelivery
		}

		// the payment type stays the one already known locally
		val paymentType = this.payment!!.type
		payment = newOrder.payment
		payment!!.type = paymentType

		// The merged driver tip and donation overwrite the incoming totals, so totals match the
		// values kept above.
		if (deliveryInfo != null && deliveryInfo!!.driverTip != null) {
			newOrder.totals.driverTip = deliveryInfo!!.driverTip!!
		}
		if (restaurant?.donation != null) {
			newOrder.totals.restaurantDonation = restaurant!!.donation!!
		}
		totals = newOrder.totals
		val incomingItems: ArrayList<OrderResponseItemDTO>? = newOrder.items
		// Existing items stay when the response carries none.
		if (incomingItems != null) {
			this.items = incomingItems
		}
		trackingMessages = TrackingMessageDTO.parseTimeFields(
			newOrder.trackingMessages as ArrayList<TrackingMessageDTO?>?
		)
		// Existing ratings stay when the response carries none.
		if (newOrder.ratings != null) {
			ratings = newOrder.ratings
		}
	}

	/**
	 * As an inner class, each instance holds a reference to its enclosing order.
	 */
	inner class StatisticsDTO : Serializable {
		@com.google.gson.annotations.SerializedName("sum_no_of_orders")
		@JvmField
		var sumOfOrders = 0
	}

	/**
	 * The private constructor blocks direct construction from outside. Gson can still use a
	 * private no-arg constructor.
	 */
	class OrderRestaurantDTO private constructor() : RestaurantDTO(), Serializable {
		@JvmField
		var donation: Int? = null

		@JvmField
		var status: String? = null

		@JvmField
		var instructions: String? = null

		@com.google.gson.annotations.SerializedName("order_notes")
		@JvmField
		var orderNotes: String? = null

		/**
		 * Defaults to 0 when absent.
		 */
		@com.google.gson.annotations.SerializedName("preparation_time")
		var orderPrepTimeMins: Int = 0

		@com.google.gson.annotations.SerializedName("promised_preparation_at")
		@JvmField
		var promisedPreparationAt: String? = null

		@com.google.gson.annotations.SerializedName("accepted_at")
		var acceptedAt: String? = null

		@com.google.gson.annotations.SerializedName("restaurant_group_id")
		override var restaurantGroupId: Int = 0

		@com.google.gson.annotations.SerializedName("assigned_hub")
		var assignedHub: HubDTO? = null

		fun getHubName(): String? {
			// Returns the text "null", not a null value, when no hub is assigned.
			return if (assignedHub != null) assignedHub!!.name else "null"
		}

		val collectEtaDate: Date?
			@Throws(ParseException::class)
			get() {
				val promisedPreparationAt = this.promisedPreparationAt
				return if (promisedPreparationAt != null) {
					// Parsed in the device's default time zone. Throws ParseException when the
					// text does not match the pattern.
					SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(
						promisedPreparationAt
					)
				} else null
			}

		class HubDTO : Serializable {
			var name: String? = null
			var phone: String? = null
		}
	}
}
