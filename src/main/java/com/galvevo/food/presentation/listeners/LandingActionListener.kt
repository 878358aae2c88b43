package com.galvevo.food.presentation.listeners

import com.galvevo.food.core.datamodel.dto.landingItem.AnnouncementDTO
import com.galvevo.food.core.datamodel.dto.landingItem.FilterDTO
import com.galvevo.food.core.datamodel.dto.landingItem.PromotionDTO
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantGroupDTO
import com.galvevo.food.core.datamodel.dto.landingItem.SpecialFilterDTO

/**
 * Receives the taps on the tiles of the legacy landing list other than restaurant rows: groups,
 * promotions, filters and announcements. The adapters report a tap as "selected"; the screen
 * handles it as a click.
 */
interface LandingActionListener {

    fun onRestaurantGroupClick(item: RestaurantGroupDTO)

    /** A promotion tile was tapped; [position] is its bound row and [index] its current one. */
    fun onPromotionClick(item: PromotionDTO, position: Int, index: Int)

    fun onSpecialFilterClick(item: SpecialFilterDTO)

    fun onFilterClick(item: FilterDTO)

    fun onAnnouncementClick(item: AnnouncementDTO)

    fun onRestaurantGroupSelected(item: RestaurantGroupDTO) = onRestaurantGroupClick(item)

    fun onPromotionSelected(item: PromotionDTO, position: Int, index: Int) = onPromotionClick(item, position, index)

    fun onSpecialFilterSelected(item: SpecialFilterDTO) = onSpecialFilterClick(item)

    fun onFilterSelected(item: FilterDTO) = onFilterClick(item)

    fun onAnnouncementSelected(item: AnnouncementDTO) = onAnnouncementClick(item)
}
