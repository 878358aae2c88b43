/*
 * Holds the brand logo list read from the brand_logos JSON key.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3

import com.google.gson.annotations.SerializedName

data class BrandLogosDTO(
    @SerializedName("brand_logos")
    val brandLogos: List<BrandLogoDTO>
)
