/*
 * Gson-mapped filter selector data made of a list of primary filters and a list of secondary
 * filters. Primary filters carry a name, term, image and colour fields, a position and a type
 * string, and secondary filters are name and term pairs. Primary filters also have a content
 * comparison that ignores position and deeplink, and a nested enum pairs type strings with an
 * integer.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3

import com.google.gson.annotations.SerializedName

/**
 * Filter Selectors object
 */
data class FilterSelectorsDTO(
        @SerializedName("primary_filters")
        val primaryFilters: List<PrimaryFilterDTO>,

        @SerializedName("secondary_filters")
        val secondaryFilters: List<SecondaryFilterDTO>) {

    /**
     * TYPES
     */
    data class PrimaryFilterDTO(

            @SerializedName("name")
            val name: String,

            @SerializedName("term")
            val term: String,

            @SerializedName("main_image_url")
            val mainImageURL: String,

            @SerializedName("background_color")
            val backgroundColour: String,

            @SerializedName("main_image")
            val mainImage: ImageDTO,

            @SerializedName("position")
            var position: Int = -1,

            @SerializedName("type")
            var type: String,

            @SerializedName("deeplink_path")
            var deeplinkPath: String? = null

    ) {
        /**
         * Compares only the content fields, unlike data-class equals, so a filter that differs
         * only in position or deeplinkPath still counts as the same, while null returns false.
         */
        fun isSameFilter(filter: PrimaryFilterDTO?): Boolean {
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

            @SerializedName("name")
            val name: String,

            @SerializedName("term")
            val term: String

    )

    /**
     * Both constants carry 0 for enum, so only the type string tells them apart.
     */
    enum class PrimaryFilterType(val type: String, val enum: Int) {
        DEALS("deals", 0), FILTER("filter", 0)
    }

}
