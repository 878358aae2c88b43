package com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.google.gson.annotations.SerializedName as c

data class ItemMerchSwimlaneItemDTO(
    @c("restaurant_id") val restaurantId: Int?,
    @c("slug") val slug: String?,
    @c("campaign_uuid") val campaignUuid: String?,
    @c("display_name") val displayName: String?,
    @c("variant_name") val variantName: String?,
    @c("price") val price: Double?,
    @c("old_price") val oldPrice: Double?,
    @c("image_url") val imageUrl: String?,
    @c("badge") val badge: String?,
    @c("deals_applied") val dealsApplied: List<String> = emptyList(),
    @c("collect_only") val collectOnly: Boolean?
) {
    /**
     * Starts null, and filteredSwimlaneData hides this item until it is assigned. It sits outside
     * the constructor, so equals, hashCode and copy ignore it.
     */
    var restaurant: RestaurantDTO? = null
}
