package com.galvevo.domain.model.restaurant_landing.swimlanes

import com.galvevo.domain.model.common.DisplayDTO
import com.google.gson.annotations.SerializedName as c

/**
 * Only type and display have defaults; other fields must be passed, even as null.
 */
data class SwimlaneDTO(
    @c("type")
    val type: SwimlaneTypeEnum = SwimlaneTypeEnum.NONE,

    @c("_uuid")
    val uuid: String?,

    @c("end_timestamp")
    val endTimestamp: Long?,

    @c("display")
    val display: DisplayDTO = DisplayDTO(),

    @c("restaurant_ids")
    val restaurantIds: List<Int>?
)
