/*
 * Layout section kinds, each paired with a string key in type, such as SWIMLANES to "swimlanes".
 */
package com.galvevo.domain.model.grocery.enums

enum class LayoutType (val type: String) {
    SECTION_HEADER("section_header"),
    AISLES("aisles"),
    LOADER("loader"),
    OCCASIONS("occasions"),
    SEARCH("search"),
    LARGE_BANNERS("large_banners"),
    SWIMLANES("swimlanes"),
    BUY_AGAIN("buy_again")
}
