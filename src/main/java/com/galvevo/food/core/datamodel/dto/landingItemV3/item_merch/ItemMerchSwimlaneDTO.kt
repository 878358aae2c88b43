/*
 * Describes one landing-page swimlane entry read from JSON through Gson. Its swimlaneKey picks an
 * identity string by type: item-merch swimlanes pass their type and in-app title to pairToSlug,
 * while every other type returns the raw type string.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch

import app.extensions.pairToSlug
import com.google.gson.annotations.SerializedName

data class ItemMerchSwimlaneDTO(
    @SerializedName("type") val type: String,
    @SerializedName("swimlane") val swimlane: ItemMerchSwimlaneDataDTO?,
    @SerializedName("sort") val sort: String,
) {
    // Item merch swimlanes are keyed by their type and title, departments share one key
    val swimlaneKey: String
        get() = when (type) {
            ITEM_MERCH_SWIMLANE_TYPE -> Pair(
                    type,
                    swimlane?.titleInApp ?: ""
                ).pairToSlug()
            ITEM_MERCH_DEPARTMENT_TYPE -> ITEM_MERCH_DEPARTMENT_TYPE
            else -> type
        }

    companion object {
        const val ITEM_MERCH_SWIMLANE_TYPE = "item_merch"
        const val ITEM_MERCH_DEPARTMENT_TYPE = "item_merch_department"
    }
}
