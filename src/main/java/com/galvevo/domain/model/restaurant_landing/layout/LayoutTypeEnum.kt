/*
 * Lists the section kinds a layout entry can have. Gson maps each JSON type string to a constant
 * through its SerializedName annotation, not through the value field.
 */
package com.galvevo.domain.model.restaurant_landing.layout

import com.google.gson.annotations.SerializedName

enum class LayoutTypeEnum(
    val value: String
) {
    /**
     * LayoutDTO uses this as its type when the JSON omits the key.
     */
    @SerializedName("none")
    NONE("none"),
    @SerializedName("filter_selectors")
    FILTER_SELECTORS("filter_selectors"),
    @SerializedName("brand_logos")
    BRAND_LOGOS("brand_logos"),
    @SerializedName("swimlane")
    SWIMLANE("swimlane"),
    @SerializedName("small_banners")
    SMALL_BANNERS("small_banners"),
    @SerializedName("large_banners")
    LARGE_BANNERS("large_banners"),
    @SerializedName("deluxe_banners")
    DELUXE_BANNERS("deluxe_banner"),
    @SerializedName("all_restaurants")
    ALL_RESTAURANTS("all_restaurants");
}
