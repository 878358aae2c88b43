/*
 * Models one saved address with its label, last order time, vertical, state and a nested
 * GeoLocationDTO. Gson maps the snake_case JSON keys onto these fields.
 */
package com.galvevo.domain.model.address

import com.galvevo.domain.model.address.enums.AddressState
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Timestamp defaults to -1 and the other fields to null. Gson reads state under its own property
 * name.
 */
@Serializable
data class FendeLiaResponseDTO(
    @SerializedName("saved_address_label")
    val savedAddressLabel: String? = null,
    @SerializedName("last_ordered_ts")
    val orderedTimeStamp: Int = -1,
    @SerializedName("geo_location")
    val fendeLiaGeoLocation: GeoLocationDTO? = null,
    @SerializedName("vertical")
    val vertical: String? = null,
    val state: AddressState? = null,
)
