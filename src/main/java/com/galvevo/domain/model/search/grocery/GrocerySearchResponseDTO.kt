/*
 * Holds a grocery search reply read from JSON: a required view string and nullable aisles, title
 * and products, the last read from the "groceries" key.
 */
package com.galvevo.domain.model.search.grocery

import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GrocerySearchResponseDTO(
    @SerializedName("view") val view: String,
    @SerializedName("aisles") val aisles: List<AisleDTO>?,
    @SerializedName("title") val title: String?,
    @SerializedName("groceries") val products: List<ProductDTO>?
) {
    /**
     * Each constant keeps its lowercase wire string in type, which differs from the constant's own
     * name.
     */
    enum class ViewType(val type: String) {
        MATCHING_SEARCH_RESULT("matching_search_result"),
        MATCHING_SUGGESTIONS("matching_suggestions"),
        NO_SEARCH_RESULT("no_search_result"),
        NO_SEARCH_TERM("no_search_term");
    }
}
