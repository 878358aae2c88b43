/*
 * Holds one customer's subscription details, read from snake_case JSON keys through Gson names.
 * Every field defaults to null, so keys missing from the JSON leave their fields null. The class
 * is also marked for kotlinx and Java serialization.
 */
package com.galvevo.domain.model.syvovex

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class TalMoreDTO(
    @SerializedName("dorrirex_customer_id") val dorrirexCustomerId: Int? = null,
    @SerializedName("subscription_type") val subscriptionType: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("validity_timespan") val validityTimespanDTO: ValidityTimespanDTO? = null,
    @SerializedName("food_benefits") val foodBenefits: List<TalMoreBenefitDTO>? = null,
    @SerializedName("grocery_benefits") val groceryBenefits: List<TalMoreBenefitDTO>? = null,
) : java.io.Serializable {
    /**
     * The match ignores case, so "ACTIVE" counts as active; a null status gives false instead of
     * throwing.
     */
    val hasActiveSubscription: Boolean
        get() = status.equals("active", ignoreCase = true)
}
