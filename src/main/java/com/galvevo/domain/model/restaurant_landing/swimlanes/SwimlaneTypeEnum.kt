package com.galvevo.domain.model.restaurant_landing.swimlanes

import com.google.gson.annotations.SerializedName as c

/**
 * Each value repeats its annotation string; change both together when editing entries.
 */
enum class SwimlaneTypeEnum(val value: String) {
    @c("none")
    NONE("none"),

    @c("new")
    NEW("new"),

    @c("nearby_deals")
    NEARBY_DEALS("nearby_deals"),

    @c("happy_hour")
    HAPPY_HOUR("happy_hour"),

    @c("recommended")
    RECOMMENDED("recommended")
}
