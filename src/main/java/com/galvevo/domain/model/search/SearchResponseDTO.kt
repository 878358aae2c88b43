/*
 * Holds the shape of a search response: a header (title, subtitle, image, view) and a settings
 * block, plus a list of item groups. Each group holds tiles, each tile carries a typed payload,
 * and each payload lists result items. Every field has a default, so a key missing from the JSON
 * leaves its default instead of failing the parse. The snake_case keys are mapped by Gson's
 * SerializedName annotations.
 */
package com.galvevo.domain.model.search

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class SearchResponseDTO(
    val title: String? = null,
    val subtitle: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("ml_generated") val mlGenerated: Boolean? = null,
    val view: String? = null,
    val items: List<SearchItemsDTO>? = null,
    val settings: SearchSettingsDTO? = null
) {
    /**
     * One group of tiles; a null tiles list and an empty one both mean the group has nothing to
     * show.
     */
    @Serializable
    data class SearchItemsDTO(val tiles: List<SearchTileDTO>? = null)

    /**
     * Two optional counts, named initial and see-more; both stay null when the settings block or
     * either key is absent.
     */
    @Serializable
    data class SearchSettingsDTO(
        @SerializedName("initial_count") val initialCount: Int? = null,
        @SerializedName("see_more_count") val seeMoreCount: Int? = null
    )

    @Serializable
    data class SearchTileDTO(val type: String? = null, val payload: SearchTilePayloadDTO? = null)

    /**
     * The tile body carries ids and nested result items as separate lists, and count here is an
     * Int.
     */
    @Serializable
    data class SearchTilePayloadDTO(
        val name: String? = null,
        val description: String? = null,
        @SerializedName("item_type")
        val itemType: String? = null,
        @SerializedName("display_style")
        val displayStyle: String? = null,
        @SerializedName("image_url") val imageUrl: String? = null,
        val count: Int? = null,
        val ids: List<Int>? = null,
        val items: List<SearchTileResultItemDTO>? = null
    )

    /**
     * count is a String here, unlike the payload's Int. When the key is absent, isOnline defaults
     * to true and the other flags to false.
     */
    @Serializable
    data class SearchTileResultItemDTO(
        val name: String? = null,
        val count: String? = null,
        val id: Int? = null,
        val ids: List<Int>? = null,
        val isOnline: Boolean = true,
        val retailSupported: Boolean = false,
        val isCollectOnly: Boolean = false,
        val isDeliveryOnly: Boolean = false,
        val isHalaal: Boolean = false,
        val collectionTime: String? = null,
        val deliveryTime: String? = null,
        val talMoreDealText: String? = null,
        val promotionText: String? = null,
        @SerializedName("image_url") val imageUrl: String? = null,
        @SerializedName("logo_url") val logoUrl: String? = null,
        @SerializedName("hero_image_url") val heroImageUrl: String? = null,
        val ratings: Float? = null,
        @SerializedName("number_of_ratings") val numberOfRatings: Int? = null,
        @SerializedName("number_of_ratings_str") val numberOfRatingsStr: String? = null,
        @SerializedName("ratings_star_colour") val ratingStarColor: String? = null,
        @SerializedName("group_id") val groupId: Int? = null,
        @SerializedName("group_name") val groupName: String? = null,
        @SerializedName("tag_string") val tagName: String? = null
    )
}
