package com.galvevo.domain.model.deals

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Only status, type and group have defaults (NONE); every other field must be given and may be
 * null.
 */
@Serializable
data class DealDTO(
    @c("label") val label: String?,
    @c("_uuid") val uuid: String?,
    @c("status") val status: DealStatusTypeEnum = DealStatusTypeEnum.NONE,
    @c("restaurant_ids") val restaurantIds: List<Int>?,
    @c("type") val type: DealTypeEnum = DealTypeEnum.NONE,
    @c("sort") val sort: Int?,
    @c("group") var group: DealGroupTypeEnum = DealGroupTypeEnum.NONE,
    @c("filtering_type") var filteringType: String?
)
