/*
 * Wraps the single product that a backup response carries under its display details key.
 */
package com.galvevo.food.core.datamodel.dto.groceries.products

import com.google.gson.annotations.SerializedName

data class ProductBackupResponseDTO(
    @SerializedName("display_details") val product: ProductDTO?
)
