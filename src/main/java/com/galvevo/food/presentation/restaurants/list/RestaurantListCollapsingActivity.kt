package com.galvevo.food.presentation.restaurants.list

import android.os.Bundle
import com.galvevo.food.core.datamodel.dto.landingItem.SpecialFilterDTO

/**
 * The restaurants of a special filter, which comes whole as the "special_filter" extra: the list
 * shows the filter's restaurants under its header title.
 */
class RestaurantListCollapsingActivity : RestaurantListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The filter is turned into the title and id extras the list reads before it is built.
        val filter = intent.getSerializableExtra("special_filter") as? SpecialFilterDTO
        if (filter != null) {
            intent.putExtra("restaurant_filter_title", filter.headerTitle)
            intent.putIntegerArrayListExtra("restaurant_ids", ArrayList(filter.restaurantIds.orEmpty()))
        }
        super.onCreate(savedInstanceState)
    }

    /** A row tap opens the restaurant as in the plain list. */
    override fun onRestaurantClick(id: Int, position: Int) = onRestaurantClicked(id, position)
}
