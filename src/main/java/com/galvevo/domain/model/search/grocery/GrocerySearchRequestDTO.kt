/*
 * Holds the body of a grocery search: a store code and query text, plus optional metadata with a
 * user id and coordinates.
 */
package com.galvevo.domain.model.search.grocery

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GrocerySearchRequestDTO(
    @SerializedName("store_code")
    val storeCode: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("meta")
    val metadata: GrocerySearchMetadataDTO? = null,
) {
    /**
     * Every field defaults to null, so metadata can be built with any subset of user id, latitude
     * and longitude.
     */
    @Serializable
    data class GrocerySearchMetadataDTO(
        @SerializedName("user_id")
        val userId: Int? = null,
        @SerializedName("lat")
        val latitude: Double? = null,
        @SerializedName("lon")
        val longitude: Double? = null,
    )
}
