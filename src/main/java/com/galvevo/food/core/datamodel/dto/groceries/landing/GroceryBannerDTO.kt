/*
 * Gson banner entry that adds a numeric sort field to the fields inherited from BannerDTO, with
 * nested enums pairing each wire string with an integer code.
 */
package com.galvevo.food.core.datamodel.dto.groceries.landing

import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.google.gson.annotations.SerializedName

data class GroceryBannerDTO(
    @SerializedName("sort") val sort: Int
) : BannerDTO() {

    /**
     * The integer codes run from 0 to 3 in declaration order.
     */
    enum class LayoutType(val type: String, val enum: Int) {

        SMALL_BANNER("small_banner", 0),
        LARGE_BANNER("large_banner", 1),
        DELUXE_BANNER("deluxe_banner", 2),
        OCCASION_BANNER("occasion_banner", 3);
    }

    enum class BannerCampaignType(val type: String, val enum: Int) {
        OTHER("other", 0)
    }
}
