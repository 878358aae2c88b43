/*
 * Adapter view types, each carrying its string key; type is a vararg array, holding one string per
 * constant here.
 */
package com.galvevo.domain.model.grocery.enums

enum class AdapterViewTypes(vararg val type: String) {
    LARGE_BANNERS("large_banners"),
    AISLES("aisles"),
    OCCASIONS("occasions"),
    SECTION_HEADER("section_header"),
    SEARCH_VIEW("search_view"),
    SWIMLANE_PRODUCTS("swimlane_products"),
    SWIMLANE_MORE_PRODUCTS("swimlane_more_products")
}
