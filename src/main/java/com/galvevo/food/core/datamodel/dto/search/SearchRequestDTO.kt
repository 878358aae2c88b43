/*
 * Mutable body for a search request: free text, a list of ids, a variation string and a meta block
 * with the user id and coordinates. All fields start out null.
 */
package com.galvevo.food.core.datamodel.dto.search

import com.google.gson.annotations.SerializedName

class SearchRequestDTO {
    var meta: SearchRequestMetaDto? = null

    var text: String? = null
    var ids: List<Int>? = null

    var variation: String? = null

    /**
     * Gson writes userId under the key user_id, and writes lat and lon under their own names.
     */
    class SearchRequestMetaDto(
        @SerializedName("user_id")
        val userId: Int? = null,
        val lat: Double? = null,
        val lon: Double? = null
    )
}
