/*
 * Pairs a tile type with its addresses; Gson maps the snake_case keys, while kotlinx serialization
 * uses the property names instead.
 */
package com.galvevo.domain.model.address

import com.galvevo.domain.model.address.enums.AddressTileType
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class AddressViewDTO(
    @SerializedName("address_tile_type")
    var addressTileType: AddressTileType? = null,

    @SerializedName("addresses")
    var addresses: List<AddressDTO>? = null
)
