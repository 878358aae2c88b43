/*
 * Builds the action from the restaurant or shop detail screen to one menu section through
 * OrderNavigationActions.menuFragment.
 */
package com.galvevo.food.ui.detail.restaurant_and_shop.fragment

import androidx.navigation.NavDirections
import app.di4.OrderNavigationActions

class RestaurantAndShopDetailFragmentDirections {
    companion object {
        /**
         * Opens one section of the menu. No menu item is preselected, so the item argument is "".
         */
        fun actionToMenuSection(
            restaurantId: Int,
            menuId: Int,
            vertical: Int,
            sectionIndex: Int,
            source: String,
            bannerUuid: String?,
            sectionName: String
        ): NavDirections {
            // The argument order changes here, with vertical before menuId: restaurantId 12,
            // menuId 3, vertical 1 become menuFragment(12, 1, 3, ...).
            return OrderNavigationActions.menuFragment(
                restaurantId,
                vertical,
                menuId,
                sectionIndex,
                "",
                source,
                bannerUuid,
                sectionName
            )
        }
    }
}
