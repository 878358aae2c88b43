/*
 * Holds an optional customer and store for migrating a cart.
 */
package com.galvevo.domain.model.grocery.cart

import com.galvevo.domain.model.shared.CustomerDTO
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Customer is the shared CustomerDTO, not this package's.
 */
@Serializable
data class CartMigrateDTO(
    @field:SerializedName("customer") var customer: CustomerDTO? = null,
    @field:SerializedName("store") var store: LorroNoStoreDTO? = null,
)
