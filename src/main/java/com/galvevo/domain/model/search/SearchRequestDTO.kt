/*
 * Search request body whose fields all default to null, so callers set only the parts they need.
 */
package com.galvevo.domain.model.search

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class SearchRequestDTO(
    val variation: String? = null,
    val meta: SearchRequestMetaDTO? = null,
    val text: String? = null,
    val ids: List<Int>? = null
) {
    /**
     * Gson writes userId under the key user_id, while kotlinx serialization keeps the property
     * name.
     */
    @Serializable
    data class SearchRequestMetaDTO(
        @SerializedName("user_id") val userId: Int? = null,
        val lat: Double? = null,
        val lon: Double? = null,
    )
}
