package com.galvevo.food.util.location

import com.galvevo.food.core.datamodel.dto.search.SearchResponseDTO

/**
 * Callbacks of the landing list's restaurant search: the search field's focus and the taps on a
 * result, by kind (restaurant, restaurant group or food tag), with the response it came from.
 */
interface LocationCallback {

    fun onFocusChanged(hasFocus: Boolean)

    fun onSearchRestaurantClick(response: SearchResponseDTO, restaurant: SearchResponseDTO.SearchTileResultItemDto)

    fun onSearchGroupClick(response: SearchResponseDTO, group: SearchResponseDTO.SearchTileResultItemDto)

    fun onSearchTagClick(response: SearchResponseDTO, tag: SearchResponseDTO.SearchTileResultItemDto)
}
