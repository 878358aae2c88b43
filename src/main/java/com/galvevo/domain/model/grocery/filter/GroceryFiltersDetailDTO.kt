/*
 * Describes a grocery filter-and-sort panel, which holds its selectable filter and sort options,
 * the selections as mutable ints, and a designation string that can be matched against
 * DesignationTypes values.
 */
package com.galvevo.domain.model.grocery.filter

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GroceryFiltersDetailDTO(
    @SerializedName("catalogue_keys")
    val catalogueKeys: List<String>?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("selected_filter")
    var selectedFilter: Int? = 0,
    @SerializedName("selected_sort")
    var selectedSort: Int? = 0,
    @SerializedName("designation")
    val designation: String?,
    @SerializedName("filter_options")
    val filterOptions: List<FilterAndSortOptionDTO>?,
    @SerializedName("sort_options")
    val sortOptions: List<FilterAndSortOptionDTO>?,
    @SerializedName("exclude_sold_out")
    val excludeSoldOut: Boolean? = false,
) {

    /**
     * Compare designation with value, not the constant name: SAVE_LIST carries "saved_items".
     */
    enum class DesignationTypes(val value: String) {
        BUY_AGAIN("buy_again"),
        FREQUENTLY_BOUGHT("frequently_bought"),
        SAVE_LIST("saved_items"),
    }

    companion object {
        const val SAVED_LIST_FILTER = -2
    }

    /**
     * Both option lists share this shape, with non-null title and id.
     */
    @Serializable
    data class FilterAndSortOptionDTO(
        @SerializedName("title")
        val title: String,
        @SerializedName("id")
        val id: Int,
    )
}
