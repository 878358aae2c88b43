package com.galvevo.food.core.datamodel.dto.landingItemV3

import com.google.gson.annotations.SerializedName as c

/**
 * Filter Selectors object
 */
data class FilterSelectorsDTO(
        @c("primary_filters")
        val primaryFilters: List<PrimaryFilterDTO>,

        @c("secondary_filters")
        val secondaryFilters: List<SecondaryFilterDTO>) {

    /**
     * TYPES
     */
    data class PrimaryFilterDTO(

            @c("name")
            val name: String,

            @c("term")
            val term: String,

            @c("main_image_url")
            val mainImageURL: String,

            @c("background_color")
            val backgroundColour: String,

            @c("main_image")
            val mainImage: ImageDTO,

            @c("position")
            var position: Int = -1,

            @c("type")
            var type: String,

            @c("deeplink_path")
            var deeplinkPath: String? = null

    ) {
        /**
         * Matches on the shown fields only. Position and deeplinkPath are ignored, unlike the
         * generated equals, so the same filter at a new position or with another deeplink still
         * counts as the same.
         */
        fun isSameFilter(filter: PrimaryFilterDTO?): Boolean {
            // A null filter is never the same.
            return filter != null &&
                    this.name == filter.name &&
                    this.term == filter.term &&
                    this.mainImageURL == filter.mainImageURL &&
                    this.backgroundColour == filter.backgroundColour &&
                    this.mainImage == filter.mainImage &&
                    this.type == filter.type
        }
    }

    data class SecondaryFilterDTO(

            @c("name")
            val name: String,

            @c("term")
            val term: String

    )

    enum class PrimaryFilterType(val type: String, val enum: Int) {
        DEALS("deals", 0), FILTER("filter", 0)
    }

}
