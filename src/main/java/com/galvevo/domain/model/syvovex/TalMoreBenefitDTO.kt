/*
 * Holds one benefit's type, count limits and keys, each optional with a null default. The
 * SerializedName names apply only to Gson, while kotlinx serialization uses the property names.
 */
package com.galvevo.domain.model.syvovex

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class TalMoreBenefitDTO(
    @SerializedName("type") val type: String? = null,
    @SerializedName("max_count") val maxCount: Int ? = null,
    @SerializedName("used_count") val usedCount: Int ? = null,
    @SerializedName("tal_set_key") val talSetKey: String? = null,
    @SerializedName("tal_benefit_key") val talBenefitKey: String? = null,
): java.io.Serializable
