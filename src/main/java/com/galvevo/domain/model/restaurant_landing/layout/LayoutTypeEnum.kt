package com.galvevo.domain.model.restaurant_landing.layout

import com.google.gson.annotations.SerializedName as c

enum class LayoutTypeEnum(
    val value: String
) {
    @c("none")
    NONE("none"),
    @c("filter_selectors")
    FILTER_SELECTORS("filter_selectors"),
    @c("brand_logos")
    BRAND_LOGOS("brand_logos"),
    @c("swimlane")
    SWIMLANE("swimlane"),
    @c("small_banners")
    SMALL_BANNERS("small_banners"),
    @c("large_banners")
    LARGE_BANNERS("large_banners"),
    @c("deluxe_banners")
    DELUXE_BANNERS("deluxe_banner"),
    @c("all_restaurants")
    ALL_RESTAURANTS("all_restaurants");
}
