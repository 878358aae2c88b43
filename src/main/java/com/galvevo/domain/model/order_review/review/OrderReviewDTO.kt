/*
 * Holds the order review payload as nullable parts that Gson fills from JSON, keeping
 * loyalty_programs as raw JsonObject entries in a set; it is java.io.Serializable, so every nested
 * type needs to be serializable for the whole object to serialize.
 */
package com.galvevo.domain.model.order_review.review

import com.google.gson.JsonObject
import com.galvevo.domain.model.order.delivery.DeliveryDTO
import java.io.Serializable
import com.google.gson.annotations.SerializedName

class OrderReviewDTO(
    val status: String? = null,
    val customer: ReviewCustomerDTO? = null,
    val address: ReviewAddressDTO? = null,
    val delivery: DeliveryDTO? = null,
    val restaurant: ReviewRestaurantDTO? = null,
    val payment: ReviewPaymentDTO? = null,
    @SerializedName("loyalty_programs") val loyaltyPrograms: Set<JsonObject>? = null,
    val verification: ReviewVerificationDTO? = null
) : Serializable {
    companion object {
        const val CONFIRMED_DETAILS = "user_confirmed_details"
    }
}
