package com.galvevo.food.core.datamodel.dto.groceries.products

import com.google.gson.annotations.SerializedName as c

data class GroceryFiltersDetailDTO(
    @c("catalogue_keys") val catalogueKeys: ArrayList<String>?,
    @c("title") val title: String?,
    @c("selected_filter") var selectedFilter: Int? = 0,
    @c("selected_sort") var selectedSort: Int? = 0,
    @c("designation") val designation: String?,
    @c("filter_options") val filterOptions: ArrayList<FilterAndSortOptionDTO>?,
    @c("sort_options") val sortOptions: ArrayList<FilterAndSortOptionDTO>?,
    @c("exclude_sold_out") val excludeSoldOut: Boolean? = false
) {
    enum class DesignationTypes(val value: String) {
        BUY_AGAIN("buy_again"),
        FREQUENTLY_BOUGHT("frequently_bought"),
        /**
         * The constant name and its string differ, so match on value, not name.
         */
        SAVE_LIST("saved_items")
    }

    companion object {
        /**
         * Negative, so it can never equal the default selection of 0.
         */
        const val SAVED_LIST_FILTER = -2
    }
}
