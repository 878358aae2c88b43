/*
 * Holds a swimlane's in-app title and its items. filteredSwimlaneData is recomputed on every read
 * and keeps only items whose restaurant has been assigned.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch

import com.google.gson.annotations.SerializedName

data class ItemMerchSwimlaneDataDTO(
    @SerializedName("title_in_app") val titleInApp: String,
    @SerializedName("swimlane_data") val swimlaneData: List<ItemMerchSwimlaneItemDTO>
) {
    val filteredSwimlaneData: List<ItemMerchSwimlaneItemDTO>
        get() = swimlaneData.filter { it.restaurant != null }
}
