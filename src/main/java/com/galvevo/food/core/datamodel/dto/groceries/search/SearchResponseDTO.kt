/*
 * Models a grocery search reply in which the view string picks how results are shown, alongside
 * optional aisles, a title and products read from the "groceries" key.
 */
package com.galvevo.food.core.datamodel.dto.groceries.search

import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import java.util.ArrayList
import com.google.gson.annotations.SerializedName

data class SearchResponseDTO(
    @SerializedName("view")
    val view: String,
    @SerializedName("aisles")
    val aisles: ArrayList<AisleDTO>?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("groceries")
    val products: ArrayList<ProductDTO>?
) {
    /**
     * Names the view kinds by their wire strings; a response's view is matched by comparing it
     * with type.
     */
    enum class ViewType(val type: String) {
        MATCHING_SEARCH_RESULT("matching_search_result"),
        MATCHING_SUGGESTIONS("matching_suggestions"),
        NO_SEARCH_RESULT("no_search_result"),
        NO_SEARCH_TERM("no_search_term")
    }
}
