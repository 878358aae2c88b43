/*
 * Holds an empty state's title, subtitle and main image, the image given either as a plain URL or
 * as an ImageDTO; every field defaults to null.
 */
package com.galvevo.domain.model.deals

import com.galvevo.domain.model.common.ImageDTO
import com.google.gson.annotations.SerializedName

data class DealEmptyStateDTO(
    @SerializedName("title") var title: String? = null,
    @SerializedName("subtitle") var subtitle: String? = null,
    @SerializedName("main_image_url") val mainImageUrl: String? = null,
    @SerializedName("main_image")
    val mainImage: ImageDTO? = null
)
