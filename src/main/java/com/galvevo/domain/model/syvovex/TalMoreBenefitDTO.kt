package com.galvevo.domain.model.syvovex

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Every field is optional and is null when its key is absent.
 */
@Serializable
data class TalMoreBenefitDTO(
    @c("type") val type: String? = null,
    @c("max_count") val maxCount: Int ? = null,
    @c("used_count") val usedCount: Int ? = null,
    @c("tal_set_key") val talSetKey: String? = null,
    @c("tal_benefit_key") val talBenefitKey: String? = null,
): java.io.Serializable
