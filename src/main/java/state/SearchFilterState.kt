package state

import app.model2.Vertical

/**
 * The vertical filter picked on the search screen: restaurants, or shops.
 */
data class SearchFilterState(
    val vertical: Vertical = Vertical.RESTAURANT
) {
    val isRestaurantSelected: Boolean
        get() = vertical == Vertical.RESTAURANT
}
