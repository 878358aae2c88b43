package com.galvevo.domain.model.search.grocery

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * storeCode and text are required; meta and each of its fields may be left out and then default to
 * null.
 */
@Serializable
data class GrocerySearchRequestDTO(
    @c("store_code")
    val storeCode: String,
    @c("text")
    val text: String,
    @c("meta")
    val metadata: GrocerySearchMetadataDTO? = null,
) {
    @Serializable
    data class GrocerySearchMetadataDTO(
        @c("user_id")
        val userId: Int? = null,
        @c("lat")
        val latitude: Double? = null,
        @c("lon")
        val longitude: Double? = null,
    )
}
