/*
 * Gson-serializable payload pairing an optional customer and an optional store, each null when its
 * key is absent.
 */
package com.galvevo.food.core.datamodel.dto.cart.grocery

import com.google.gson.annotations.SerializedName
import com.galvevo.food.core.datamodel.dto.cart.CustomerDTO
import java.io.Serializable

data class CartMigrateDTO(
    @SerializedName("customer")
    val customer: CustomerDTO? = null,

    @SerializedName("store")
    val store: LorroNoStoreDTO? = null

) : Serializable
