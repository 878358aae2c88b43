/*
 * Lists the swimlane kinds a SwimlaneDTO can carry.
 */
package com.galvevo.domain.model.restaurant_landing.swimlanes

import com.google.gson.annotations.SerializedName

enum class SwimlaneTypeEnum(val value: String) {
    /**
     * SwimlaneDTO falls back to NONE when constructed without a type.
     */
    @SerializedName("none")
    NONE("none"),

    @SerializedName("new")
    NEW("new"),

    @SerializedName("nearby_deals")
    NEARBY_DEALS("nearby_deals"),

    @SerializedName("happy_hour")
    HAPPY_HOUR("happy_hour"),

    @SerializedName("recommended")
    RECOMMENDED("recommended")
}
