/*
 * Forwards all eight arguments, in order, to OrderNavigationActions.menuFragment.
 */
package com.galvevo.food.ui.detail.restaurant_and_shop.fragment

import androidx.navigation.NavDirections
import app.di4.OrderNavigationActions

class RestaurantAndShopFragmentDirections {
    companion object {
        /**
         * With the defaults, callers pass only what they need; for example, giving just
         * restaurantId and sectionId sends itemPosition -1, quantity 0 and empty strings.
         */
        fun actionToRestaurantMenuItem(
            restaurantId: Int = 0,
            sectionId: Int = 0,
            itemPosition: Int = -1,
            quantity: Int = 0,
            restaurantMenuItem: String = "",
            source: String = "",
            extra: String? = "",
            menuSectionTitle: String = ""
        ): NavDirections {
            return OrderNavigationActions.menuFragment(
                restaurantId,
                sectionId,
                itemPosition,
                quantity,
                restaurantMenuItem,
                source,
                extra,
                menuSectionTitle
            )
        }
    }
}
