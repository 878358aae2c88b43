package com.galvevo.domain.model.restaurant

import com.galvevo.domain.model.common.ImagesDTO
import com.galvevo.domain.model.restaurant_landing.components.restaurants.TileComponentDTO
import com.galvevo.domain.model.restaurant_landing.components.restaurants.TileTypeEnum
import com.google.gson.annotations.SerializedName as c

data class RestaurantGroupDTO(
    @c("title") val title: String? = null,
    @c("restaurant_ids") val restaurantIds: List<Int>? = null,
    @c("group_id") val groupId: Int? = null,
    @c("tag_string") val tagString: String? = null,
    @c("online") val online: Boolean? = false,
    @c("open") val open: Boolean? = false,
    @c("future_opening_time") val futureOpeningTime: FutureOpeningTimeDTO? = null,
    @c("images") val images: ImagesDTO? = null,
    @c("active_premium_rank") val activePremiumRank: ActivePremiumRankDTO? = null,
    @c("indicators") val indicators: List<IndicatorDTO>? = null,
    @c("statistics") val statistics: StatisticsDTO? = null
) {
    companion object {
        /**
         * A non-STACK tile gives the all-default group: null title, online and open false.
         */
        fun fromTile(tile: TileComponentDTO): RestaurantGroupDTO {
            return RestaurantGroupDTO().withTile(tile)
        }
    }

    /**
     * Non-STACK tiles return an unchanged copy, ignoring the payload.
     */
    fun withTile(tile: TileComponentDTO): RestaurantGroupDTO {
        if (tile.type == TileTypeEnum.STACK) {
            // Every field is overwritten. A null payload leaves title as "" and the rest null,
            // even online and open, which default to false.
            return copy(
                title = tile.payload?.title ?: "",
                restaurantIds = tile.payload?.restaurantIds as List<Int>?,
                groupId = tile.payload?.groupId,
                tagString = tile.payload?.tagString,
                online = tile.payload?.online,
                open = tile.payload?.open,
                futureOpeningTime = tile.payload?.futureOpeningTime,
                images = tile.payload?.images,
                activePremiumRank = tile.payload?.activePremiumRank,
                indicators = tile.payload?.indicators as List<IndicatorDTO>?,
                statistics = tile.payload?.statistics
            )
        }
        return copy()
    }
}
