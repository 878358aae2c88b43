/*
 * Models a restaurant group whose nullable fields Gson fills from snake_case keys. A group can be
 * built from a TileComponentDTO through fromTile, which starts from an all-default instance and
 * passes it to withTile. withTile overwrites the receiver's fields with the tile payload only when
 * the tile type is STACK, and otherwise returns an unchanged copy.
 */
package com.galvevo.domain.model.restaurant

import com.galvevo.domain.model.common.ImagesDTO
import com.galvevo.domain.model.restaurant_landing.components.restaurants.TileComponentDTO
import com.galvevo.domain.model.restaurant_landing.components.restaurants.TileTypeEnum
import com.google.gson.annotations.SerializedName

data class RestaurantGroupDTO(
    @SerializedName("title") val title: String? = null,
    @SerializedName("restaurant_ids") val restaurantIds: List<Int>? = null,
    @SerializedName("group_id") val groupId: Int? = null,
    @SerializedName("tag_string") val tagString: String? = null,
    @SerializedName("online") val online: Boolean? = false,
    @SerializedName("open") val open: Boolean? = false,
    @SerializedName("future_opening_time") val futureOpeningTime: FutureOpeningTimeDTO? = null,
    @SerializedName("images") val images: ImagesDTO? = null,
    @SerializedName("active_premium_rank") val activePremiumRank: ActivePremiumRankDTO? = null,
    @SerializedName("indicators") val indicators: List<IndicatorDTO>? = null,
    @SerializedName("statistics") val statistics: StatisticsDTO? = null
) {
    companion object {
        /**
         * For a non-STACK tile the result has all defaults: null fields, with online and open
         * false.
         */
        fun fromTile(tile: TileComponentDTO): RestaurantGroupDTO {
            return RestaurantGroupDTO().withTile(tile)
        }
    }

    fun withTile(tile: TileComponentDTO): RestaurantGroupDTO {
        // Each field is replaced from the payload, so a null payload sets every field to null
        // except title, which falls back to an empty string instead of its default null.
        if (tile.type == TileTypeEnum.STACK) {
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
