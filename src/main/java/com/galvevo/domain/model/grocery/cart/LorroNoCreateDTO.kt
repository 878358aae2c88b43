/*
 * Store and customer are required, while the cart lifetime in seconds (cart_ttl_seconds) may stay
 * null.
 */
package com.galvevo.domain.model.grocery.cart

import com.galvevo.domain.model.shared.CustomerDTO
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class LorroNoCreateDTO(
    val store: LorroNoStoreDTO,
    val customer: CustomerDTO,
    @field:SerializedName("cart_ttl_seconds") var cartTtlSeconds: Int? = null,
)
