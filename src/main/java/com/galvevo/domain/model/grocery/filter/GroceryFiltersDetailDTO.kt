package com.galvevo.domain.model.grocery.filter

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * selectedFilter and selectedSort can be changed after creation and default to 0 when not
 * supplied; excludeSoldOut defaults to false.
 */
@Serializable
data class GroceryFiltersDetailDTO(
    @c("catalogue_keys")
    val catalogueKeys: List<String>?,
    @c("title")
    val title: String?,
    @c("selected_filter")
    var selectedFilter: Int? = 0,
    @c("selected_sort")
    var selectedSort: Int? = 0,
    @c("designation")
    val designation: String?,
    @c("filter_options")
    val filterOptions: List<FilterAndSortOptionDTO>?,
    @c("sort_options")
    val sortOptions: List<FilterAndSortOptionDTO>?,
    @c("exclude_sold_out")
    val excludeSoldOut: Boolean? = false,
) {

    /**
     * Compare designation with value, not the constant name: SAVE_LIST's wire string is
     * "saved_items".
     */
    enum class DesignationTypes(val value: String) {
        BUY_AGAIN("buy_again"),
        FREQUENTLY_BOUGHT("frequently_bought"),
        SAVE_LIST("saved_items"),
    }

    companion object {
        const val SAVED_LIST_FILTER = -2
    }

    @Serializable
    data class FilterAndSortOptionDTO(
        @c("title")
        val title: String,
        @c("id")
        val id: Int,
    )
}
