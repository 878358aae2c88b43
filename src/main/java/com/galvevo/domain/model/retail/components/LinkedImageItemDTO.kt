/*
 * Holds a linked image entry that Gson fills through its SerializedName keys. It pairs an optional
 * link target with an optional image, alongside the RetailComponentPayload fields.
 */
package com.galvevo.domain.model.retail.components

import com.google.gson.annotations.SerializedName

data class LinkedImageItemDTO(
    @SerializedName("id") override val id: String?,
    @SerializedName("name") override val name: String?,
    @SerializedName("type") override val type: String?,
    @SerializedName("link") val link: LinkDTO?,
    @SerializedName("image") val image: ImageDTO?
) : RetailComponentPayload {
    /**
     * Any key missing from the JSON leaves its property null, since every property is nullable.
     */
    data class LinkDTO(
        @SerializedName("href") val href: String?,
        @SerializedName("targetType") val targetType: String?
    )

    /**
     * Same shape as DepartmentSwimlaneItemDTO.ImageDTO but a separate type, so values need copying
     * to move between them.
     */
    data class ImageDTO(
        @SerializedName("baseUrl") val baseUrl: String?,
        @SerializedName("filename") val filename: String?,
        @SerializedName("imageStyle") val imageStyle: String?
    )
}
