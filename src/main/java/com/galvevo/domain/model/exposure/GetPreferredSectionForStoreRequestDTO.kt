/*
 * Holds a nullable cart store id and integer store ids; property cartStoreDTO maps to key
 * cart_store_id.
 */
package com.galvevo.domain.model.exposure

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class GetPreferredSectionForStoreRequestDTO(
    @field:SerializedName("cart_store_id")
    val cartStoreDTO: Int?,
    @field:SerializedName("store_ids")
    val storeIds: List<Int>
): Serializable
