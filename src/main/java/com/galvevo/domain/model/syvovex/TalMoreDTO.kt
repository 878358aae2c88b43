package com.galvevo.domain.model.syvovex

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

@Serializable
data class TalMoreDTO(
    @c("dorrirex_customer_id") val dorrirexCustomerId: Int? = null,
    @c("subscription_type") val subscriptionType: String? = null,
    @c("status") val status: String? = null,
    @c("validity_timespan") val validityTimespanDTO: ValidityTimespanDTO? = null,
    @c("food_benefits") val foodBenefits: List<TalMoreBenefitDTO>? = null,
    @c("grocery_benefits") val groceryBenefits: List<TalMoreBenefitDTO>? = null,
) : java.io.Serializable {
    /**
     * Case-insensitive match, so "ACTIVE" counts as active; a null status gives false because
     * Kotlin's nullable equals only matches null to null.
     */
    val hasActiveSubscription: Boolean
        get() = status.equals("active", ignoreCase = true)
}
