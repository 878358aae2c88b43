package com.galvevo.domain.model.exposure

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c

/**
 * Store ids are Strings here, unlike the Int ids of the preferred-section request.
 */
data class GetGroceryAisleDetailsRequestDTO(
    @field:c("default_store")
    val defaultStore: String,
    @field:c("store_ids")
    val storeIds: List<String>
): Serializable
