/*
 * Search request body holding a store code and query text, plus optional user and coordinate
 * metadata.
 */
package com.galvevo.domain.model.grocery.search

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Gson uses the SerializedName keys, while kotlinx serialization ignores them and uses the
 * property names.
 */
@Serializable
data class SearchRequestDTO(
    @SerializedName("store_code") var storeCode: String,
    @SerializedName("text") var text: String,
    var meta: SearchRequestMetaDTO? = null
) {
    /**
     * Every field defaults to null, so any subset may be sent.
     */
    @Serializable
    data class SearchRequestMetaDTO(
        @SerializedName("user_id") val userId: Int? = null,
        val lat: Double? = null,
        val lon: Double? = null
    )
}
