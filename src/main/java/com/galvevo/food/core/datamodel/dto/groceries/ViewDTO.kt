package com.galvevo.food.core.datamodel.dto.groceries

import com.galvevo.food.core.datamodel.dto.groceries.landing.ProductSelectionDTO
import com.google.gson.annotations.SerializedName as c

data class ViewDTO(
    @c("type") val type: String?,
    @c("title") val title: String?,
    @c("url_title") val urlTitle: String?,
    @c("url") val url: String?,
    @c("description") val description: String?,
    @c("hero_image") val heroImage: ImageDTO?,
    @c("product_selections") val productSelections: List<ProductSelectionDTO>
) {
    /**
     * Only these two type strings are recognised.
     */
    enum class ViewType(val type: String) {
        SWIMLANES("swimlanes"),
        GRID("grid")
    }

    /**
     * Exact, case-sensitive match; a null or unknown type makes both isSwimlane and isGrid false.
     */
    val isSwimlane get() = (type == ViewType.SWIMLANES.type)
    val isGrid get() = (type == ViewType.GRID.type)
}
