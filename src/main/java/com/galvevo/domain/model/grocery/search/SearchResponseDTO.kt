/*
 * Models a search response as a view string plus an optional title, aisles and products. The
 * products property is read from the groceries key. The nested ViewType enum names the view values
 * as constants.
 */
package com.galvevo.domain.model.grocery.search

import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class SearchResponseDTO(
    @SerializedName("view") val view: String,
    @SerializedName("aisles") val aisles: List<AisleDTO>?,
    @SerializedName("title") val title: String?,
    @SerializedName("groceries") val products: List<ProductDTO>?
) {
    /**
     * Each constant keeps its snake_case wire value in type, which differs from the constant's own
     * name, so lookups against view must compare with type rather than name.
     */
    enum class ViewType(val type: String) {
        /** Matching search result exists */
        MATCHING_SEARCH_RESULT("matching_search_result"),

        /** Matching suggestions exist */
        MATCHING_SUGGESTIONS("matching_suggestions"),

        /** No matching search result exists */
        NO_SEARCH_RESULT("no_search_result"),

        NO_SEARCH_TERM("no_search_term")
    }
}
