/*
 * Holds a department swimlane entry that Gson fills by its SerializedName keys. Besides the
 * RetailComponentPayload fields, it carries an optional link and an optional image.
 */
package com.galvevo.domain.model.retail.components

import com.google.gson.annotations.SerializedName

data class DepartmentSwimlaneItemDTO(
    @SerializedName("id") override val id: String?,
    @SerializedName("name") override val name: String?,
    @SerializedName("type") override val type: String?,
    @SerializedName("link") val link: LinkDTO?,
    @SerializedName("image") val image: ImageDTO?
) : RetailComponentPayload {
    /**
     * Declared inside this class, so it is a distinct type from LinkDTO classes with the same
     * shape.
     */
    data class LinkDTO(
        @SerializedName("href") val href: String?,
        @SerializedName("targetType") val targetType: String?
    )

    /**
     * Keeps baseUrl and filename as separate nullable strings; nothing here joins them into a full
     * address.
     */
    data class ImageDTO(
        @SerializedName("baseUrl") val baseUrl: String?,
        @SerializedName("filename") val filename: String?,
        @SerializedName("imageStyle") val imageStyle: String?
    )
}
