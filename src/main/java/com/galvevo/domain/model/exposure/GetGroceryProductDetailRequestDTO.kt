/*
 * Same fields and JSON keys as the aisle-details request, so both serialize to identical JSON.
 */
package com.galvevo.domain.model.exposure

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class GetGroceryProductDetailRequestDTO(
    @field:SerializedName("default_store")
    val defaultStore: String,
    @field:SerializedName("store_ids")
    val storeIds: List<String>
): Serializable
