package com.galvevo.domain.model.deals

import com.galvevo.domain.model.common.ImageDTO
import com.google.gson.annotations.SerializedName as c

/**
 * Every field defaults to null, so DealEmptyStateDTO() builds with nothing set.
 */
data class DealEmptyStateDTO(
    @c("title") var title: String? = null,
    @c("subtitle") var subtitle: String? = null,
    @c("main_image_url") val mainImageUrl: String? = null,
    @c("main_image")
    val mainImage: ImageDTO? = null
)
