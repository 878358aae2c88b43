/*
 * Holds one restaurant order as a serializable data class extending OrderDTO, with nested types
 * for the restaurant's side of the order, its hub and order statistics. None of the update methods
 * change the instance: each returns a new copy, so callers must keep the returned value.
 * updateAsNewOrder merges a freshly received order into the local one. It takes status,
 * timestamps, totals and items from the incoming order and keeps local promotion, loyalty programs
 * and payment type. It keeps the local driver tip and donation wherever the incoming order has
 * none. The single-field update methods keep related values in step, such as the tip stored in
 * both delivery info and totals.
 */
package com.galvevo.domain.model.restaurant_order

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.common.ImageListDTO
import com.galvevo.domain.model.order.OrderDTO
import com.galvevo.domain.model.order.delivery.DeliveryDTO
import com.galvevo.domain.model.order.error.OrderErrorDTO
import com.galvevo.domain.model.order.isCollect
import com.galvevo.domain.model.order.isDelivery
import com.galvevo.domain.model.order.item.OrderResponseItemDTO
import com.galvevo.domain.model.order.message.CustomerCommunicationMessageDTO
import com.galvevo.domain.model.order.message.TrackingMessageDTO
import com.galvevo.domain.model.order.promo.PromoDiscountsDTO
import com.galvevo.domain.model.order.totals.SubTotals
import com.galvevo.domain.model.payment.PaymentDTO
import com.galvevo.domain.model.ratings.RatingDTO
import com.galvevo.domain.model.restaurant_cart.ActivePromotionDTO
import com.galvevo.domain.model.restaurant_cart.CartDisplayTotalsDTO
import com.galvevo.domain.model.restaurant_cart.CustomerDTO
import com.galvevo.domain.model.restaurant_order.fee.AdditionalFeeDTO
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Defaults let any field be absent from the source data; id falls back to -1, totals to an empty
 * SubTotals and both message lists to empty lists rather than null.
 */
@Serializable
data class RestaurantOrderDTO(
    override val id: Int = -1,
    @SerializedName("failed_reason")
    val failedReason: String? = null,
    @JvmField
    val restaurant: OrderRestaurantDTO? = null,
    @JvmField
    val items: List<OrderResponseItemDTO>? = emptyList(),
    @JvmField
    val ratings: RatingDTO? = null,
    @SerializedName("additional_fees")
    val additionalFees: List<AdditionalFeeDTO>? = null,
    @JvmField
    val statistics: StatisticsDTO? = null,
    @SerializedName("discounts")
    val discounts: PromoDiscountsDTO? = null,
    @SerializedName("invoice_number")
    override val invoiceNumber: String? = null,
    override val status: String? = null,
    @SerializedName("failure_details")
    override val failureDetails: OrderErrorDTO? = null,
    @SerializedName("delivery")
    override val deliveryInfo: DeliveryDTO? = null,
    @SerializedName("type")
    override val deliveryType: String? = null,
    @SerializedName("totals")
    override val totals: SubTotals = SubTotals(),
    @SerializedName("customer")
    override val customer: CustomerDTO? = null,
    @SerializedName("payment")
    override val payment: PaymentDTO? = null,
    @SerializedName("display_totals")
    override val displayTotals: CartDisplayTotalsDTO? = null,
    @SerializedName("_created_at")
    override var createdAt: String? = null,
    @SerializedName("_updated_at")
    override val updatedAt: String? = null,
    @SerializedName("tracking_messages")
    override val trackingMessages: List<TrackingMessageDTO> = emptyList(),
    @SerializedName("customer_comm_messages")
    override val customerCommunicationMessages: List<CustomerCommunicationMessageDTO> = emptyList()
) : OrderDTO() {

    // Returns the same fixed code for every instance, whatever the order's fields hold.
    override fun getVertical(): String {
        return "DFD"
    }

    // Timestamps stay raw strings, and all but promisedPreparationAt default to an empty string
    // rather than null; preparationTime defaults to 20 when absent.
    @Serializable
    data class OrderRestaurantDTO(
        val id: Int = 0,
        @SerializedName("received_at")
        @JvmField
        val receivedAt: String  = "",
        @SerializedName("accepted_at")
        val acceptedAt: String = "",
        @SerializedName("preparation_time")
        val preparationTime: Int = 20,
        val address: AddressDTO? = null,
        val name: String = "",
        @SerializedName("suggested_preparation_time")
        val suggestedPreparationTime: String = "",
        val status: String = "",
        @SerializedName("assigned_hub")
        val assignedHub: HubDTO? = null,
        @SerializedName("estimated_preparation_at")
        val estimatedPreparationAt: String = "",
        @SerializedName("promised_preparation_at")
        val promisedPreparationAt: String? = null,
        @SerializedName("injected_at")
        val injectedAt: String = "",
        @SerializedName("primary_phone")
        val primaryPhone: String = "",
        @SerializedName("primary_email")
        val primaryEmail: String = "",
        @SerializedName("amount_payable")
        val amountPayable: Double = 0.0,
        val instructions: String = "",
        @SerializedName("order_notes")
        val orderNotes: String = "",
        @SerializedName("promised_delay")
        val promisedDelay: Int = 0,
        @SerializedName("delivery_fee")
        val deliveryFee: Double = 0.0,
        @SerializedName("age_restricted")
        val ageRestricted: String = "",
        @SerializedName("restaurant_group_id")
        val restaurantGroupId: Int = 0,
        @SerializedName("primary_food_tag")
        var primaryFoodTag: String = "",
        @SerializedName("preparation_time_type")
        val preparationTimeType: String = "",
        @SerializedName("time_classification")
        val timeClassification: String = "",
        val donation: Int? = null,
        @SerializedName("acknowledged_at")
        val acknowledgedAt: String = "",
        @SerializedName("device_integration")
        val deviceIntegration: String = "",
        @SerializedName("loyalty_programs")
        val loyaltyPrograms: List<LoyaltyItemDTO>? = emptyList(),
        @SerializedName("totals")
        @JvmField
        val totals: SubTotals = SubTotals(),
        @SerializedName("active_promotion")
        val promotion: ActivePromotionDTO? = null,
        val images: ImageListDTO? = null
    ) : java.io.Serializable {

        @Serializable
        data class HubDTO(
            val id: Int = 0,
            val code: String = "",
            val name: String = "",
            val phone: String = ""
        ) : java.io.Serializable

        // Parses with the pattern yyyy-MM-dd HH:mm:ss in the device locale, so "2020-01-02
        // 18:30:00" becomes that local date-time; it returns null only when promisedPreparationAt
        // is null, and text not in that pattern makes parse throw ParseException.
        fun getCollectEtaDate() : Date? {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            return promisedPreparationAt?.let { dateFormat.parse(it) }
        }

        // Joins baseUrl, a fixed size segment and filename with no separator added between segment
        // and filename: baseUrl B and filename "/a.png" give "B/500x0/a.png"; getLogoUrl does the
        // same with 216x0.
        fun getHeaderUrl(): String {
            return "${images?.header?.baseUrl}/500x0${images?.header?.filename}"
        }

        fun getLogoUrl(): String {
            return "${images?.logo?.baseUrl}/216x0${images?.logo?.filename}"
        }

        // With no address or suburb the result keeps a trailing space, e.g. "Pizza " instead of
        // "Pizza Downtown"; the two-line variant ends with a newline in that case.
        fun getDisplayName(): String {
            return "$name ${address?.suburb ?: ""}"
        }

        fun getDisplayName2Lines(): String {
            return "$name\n${address?.suburb ?: ""}"
        }

        // Drops programs whose paymentMethods list is empty; returns null, not an empty list, when
        // loyaltyPrograms itself is null.
        fun getValidLoyaltyPrograms(): List<LoyaltyItemDTO>? {
            return loyaltyPrograms?.filter { it.paymentMethods.isNotEmpty() }
        }
    }

    @Serializable
    data class StatisticsDTO(
        @SerializedName("sum_no_of_orders")
        @JvmField
        val sumOfOrders: Int = 0
    ) : java.io.Serializable

    // Compares only id, the isDelivery and isCollect flags, restaurant, items, ratings,
    // additionalFees and statistics, so orders differing only in status, totals, payment or
    // messages count as equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RestaurantOrderDTO) return false
        return ((id == other.id) && isDelivery == other.isDelivery && isCollect == other.isCollect
                && restaurant == other.restaurant && items == other.items && ratings == other.ratings
                && additionalFees == other.additionalFees && statistics == other.statistics)
    }

    // Hashes exactly the fields equals compares, so equal orders get equal hash codes; adding a
    // field to one requires adding it to the other.
    override fun hashCode(): Int {
        return Objects.hash(
            id,
            isDelivery,
            isCollect,
            restaurant,
            items,
            ratings,
            additionalFees,
            statistics
        )
    }

    // Merges order, the newer copy of this order, into this one and returns the result; neither
    // input is modified.
    fun updateAsNewOrder(order: RestaurantOrderDTO): RestaurantOrderDTO {
        // These fields are taken from the incoming order outright, even when they are null there.
        var updatedDTO = this.copy(
            status = order.status,
            failedReason = order.failedReason,
            updatedAt = order.updatedAt,
            createdAt = order.createdAt,
            discounts = order.discounts,
            customer = order.customer,
        )

        // Uses the incoming restaurant but keeps the local promotion and loyalty programs, a null
        // local list becoming empty; with no incoming restaurant the local one stays.
        order.restaurant?.let {
            val promotion = updatedDTO.restaurant?.promotion
            val loyaltyPrograms = updatedDTO.restaurant?.loyaltyPrograms ?: emptyList()
            val restaurantDTO = it.copy(
                loyaltyPrograms = loyaltyPrograms,
                promotion = promotion
            ).run {
                // The incoming donation wins when present; only a null one falls back to the local
                // value.
                if (donation == null)
                    this.copy(donation = updatedDTO.restaurant?.donation)
                else this
            }
            updatedDTO = updatedDTO.copy(
                restaurant = restaurantDTO
            )
        }

        // Fills each null field of the incoming delivery from the current one: incoming
        // promisedDeliveryAt null and current "12:00" yields "12:00". With no current delivery the
        // incoming one is used as is, and with no incoming delivery the local one stays.
        order.deliveryInfo?.let {
            val deliveryDto = updatedDTO.deliveryInfo?.let { currDelivery ->
                it.run {
                    if (this.promisedDeliveryAt == null) {
                        this.copy(promisedDeliveryAt = currDelivery.promisedDeliveryAt)
                    } else this
                }.run {
                    if (this.actualDeliveryAt == null) {
                        this.copy(actualDeliveryAt = currDelivery.actualDeliveryAt)
                    } else this
                }.run {
                    if (this.promisedEtaAt == null) {
                        this.copy(promisedEtaAt = currDelivery.promisedEtaAt)
                    } else this
                }.run {
                    if (this.driverTip == null) {
                        this.copy(driverTip = currDelivery.driverTip)
                    } else this
                }
            } ?: it
            updatedDTO = updatedDTO.copy(
                deliveryInfo = deliveryDto
            )
        }

        // take the new payment but keep the local payment type
        updatedDTO = updatedDTO.copy(
            payment = order.payment
        ).run {
            // Inside run, updatedDTO still holds its value from before this statement, because the
            // assignment happens only after the whole chain. So type is the local one, and a null
            // local type becomes an empty string. A null incoming payment leaves payment null.
            payment?.copy(
                type = updatedDTO.payment?.type ?: ""
            )
        }.let {
            updatedDTO.copy(payment = it)
        }

        // Writes the merged tip into the incoming totals: local tip 2.5 with no incoming tip gives
        // merged delivery tip 2.5 and totals.driverTip 2.5.
        val orderWithTip = if (updatedDTO.deliveryInfo?.driverTip != null) {
            order.totals.copy(
                driverTip = updatedDTO.deliveryInfo?.driverTip ?: 0f
            ).let {
                order.copy(
                    totals = it
                )
            }
        } else order

        // Same for the merged donation, applied on top of the tip-adjusted totals so both
        // adjustments survive.
        val orderWithDonation = if (updatedDTO.restaurant?.donation != null) {
            orderWithTip.totals.copy(
                restaurantDonation = updatedDTO.restaurant?.donation ?: 0
            ).let {
                orderWithTip.copy(
                    totals = it
                )
            }
        } else orderWithTip

        // Items and ratings replace local ones only when the incoming value is non-null, while
        // tracking messages are always replaced by the parsed incoming list; additionalFees and
        // statistics keep their local values.
        updatedDTO = updatedDTO.copy(
            totals = orderWithDonation.totals
        ).run {
            orderWithDonation.items?.let { copy(items = it) } ?: this
        }.copy(
            trackingMessages = TrackingMessageDTO.parseTimeFields(orderWithDonation.trackingMessages)
        ).run {
            orderWithDonation.ratings?.let { copy(ratings = it) } ?: this
        }

        return updatedDTO
    }

    // Changes only couponDiscount in totals; other total fields are not recalculated here.
    fun updateCouponDiscount(discount: Float): RestaurantOrderDTO {
        return this.copy(
            totals = this.totals.copy(
                couponDiscount = discount
            )
        )
    }

    fun updateCustomer(customer: CustomerDTO?): RestaurantOrderDTO {
        return this.copy(
            customer = customer
        )
    }

    // When customer is null the result keeps a null customer and the address is not stored.
    fun updateDeliveryAddress(address: AddressDTO?): RestaurantOrderDTO {
        return this.copy(
            customer = this.customer?.copy(
                address = address
            )
        )
    }

    fun updateDeliveryInfo(deliveryInfo: DeliveryDTO?): RestaurantOrderDTO {
        return this.copy(
            deliveryInfo = deliveryInfo
        )
    }

    // Stores the tip in both deliveryInfo and totals, creating an empty DeliveryDTO when none
    // exists, so both places read the same amount.
    fun updateDriverTip(tip: Float): RestaurantOrderDTO {
        return this.copy(
            deliveryInfo = (this.deliveryInfo ?: DeliveryDTO()).copy(
                driverTip = tip
            ),
            totals = this.totals.copy(driverTip = tip)
        )
    }

    fun updatePayment(payment: PaymentDTO?): RestaurantOrderDTO {
        return this.copy(
            payment = payment
        )
    }

    // Has no effect when payment is null.
    fun updatePaymentType(type: String): RestaurantOrderDTO {
        return this.copy(
            payment = this.payment?.copy(
                type = type
            )
        )
    }

    // Updates totals even when restaurant is null, in which case only totals carry the donation.
    fun updateRestaurantDonation(donation: Int): RestaurantOrderDTO {
        return this.copy(
            restaurant = this.restaurant?.copy(
                donation = donation
            ),
            totals = this.totals.copy(restaurantDonation = donation)
        )
    }

    // Delivery orders store instructions on deliveryInfo, keeping null as null; other orders store
    // them on restaurant, null becoming an empty string, and nothing is stored when restaurant is
    // null.
    fun updateSpecialInstructions(instructions: String?): RestaurantOrderDTO {
        return if (isDelivery) {
            this.copy(deliveryInfo = (this.deliveryInfo ?: DeliveryDTO()).copy(instructions = instructions))
        } else {
            this.copy(
                restaurant = this.restaurant?.copy(instructions =  instructions ?: "")
            )
        }
    }

    // Only wiCodeValueApplied in totals changes.
    fun updateWiCodeDiscount(discount: Float): RestaurantOrderDTO {
        return this.copy(
            totals = this.totals.copy(
                wiCodeValueApplied = discount
            )
        )
    }

    // Walks the messages in order and sets state 3 on every message after the first with state 2:
    // states [1, 2, 0, 1] become [1, 2, 3, 3]. Messages before it keep their states, and with no
    // state 2 the list is unchanged.
    fun withTrackingMessageState(): RestaurantOrderDTO {
        val messages = trackingMessages.toMutableList()
        var prevMessageCompleted = false
        messages.forEachIndexed { i, message ->
            val newMessage = if (prevMessageCompleted) {
                message.copy(
                    state = 3
                )
            } else message
            // Writing into a mutable copy leaves the original trackingMessages list untouched.
            messages[i] = newMessage
            // once a message has state 2, every later message gets state 3
            if (newMessage.state == 2) {
                prevMessageCompleted = true
            }
        }
        return this.copy(
            trackingMessages = messages
        )
    }
}
