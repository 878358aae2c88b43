/*
 * Carries a benefit's message, type and two counts; absent counts default to 0 and absent text
 * fields default to null.
 */
package com.galvevo.domain.model.order.promo

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class TalMoreBenefitDTO(
    val message: String? = null,
    @SerializedName("benefit_type")
    val benefitType: String? = null,
    @SerializedName("max_count")
    val maxCount: Int = 0,
    @SerializedName("used_count")
    val usedCount: Int = 0,
)
