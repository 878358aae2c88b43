/*
 * Declares five flow constants which, unlike the other address enums, carry no string value.
 */
package com.galvevo.domain.model.address.enums

enum class AddressState {
    SAVED_FLOW,
    RECENT_FLOW,
    RECENT_WITH_TIME_FLOW,
    CURRENT_GPS_FLOW,
    RESPONSE_LOCATION_FLOW
}
