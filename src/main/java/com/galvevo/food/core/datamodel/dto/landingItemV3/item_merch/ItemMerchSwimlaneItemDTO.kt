/*
 * Describes one product tile inside an item-merch swimlane, mapped from JSON by Gson with every
 * field nullable. Its restaurant is set separately after parsing, and
 * ItemMerchSwimlaneDataDTO.filteredSwimlaneData leaves the item out until that happens.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.google.gson.annotations.SerializedName

data class ItemMerchSwimlaneItemDTO(
    @SerializedName("restaurant_id") val restaurantId: Int?,
    @SerializedName("slug") val slug: String?,
    @SerializedName("campaign_uuid") val campaignUuid: String?,
    @SerializedName("display_name") val displayName: String?,
    @SerializedName("variant_name") val variantName: String?,
    @SerializedName("price") val price: Double?,
    @SerializedName("old_price") val oldPrice: Double?,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("badge") val badge: String?,
    @SerializedName("deals_applied") val dealsApplied: List<String> = emptyList(),
    @SerializedName("collect_only") val collectOnly: Boolean?
) {
    /**
     * Declared outside the constructor, so the data-class equals, hashCode, toString and copy
     * ignore it, and a copy starts with null here.
     */
    var restaurant: RestaurantDTO? = null
}
