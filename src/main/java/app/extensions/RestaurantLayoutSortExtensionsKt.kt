/*
 * Returns a sorted copy of the layouts, comparing three keys in turn with lower values first.
 */
package app.extensions

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SwimlaneDTO

// Orders by payload availability, then restaurant availability (collect-only after delivery), then dynamic sort
internal fun List<RestaurantsDTO.RestaurantLayoutDTO>.sortRestaurantLayouts(
    swimlaneSortType: String?,
    swimlaneDynamicQuery: String?
): List<RestaurantsDTO.RestaurantLayoutDTO> {
    return sortedWith(
        compareBy<RestaurantsDTO.RestaurantLayoutDTO>(
            {
                when {
                    // No layout ever scores 1 here, so this key only splits available payloads
                    // from unavailable or missing ones.
                    it.payload?.isAvailable() == true -> 0
                    else -> 2
                }
            },
            {
                when {
                    // For example, an available collect-only restaurant scores 1, placing it after
                    // available delivery restaurants at 0 and before unavailable or missing ones
                    // at 2.
                    it.restaurant?.isAvailable == true -> if (it.restaurant?.isCollectOnly == true) 1 else 0
                    else -> 2
                }
            },
            {
                val sort = when {
                    // In a non-dynamic swimlane that has a query, every layout scores 0, so the
                    // first two keys alone decide the order and ties keep their incoming order.
                    // Otherwise, a null dynamic sort orders before any number.
                    swimlaneSortType != SwimlaneDTO.SwimlaneSortType.DYNAMIC.value &&
                            !swimlaneDynamicQuery.isNullOrBlank() -> 0
                    else -> it.restaurant?.dynamic?.sort
                }
                sort
            }
        )
    )
}
