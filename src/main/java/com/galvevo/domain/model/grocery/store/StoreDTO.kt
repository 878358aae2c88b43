package com.galvevo.domain.model.grocery.store

import com.galvevo.domain.model.address.AddressDTO
import com.google.gson.annotations.SerializedName as JsonKey
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx decoding succeeds when a field is missing. A missing
 * distance becomes 0, not null. default is the only var, and changing it changes equals and
 * hashCode.
 */
@Serializable
data class StoreDTO(
    @JsonKey("id") val storeID: String = "",
    @JsonKey("name") val name: String = "",
    @JsonKey("description") val description: String? = null,
    @JsonKey("end_to_end_open") val endToEndOpen: Boolean = false,
    @JsonKey("open") val open: Boolean = false,
    @JsonKey("deliverability") val deliverability: String? = null,
    @JsonKey("liquor_availability") val liquorAvailability: String? = null,
    @JsonKey("unavailable_reason") val unavailableReason: String? = null,
    @JsonKey("operating_hours") val operatingHours: String? = null,
    @JsonKey("default") var default: Boolean? = null,
    @JsonKey("distance") val distance: Int? = 0,
    @JsonKey("distance_str") val distanceStr: String? = null,
    @JsonKey("landing_notifications") val landingNotifications: LandingNotificationsDTO? = null,
    @JsonKey("address") val address: AddressDTO? = null,
    @JsonKey("picking_slot_code") val pickingSlotCode: String? = null,
)
