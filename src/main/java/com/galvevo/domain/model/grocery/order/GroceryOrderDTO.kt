/*
 * Models a grocery order as a serializable data class built on OrderDTO, adding grocery-only
 * fields (items, store, discounts, loyalty programs, final order, picking) to the shared order
 * fields. Equality and hashing look only at the vertical tag and those grocery fields. The update
 * methods never change the receiver; each returns a copy with one area replaced, so callers must
 * keep the returned instance.
 */
package com.galvevo.domain.model.grocery.order

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.store.StoreDTO
import com.galvevo.domain.model.order.OrderDTO
import com.galvevo.domain.model.order.delivery.DeliveryDTO
import com.galvevo.domain.model.order.error.OrderErrorDTO
import com.galvevo.domain.model.order.isDelivery
import com.galvevo.domain.model.order.message.TrackingMessageDTO
import com.galvevo.domain.model.order.schedule.ScheduleDTO
import com.galvevo.domain.model.order.totals.SubTotals
import com.galvevo.domain.model.payment.PaymentDTO
import com.galvevo.domain.model.restaurant_cart.CartDisplayTotalsDTO
import com.galvevo.domain.model.restaurant_cart.CustomerDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName
import java.util.Objects

/**
 * Every property has a default, so a payload missing any key still builds an object, with id
 * falling back to -1 and totals to an empty SubTotals.
 */
@Serializable
data class GroceryOrderDTO(
    override val id: Int = -1,

    @SerializedName("items")
    val items: List<ProductDTO>? = null,

    @SerializedName("store")
    val store: StoreDTO? = null,

    @SerializedName("discounts")
    val discounts: DiscountsDTO? = null,

    @SerializedName("loyalty_programs")
    val loyaltyPrograms: List<GroceryLoyaltyProgramDTO>? = null,

    @SerializedName("final_order")
    val finalOrder: GroceryFinalOrderDTO? = null,

    @SerializedName("picking")
    val picking: PickingDTO? = null,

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

    @SerializedName("scheduled_fulfilment")
    override val schedule: ScheduleDTO? = null,

    @SerializedName("tracking_messages")
    override val trackingMessages: List<TrackingMessageDTO> = emptyList(),

    ) : OrderDTO() {

    // This constant tag is also the first term of equals and hashCode, so for two grocery orders
    // that term always matches.
    override fun getVertical(): String = "GROC"

    // Worked out again on each read by passing the tag to OrderDTO.VerticalType.getFriendlyName.
    val friendlyVertical: String
        get() = OrderDTO.VerticalType.getFriendlyName(getVertical())


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroceryOrderDTO) return false

        // Overrides the data-class equality, so two orders with different id, status, totals or
        // customer still count as equal when these seven values match.
        return Objects.equals(getVertical(), other.getVertical()) &&
                Objects.equals(items, other.items) &&
                Objects.equals(store, other.store) &&
                Objects.equals(discounts, other.discounts) &&
                Objects.equals(loyaltyPrograms, other.loyaltyPrograms) &&
                Objects.equals(finalOrder, other.finalOrder) &&
                Objects.equals(picking, other.picking)
    }


    override fun hashCode(): Int {
        // Hashes exactly the values equals compares, so equal orders get equal hashes.
        return Objects.hash(
            getVertical(),
            items,
            store,
            discounts,
            loyaltyPrograms,
            finalOrder,
            picking,
        )
    }

    fun updateSpecialInstructions(instructions: String?): GroceryOrderDTO {
        return this.copy(
            deliveryInfo = if (isDelivery) {
                deliveryInfo?.copy(instructions = instructions) ?: DeliveryDTO(
                    instructions = instructions
                )
            } else {
                // For other order types the instructions are dropped and deliveryInfo is kept as
                // it is.
                deliveryInfo
            }
        )
    }

    fun updateDeliveryAddress(address: AddressDTO?): GroceryOrderDTO {
        return this.copy(
            customer =
                customer?.copy(
                    address = address
                )
        )
    }

    fun updateDriverTip(tip: Float): GroceryOrderDTO {
        return this.copy(
            deliveryInfo = this.deliveryInfo?.copy(driverTip = tip) ?: DeliveryDTO(driverTip = tip),
            totals = totals.copy(
                driverTip = tip,
            )
        )
    }

    fun updateCouponDiscount(discount: Float): GroceryOrderDTO {
        // Only this totals field changes; no other total is recomputed here.
        return this.copy(
            totals = totals.copy(
                couponDiscount = discount,
            )
        )
    }


    fun updateWiCodeDiscount(discount: Float): GroceryOrderDTO {
        return this.copy(
            totals = totals.copy(
                wiCodeValueApplied = discount
            )
        )
    }

    fun updateTrackingMessages(trackingMessages: List<TrackingMessageDTO>): GroceryOrderDTO {
        // Incoming messages go through TrackingMessageDTO.parseTimeFields before being stored,
        // replacing the old list.
        return this.copy(trackingMessages = TrackingMessageDTO.parseTimeFields(trackingMessages))
    }

    fun updatePaymentType(type: String): GroceryOrderDTO {
        // If payment is null it stays null and the new type is ignored.
        return this.copy(payment = this.payment?.copy(type = type))
    }

}
