package listener

import android.view.View
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO

/**
 * Told when a restaurant or group card of a listing page is tapped; [sharedElement] is the tapped
 * view, for the shared-element transition.
 */
interface ItemClickListener {
    fun onRestaurantLayoutClick(sharedElement: View?, restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?)
}
