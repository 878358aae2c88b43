/*
 * Orders a swimlane's restaurants by their dynamic sort value, but only when the swimlane's sort
 * type equals the dynamic value. Otherwise both sides stay at 0 and every pair compares equal.
 */
package app.landing5

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SwimlaneDTO

class SwimlaneRestaurantComparator(private val swimlane: SwimlaneDTO) : Comparator<RestaurantsDTO.RestaurantLayoutDTO> {
    override fun compare(o1: RestaurantsDTO.RestaurantLayoutDTO, o2: RestaurantsDTO.RestaurantLayoutDTO): Int {
        var sort1: Int? = 0
        if (swimlane.sort == SwimlaneDTO.SwimlaneSortType.DYNAMIC.value) {
            sort1 = o1.restaurant?.dynamic?.sort
        }
        var sort2: Int? = 0
        if (swimlane.sort == SwimlaneDTO.SwimlaneSortType.DYNAMIC.value) {
            sort2 = o2.restaurant?.dynamic?.sort
        }
        // A missing restaurant, dynamic block or sort value is null and comes first, since
        // compareValues ranks null below any number; for example, null against 2 gives a negative
        // result.
        return compareValues(sort1, sort2)
    }
}
