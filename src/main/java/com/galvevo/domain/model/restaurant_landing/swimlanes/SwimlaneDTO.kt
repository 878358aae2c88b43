/*
 * Models one restaurant-landing swimlane as Gson reads it, mapping snake_case and "_uuid" JSON
 * keys onto Kotlin properties.
 */
package com.galvevo.domain.model.restaurant_landing.swimlanes

import com.galvevo.domain.model.common.DisplayDTO
import com.google.gson.annotations.SerializedName

/**
 * Only type and display have defaults, NONE and an empty DisplayDTO, when built in Kotlin without
 * them.
 */
data class SwimlaneDTO(
    @SerializedName("type")
    val type: SwimlaneTypeEnum = SwimlaneTypeEnum.NONE,

    @SerializedName("_uuid")
    val uuid: String?,

    @SerializedName("end_timestamp")
    val endTimestamp: Long?,

    @SerializedName("display")
    val display: DisplayDTO = DisplayDTO(),

    @SerializedName("restaurant_ids")
    val restaurantIds: List<Int>?
)
