/*
 * Describes a grocery store as carried in serialized data, with nested address and
 * landing-notification objects. Gson's SerializedName maps snake_case keys such as end_to_end_open
 * onto the Kotlin properties.
 */
package com.galvevo.domain.model.grocery.store

import com.galvevo.domain.model.address.AddressDTO
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Every parameter has a default, so a missing key gives an empty id and name, false flags, a
 * distance of 0 and null elsewhere. The default property is the only var, so it can be reassigned
 * after construction.
 */
@Serializable
data class StoreDTO(
    @SerializedName("id") val storeID: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("description") val description: String? = null,
    @SerializedName("end_to_end_open") val endToEndOpen: Boolean = false,
    @SerializedName("open") val open: Boolean = false,
    @SerializedName("deliverability") val deliverability: String? = null,
    @SerializedName("liquor_availability") val liquorAvailability: String? = null,
    @SerializedName("unavailable_reason") val unavailableReason: String? = null,
    @SerializedName("operating_hours") val operatingHours: String? = null,
    @SerializedName("default") var default: Boolean? = null,
    @SerializedName("distance") val distance: Int? = 0,
    @SerializedName("distance_str") val distanceStr: String? = null,
    @SerializedName("landing_notifications") val landingNotifications: LandingNotificationsDTO? = null,
    @SerializedName("address") val address: AddressDTO? = null,
    @SerializedName("picking_slot_code") val pickingSlotCode: String? = null,
)
