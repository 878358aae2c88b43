package com.galvevo.domain.model.address

import com.galvevo.domain.model.address.enums.AddressState
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

@Serializable
data class FendeLiaResponseDTO(
    @c("saved_address_label")
    val savedAddressLabel: String? = null,
    @c("last_ordered_ts")
    val orderedTimeStamp: Int = -1,
    @c("geo_location")
    val fendeLiaGeoLocation: GeoLocationDTO? = null,
    @c("vertical")
    val vertical: String? = null,
    val state: AddressState? = null,
)
