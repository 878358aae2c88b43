/*
 * Lists the two search filters and maps each to its SearchCategory; the when needs no else because
 * the sealed class has exactly these two objects.
 */
package app.search.state

import app.model2.SearchCategory

sealed class SearchFilter {
    data object RestaurantFilter: SearchFilter() {
        override fun toString(): String {
            return "RestaurantSearch"
        }
    }
    data object ShopFilter: SearchFilter() {
        override fun toString(): String {
            return "ShopSearch"
        }
    }

    val vertical: SearchCategory
        get() {
            return when(this) {
                RestaurantFilter -> SearchCategory.RESTAURANT
                ShopFilter -> SearchCategory.SHOPS
            }
        }
}
