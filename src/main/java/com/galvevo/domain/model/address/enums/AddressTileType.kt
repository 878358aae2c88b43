/*
 * Pairs four tile kinds, a divider among them, with snake_case string values.
 */
package com.galvevo.domain.model.address.enums

enum class AddressTileType(val type:String) {
    DIVIDER("divider"),
    CURRENT_ADDRESS("current_address"),
    SAVED_ADDRESSES("saved_addresses"),
    RECENT_ADDRESSES("recent_addresses")
}
