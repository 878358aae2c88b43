/*
 * Gson-mapped layout component holding the restaurant landing's primary and secondary filter
 * lists, read from the matching JSON keys.
 */
package com.galvevo.domain.model.restaurant_landing.components.filter_selectors

import com.google.gson.annotations.SerializedName
import com.galvevo.domain.model.restaurant_landing.components.LayoutComponentDTO
import com.galvevo.domain.model.restaurant_landing.filters.PrimaryFilterDTO
import com.galvevo.domain.model.restaurant_landing.filters.SecondaryFilterDTO

/**
 * Because it implements the LayoutComponentDTO marker, it can be handled alongside the other
 * landing layout components.
 */
data class FilterSelectorsComponentDTO(
    @SerializedName("primary_filters")
    val primaryFilters: List<PrimaryFilterDTO>,
    @SerializedName("secondary_filters")
    val secondaryFilters: List<SecondaryFilterDTO>
): LayoutComponentDTO
