package com.galvevo.domain.model.address

import com.galvevo.domain.model.address.enums.AddressTileType
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Both fields default to null, so either may be absent.
 */
@Serializable
data class AddressViewDTO(
    @c("address_tile_type")
    var addressTileType: AddressTileType? = null,

    @c("addresses")
    var addresses: List<AddressDTO>? = null
)
