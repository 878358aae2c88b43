/*
 * Gson model for a search response: header fields plus a list of items. Each item holds tiles, and
 * each tile has a type string and a payload. A payload carries either result entries or a bare id
 * list with a count string. Every field except isOnline is nullable and defaults to null, so any
 * key missing from the JSON stays null.
 */
package com.galvevo.food.core.datamodel.dto.search

import com.google.gson.annotations.SerializedName

class SearchResponseDTO {

    val title: String? = null
    val subtitle: String? = null

    @SerializedName("image_url")
    val imageUrl: String? = null

    val view: String? = null

    /**
     * Each entry groups its tiles. A missing items key leaves this null rather than empty, so
     * readers must null-check at every level.
     */
    val items: List<SearchItemsDto>? = null

    @SerializedName("ml_generated")
    val mlGenerated: Boolean? = null

    class SearchItemsDto {
        val tiles: List<SearchTileDto>? = null
    }

    class SearchTileDto {
        val type: String? = null

        val payload: SearchTilePayloadDto? = null
    }

    /**
     * A payload may fill items, ids, or both. Nothing here enforces which one, so a reader must
     * check both.
     */
    class SearchTilePayloadDto {
        val name: String? = null
        val description: String? = null

        @SerializedName("image_url")
        val imageUrl: String? = null

        @SerializedName("display_style")
        val displayStyle: String? = null

        @SerializedName("item_type")
        val itemType: String? = null



        val items: List<SearchTileResultItemDto>? = null

        val ids: List<Int>? = null
        val count: String? = null
    }

    class SearchTileResultItemDto {

        val id: Int? = null

        val name: String? = null

        /**
         * Filled from the JSON key tag_string, not tag_name.
         */
        @SerializedName("tag_string")
        val tagName: String? = null

        @SerializedName("image_url")
        val imageUrl: String? = null

        @SerializedName("logo_url")
        val logoUrl: String? = null

        val ratings: Float? = null

        @SerializedName("number_of_ratings")
        val numberOfRatings: Int? = null

        @SerializedName("number_of_ratings_str")
        val numberOfRatingsStr: String? = null

        @SerializedName("ratings_star_colour")
        val ratingStarColor: String? = null

        val count: String? = null

        /**
         * The only mutable field, and the only one with a non-null default. With no SerializedName
         * its JSON key is isOnline, and an entry that lacks that key counts as online.
         */
        var isOnline = true

        val ids: List<Int>? = null

        @SerializedName("group_id")
        val groupId: Int? = null

        @SerializedName("group_name")
        val groupName: String? = null

    }
}
