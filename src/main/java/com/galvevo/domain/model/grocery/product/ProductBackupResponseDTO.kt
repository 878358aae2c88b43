/*
 * Wraps the ProductDTO that Gson reads from the JSON field display_details.
 */
package com.galvevo.domain.model.grocery.product

import com.google.gson.annotations.SerializedName

data class ProductBackupResponseDTO(
    @SerializedName("display_details")
    val product: ProductDTO,
)
