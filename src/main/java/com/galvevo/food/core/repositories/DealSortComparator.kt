/*
 * Orders deals ascending by their sort value through compareValues, which puts a null sort before
 * any non-null one.
 */
package com.galvevo.food.core.repositories

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import kotlin.comparisons.compareValues

class DealSortComparator : Comparator<RestaurantDTO.DealDTO> {
    override fun compare(
        firstDeal: RestaurantDTO.DealDTO,
        secondDeal: RestaurantDTO.DealDTO,
    ): Int {
        return compareValues(firstDeal.sort, secondDeal.sort)
    }
}
