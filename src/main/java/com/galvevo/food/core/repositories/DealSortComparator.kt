package com.galvevo.food.core.repositories

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO

/**
 * Orders deals by sort, ascending. compareValues puts a null sort first.
 */
class DealSortComparator<T> : Comparator<RestaurantDTO.DealDTO> {
    override fun compare(first: RestaurantDTO.DealDTO, second: RestaurantDTO.DealDTO): Int =
        compareValues(first.sort, second.sort)
}
