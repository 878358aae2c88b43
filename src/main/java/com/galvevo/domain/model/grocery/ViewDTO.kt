/*
 * Maps one grocery view from JSON, made of display text, links, an optional hero image and its
 * product selections, with ViewType naming the known layout strings. The type property stays a
 * plain String, and nothing here converts it to ViewType.
 */
package com.galvevo.domain.model.grocery

import com.galvevo.domain.model.common.ImageDTO
import com.galvevo.domain.model.grocery.landing.ProductSelectionDTO
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ViewDTO(

    /**
     * View type (e.g. swimlanes)
     */
    @SerializedName("type")
    val type: String?,

    /**
     * Title
     */
    @SerializedName("title")
    val title: String?,

    /**
     * Url title
     */
    @SerializedName("url_title")
    val urlTitle: String?,

    /**
     * Url
     */
    @SerializedName("url")
    val url: String?,

    /**
     * Description
     */
    @SerializedName("description")
    val description: String?,

    /**
     * Hero Image
     */
    @SerializedName("hero_image")
    val heroImage: ImageDTO?,

    /**
     * Product selections
     */
    @SerializedName("product_selections")
    val productSelections: List<ProductSelectionDTO?>

) {

    /**
     * View types
     */
    enum class ViewType(val type: String) {
        /**
         * Lowercase value expected in type.
         */
        SWIMLANES("swimlanes"),
        /**
         * Lowercase value expected in type.
         */
        GRID("grid")
    }
}
