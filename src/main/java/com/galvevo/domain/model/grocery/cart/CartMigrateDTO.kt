package com.galvevo.domain.model.grocery.cart

import com.galvevo.domain.model.shared.CustomerDTO
import com.google.gson.annotations.SerializedName as JsonKey
import kotlinx.serialization.Serializable

/**
 * The explicit import makes customer the shared CustomerDTO, not this package's own class.
 */
@Serializable
data class CartMigrateDTO(
    @field:JsonKey("customer") var customer: CustomerDTO? = null,
    @field:JsonKey("store") var store: LorroNoStoreDTO? = null,
)
