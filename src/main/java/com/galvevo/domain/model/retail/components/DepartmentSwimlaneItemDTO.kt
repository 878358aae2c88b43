package com.galvevo.domain.model.retail.components

import com.google.gson.annotations.SerializedName as c

/**
 * All fields are nullable; callers must null-check.
 */
data class DepartmentSwimlaneItemDTO(
    @c("id") override val id: String?,
    @c("name") override val name: String?,
    @c("type") override val type: String?,
    @c("link") val link: LinkDTO?,
    @c("image") val image: ImageDTO?
) : RetailComponentPayload {
    /**
     * This is its own nested type, not interchangeable with other same-shaped LinkDTO classes.
     */
    data class LinkDTO(
        @c("href") val href: String?,
        @c("targetType") val targetType: String?
    )

    data class ImageDTO(
        @c("baseUrl") val baseUrl: String?,
        @c("filename") val filename: String?,
        @c("imageStyle") val imageStyle: String?
    )
}
