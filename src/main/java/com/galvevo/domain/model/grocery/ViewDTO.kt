package com.galvevo.domain.model.grocery

import com.galvevo.domain.model.common.ImageDTO
import com.galvevo.domain.model.grocery.landing.ProductSelectionDTO
import com.google.gson.annotations.SerializedName as JsonKey
import kotlinx.serialization.Serializable

/**
 * productSelections is the only property that is non-null, so the list itself cannot be null,
 * though its entries may be.
 */
@Serializable
data class ViewDTO(

    /**
     * View type (e.g. swimlanes)
     */
    @JsonKey("type")
    val type: String?,

    /**
     * Title
     */
    @JsonKey("title")
    val title: String?,

    /**
     * Url title
     */
    @JsonKey("url_title")
    val urlTitle: String?,

    /**
     * Url
     */
    @JsonKey("url")
    val url: String?,

    /**
     * Description
     */
    @JsonKey("description")
    val description: String?,

    /**
     * Hero Image
     */
    @JsonKey("hero_image")
    val heroImage: ImageDTO?,

    /**
     * Product selections
     */
    @JsonKey("product_selections")
    val productSelections: List<ProductSelectionDTO?>

) {

    /**
     * View types
     */
    enum class ViewType(val type: String) {
        /**
         * type holds the string sent as the view type; ViewDTO.type stays a String, so compare
         * against it.
         */
        SWIMLANES("swimlanes"),
        GRID("grid")
    }
}
