/*
 * Enumerates the view types of the landing list. Each constant carries its string keys in type,
 * which links a constant to a text value.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3

/**
 * Since type is vararg, it is an Array<String>; keyed entries give exactly one key, and some
 * differ from their constant names, e.g. VIEW_TYPE_RESTAURANT_GROUP holds "stack".
 */
enum class LandingAdapterViewTypes(vararg val type: String) {
    VIEW_TYPE_FILTER_SELECTORS("filter_selectors"),
    VIEW_TYPE_SECTION_HEADER("section_header"),
    VIEW_TYPE_SWIMLANE_SECTION_HEADER("swimlane_section_header"),
    VIEW_TYPE_FILTER_RESET("filter_reset"),
    VIEW_TYPE_BRAND_LOGO_LIST("brand_logos"),
    VIEW_TYPE_DELUXE_BANNER_LIST("deluxe_banner"),
    VIEW_TYPE_LARGE_BANNER_LIST("large_banners"),
    VIEW_TYPE_SMALL_BANNER_LIST("small_banners"),
    VIEW_TYPE_SWIMLANE_LIST("swimlane"),
    VIEW_TYPE_ITEM_MERCH_SWIMLANE_LIST("item_merch_swimlane"),
    VIEW_TYPE_RESTAURANT("restaurant"),
    VIEW_TYPE_RESTAURANT_GROUP("stack"),
    /**
     * From here on no argument is passed, so type is an empty array, and searching type by string
     * key matches none of these entries; only the twelve constants above hold keys.
     */
    VIEW_TYPE_BRAND_LOGO_ITEM,
    VIEW_TYPE_LARGE_BANNER_IMAGE_ONLY,
    VIEW_TYPE_LARGE_BANNER_TEXT_PORTRAIT_FULL,
    VIEW_TYPE_LARGE_BANNER_TEXT_PORTRAIT_CROPPED,
    VIEW_TYPE_LARGE_BANNER_TEXT_LANDSCAPE_FULL,
    VIEW_TYPE_LARGE_BANNER_TEXT_LANDSCAPE_CROPPED,
    VIEW_TYPE_SMALL_BANNER_IMAGE_ONLY,
    VIEW_TYPE_SMALL_BANNER_TEXT_FULL,
    VIEW_TYPE_SMALL_BANNER_TEXT_CROPPED,
    VIEW_TYPE_SWIMLANE_RESTAURANT,
    VIEW_TYPE_SWIMLANE_MORE_RESTAURANTS
}
