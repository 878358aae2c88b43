package com.galvevo.domain.model.retail.components

import com.google.gson.annotations.SerializedName as c

data class LinkedImageItemDTO(
    @c("id") override val id: String?,
    @c("name") override val name: String?,
    @c("type") override val type: String?,
    @c("link") val link: LinkDTO?,
    @c("image") val image: ImageDTO?
) : RetailComponentPayload {
    data class LinkDTO(
        @c("href") val href: String?,
        @c("targetType") val targetType: String?
    )

    /**
     * Same fields as DepartmentSwimlaneItemDTO.ImageDTO but a distinct type, so values must be
     * copied across, not assigned.
     */
    data class ImageDTO(
        @c("baseUrl") val baseUrl: String?,
        @c("filename") val filename: String?,
        @c("imageStyle") val imageStyle: String?
    )
}
