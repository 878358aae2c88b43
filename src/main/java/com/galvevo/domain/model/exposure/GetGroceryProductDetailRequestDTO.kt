package com.galvevo.domain.model.exposure

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c

/**
 * Same fields as the aisle-details request, but the two types never compare equal.
 */
data class GetGroceryProductDetailRequestDTO(
    @field:c("default_store")
    val defaultStore: String,
    @field:c("store_ids")
    val storeIds: List<String>
): Serializable
