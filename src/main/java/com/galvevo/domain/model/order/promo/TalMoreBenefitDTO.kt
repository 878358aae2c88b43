package com.galvevo.domain.model.order.promo

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Both counts default to zero and both strings to null when omitted.
 */
@Serializable
data class TalMoreBenefitDTO(
    val message: String? = null,
    @c("benefit_type")
    val benefitType: String? = null,
    @c("max_count")
    val maxCount: Int = 0,
    @c("used_count")
    val usedCount: Int = 0,
)
