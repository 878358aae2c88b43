package com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch

import com.google.gson.annotations.SerializedName as c

data class ItemMerchSwimlaneDataDTO(
    @c("title_in_app") val titleInApp: String,
    @c("swimlane_data") val swimlaneData: List<ItemMerchSwimlaneItemDTO>
) {
    /**
     * Drops items without an attached restaurant, re-filtering on every read.
     */
    val filteredSwimlaneData: List<ItemMerchSwimlaneItemDTO>
        get() = swimlaneData.filter { it.restaurant != null }
}
