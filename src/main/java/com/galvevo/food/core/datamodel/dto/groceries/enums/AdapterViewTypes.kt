/*
 * Enumerates grocery adapter view types; each entry keeps its string keys in a vararg array, and
 * every entry here passes exactly one string.
 */
package com.galvevo.food.core.datamodel.dto.groceries.enums

enum class AdapterViewTypes(vararg val type: String) {
    LARGE_BANNERS("large_banners"),
    AISLES("aisles"),
    OCCASIONS("occasions"),
    SECTION_HEADER("section_header"),
    SEARCH_VIEW("search_view"),
    SWIMLANE_PRODUCTS("swimlane_products"),
    SWIMLANE_MORE_PRODUCTS("swimlane_more_products"),
    BUY_AGAIN("buy_again"),
    SAVED_LIST("saved_items"),
    DEALS_FOR_YOU("deals_for_you");
}
