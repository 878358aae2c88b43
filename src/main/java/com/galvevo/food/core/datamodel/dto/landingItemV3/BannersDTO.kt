/*
 * Holds banners read from a banners, small, large or deluxe JSON key.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3

import com.google.gson.annotations.SerializedName

data class BannersDTO(
    @SerializedName(value = "banners", alternate = ["small","large","deluxe"])
    val banners: List<BannerDTO>
)
