package com.galvevo.domain.model.grocery.product

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

@Serializable
data class CoverImageDTO(
    @c("base_url")
    val baseUrl: String,
    @c("filename")
    val fileName: String,
){
    /**
     * Only square sizes are built, and baseUrl must end with a separator: size 200 inserts
     * "200x200/" before fileName.
     */
    fun getUrl(size: Int) = "$baseUrl${size}x$size/$fileName"
}
