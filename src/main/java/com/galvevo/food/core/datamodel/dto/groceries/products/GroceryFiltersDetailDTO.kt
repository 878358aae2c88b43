/*
 * Holds a grocery listing's filter and sort state: the available options, the chosen ids, a
 * designation string and a sold-out exclusion flag. The two selection ids are var, so they can
 * change after parsing.
 */
package com.galvevo.food.core.datamodel.dto.groceries.products

import com.google.gson.annotations.SerializedName

data class GroceryFiltersDetailDTO(
    @SerializedName("catalogue_keys") val catalogueKeys: ArrayList<String>?,
    @SerializedName("title") val title: String?,
    @SerializedName("selected_filter") var selectedFilter: Int? = 0,
    @SerializedName("selected_sort") var selectedSort: Int? = 0,
    @SerializedName("designation") val designation: String?,
    @SerializedName("filter_options") val filterOptions: ArrayList<FilterAndSortOptionDTO>?,
    @SerializedName("sort_options") val sortOptions: ArrayList<FilterAndSortOptionDTO>?,
    @SerializedName("exclude_sold_out") val excludeSoldOut: Boolean? = false
) {
    /**
     * Lists the wire values that designation may take; SAVE_LIST maps to saved_items rather than
     * to its own name.
     */
    enum class DesignationTypes(val value: String) {
        BUY_AGAIN("buy_again"),
        FREQUENTLY_BOUGHT("frequently_bought"),
        SAVE_LIST("saved_items")
    }

    companion object {
        /**
         * Compile-time constant of -2, distinct from the zero default given to selectedFilter and
         * selectedSort.
         */
        const val SAVED_LIST_FILTER = -2
    }
}
