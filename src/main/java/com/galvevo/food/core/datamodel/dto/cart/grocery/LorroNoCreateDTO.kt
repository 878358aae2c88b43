package com.galvevo.food.core.datamodel.dto.cart.grocery

import com.google.gson.annotations.SerializedName
import com.galvevo.food.core.datamodel.dto.cart.CustomerDTO

class LorroNoCreateDTO(

    val store: LorroNoStoreDTO,

    val customer: CustomerDTO,

    /**
     * Num of seconds for the cart to be cleared if no interaction happens
     */
    @SerializedName("cart_ttl_seconds")
    var cartTtlSeconds: Int? = null
)
