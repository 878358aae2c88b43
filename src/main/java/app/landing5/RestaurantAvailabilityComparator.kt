/*
 * Sorts restaurant layouts into availability tiers by giving each side a rank and comparing the
 * two ranks.
 */
package app.landing5

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO

class RestaurantAvailabilityComparator : Comparator<RestaurantsDTO.RestaurantLayoutDTO> {
    override fun compare(o1: RestaurantsDTO.RestaurantLayoutDTO, o2: RestaurantsDTO.RestaurantLayoutDTO): Int {
        // Available restaurants first, then collect-only ones, then unavailable ones
        val a = if (o1.restaurant?.isAvailable == true) {
            // The rank is 0 for available, 1 for available but collect-only, and 2 for unavailable
            // or a null restaurant; for example, available against collect-only compares 0 with 1
            // and returns -1.
            if (o1.restaurant?.isCollectOnly == true) 1 else 0
        } else 2
        val b = if (o2.restaurant?.isAvailable == true) {
            if (o2.restaurant?.isCollectOnly == true) 1 else 0
        } else 2
        return a.compareTo(b)
    }
}
