package com.galvevo.domain.model.retail.components

import com.google.gson.annotations.SerializedName as c

/**
 * The image location comes split into baseUrl and filename, and either may be null.
 */
data class PDPImageCarouselItemDTO(
    @c("id") override val id: String?,
    @c("type") override val type: String?,
    @c("name") override val name: String?,
    @c("baseUrl") val baseUrl: String?,
    @c("filename") val filename: String?
) : RetailComponentPayload
