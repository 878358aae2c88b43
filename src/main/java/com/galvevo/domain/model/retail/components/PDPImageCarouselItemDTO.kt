/*
 * Gson fills one image carousel entry from JSON, holding the image as separate base URL and file
 * name strings, either of which may be null.
 */
package com.galvevo.domain.model.retail.components

import com.google.gson.annotations.SerializedName

data class PDPImageCarouselItemDTO(
    @SerializedName("id") override val id: String?,
    @SerializedName("type") override val type: String?,
    @SerializedName("name") override val name: String?,
    @SerializedName("baseUrl") val baseUrl: String?,
    @SerializedName("filename") val filename: String?
) : RetailComponentPayload
