/*
 * Pairs a non-null default store string with a list of store ids under snake_case JSON keys.
 */
package com.galvevo.domain.model.exposure

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class GetGroceryAisleDetailsRequestDTO(
    @field:SerializedName("default_store")
    val defaultStore: String,
    @field:SerializedName("store_ids")
    val storeIds: List<String>
): Serializable
