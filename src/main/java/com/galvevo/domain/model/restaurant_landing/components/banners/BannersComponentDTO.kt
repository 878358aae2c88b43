package com.galvevo.domain.model.restaurant_landing.components.banners

import com.google.gson.annotations.SerializedName
import com.galvevo.domain.model.restaurant_landing.banners.BannerDTO
import com.galvevo.domain.model.restaurant_landing.components.LayoutComponentDTO

/**
 * Wrapper class for Banners returned from restaurant
 */
data class BannersComponentDTO(
    /**
    * Also read from the "small", "large" and "deluxe" keys.
    */
    @SerializedName(value = "banners", alternate = ["small", "large", "deluxe"])
    val banners: List<BannerDTO>
): LayoutComponentDTO
