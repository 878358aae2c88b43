/*
 * Holds one deal read from JSON, with each field tied to a snake_case key such as restaurant_ids
 * or _uuid; status, type and group fall back to NONE when omitted in Kotlin construction.
 */
package com.galvevo.domain.model.deals

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class DealDTO(
    @SerializedName("label") val label: String?,
    @SerializedName("_uuid") val uuid: String?,
    @SerializedName("status") val status: DealStatusTypeEnum = DealStatusTypeEnum.NONE,
    @SerializedName("restaurant_ids") val restaurantIds: List<Int>?,
    @SerializedName("type") val type: DealTypeEnum = DealTypeEnum.NONE,
    @SerializedName("sort") val sort: Int?,
    @SerializedName("group") var group: DealGroupTypeEnum = DealGroupTypeEnum.NONE,
    @SerializedName("filtering_type") var filteringType: String?
)
