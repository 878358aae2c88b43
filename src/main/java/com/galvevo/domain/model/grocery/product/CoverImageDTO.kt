/*
 * Cover image location that builds square-sized image URLs.
 */
package com.galvevo.domain.model.grocery.product

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class CoverImageDTO(
    @SerializedName("base_url")
    val baseUrl: String,
    @SerializedName("filename")
    val fileName: String,
) : java.io.Serializable {
    /**
     * Size 200 gives baseUrl + "200x200/" + fileName, with no slash added after baseUrl.
     */
    fun getUrl(size: Int) = "$baseUrl${size}x$size/$fileName"
}
