package com.galvevo.domain.model.restaurant_landing.components.brand_logos

import com.google.gson.annotations.SerializedName
import com.galvevo.domain.model.restaurant_landing.brandlogos.BrandLogoDTO
import com.galvevo.domain.model.restaurant_landing.components.LayoutComponentDTO

/**
 * Wrapper class for BrandLogos returned from restaurant
 */
data class BrandLogosComponentDTO(
    @SerializedName("brand_logos")
    val brandLogos: List<BrandLogoDTO>
): LayoutComponentDTO
