/*
 * Body of a grocery search request: store code, query text and optional user and location
 * metadata.
 */
package com.galvevo.food.core.datamodel.dto.groceries.search

import com.google.gson.annotations.SerializedName

data class SearchRequestDTO(
    @SerializedName("store_code")
    val storeCode: String,
    @SerializedName("text")
    val text: String,
    val meta: SearchRequestMetaDTO? = null
) {
    /**
     * All fields default to null, so any subset of user id and coordinates may be set.
     */
    data class SearchRequestMetaDTO (
        @SerializedName("user_id")
        val userId: Int? = null,
        val lat: Double? = null,
        val lon: Double? = null
    )
}
