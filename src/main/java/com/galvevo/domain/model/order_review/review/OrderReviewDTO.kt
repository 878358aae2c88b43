package com.galvevo.domain.model.order_review.review

import com.google.gson.JsonObject as l
import com.galvevo.domain.model.order.delivery.DeliveryDTO
import java.io.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Every field defaults to null, so a review can be built with only the sections already known.
 */
class OrderReviewDTO(
    val status: String? = null,
    val customer: ReviewCustomerDTO? = null,
    val address: ReviewAddressDTO? = null,
    val delivery: DeliveryDTO? = null,
    val restaurant: ReviewRestaurantDTO? = null,
    val payment: ReviewPaymentDTO? = null,
    @c("loyalty_programs") val loyaltyPrograms: Set<l>? = null,
    val verification: ReviewVerificationDTO? = null
) : Serializable {
    companion object {
        const val CONFIRMED_DETAILS = "user_confirmed_details"
    }
}
