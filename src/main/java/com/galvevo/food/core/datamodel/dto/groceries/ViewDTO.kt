/*
 * Describes a view that Gson reads from JSON, holding product selections plus an optional title,
 * link, description and hero image; the raw type string marks it as swimlanes or grid.
 */
package com.galvevo.food.core.datamodel.dto.groceries

import com.galvevo.food.core.datamodel.dto.groceries.landing.ProductSelectionDTO
import com.google.gson.annotations.SerializedName

data class ViewDTO(
    @SerializedName("type") val type: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("url_title") val urlTitle: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("hero_image") val heroImage: ImageDTO?,
    @SerializedName("product_selections") val productSelections: List<ProductSelectionDTO>
) {
    enum class ViewType(val type: String) {
        SWIMLANES("swimlanes"),
        GRID("grid")
    }

    /**
     * Exact string match, so a null, differently cased or unknown type makes both flags false.
     */
    val isSwimlane get() = (type == ViewType.SWIMLANES.type)
    val isGrid get() = (type == ViewType.GRID.type)
}
