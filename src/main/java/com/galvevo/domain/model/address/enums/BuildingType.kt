/*
 * Pairs five building kinds with readable strings, two of which join alternatives with a slash.
 */
package com.galvevo.domain.model.address.enums

enum class BuildingType(val type : String) {
    COMPLEX_ESTATE("complex / estate"),
    APARTMENT("apartment"),
    HOUSE("house"),
    OFFICE("office"),
    HOTEL_BNB("hotel / bed and breakfast")
}
