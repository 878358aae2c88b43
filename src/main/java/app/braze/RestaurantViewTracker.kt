/*
 * Records the last viewed restaurant on the current Braze user and appends its ids to lists of
 * every viewed restaurant and restaurant group.
 */
package app.braze

import android.content.Context
import com.braze.Braze
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO

class RestaurantViewTracker(
    private val context: Context
) {

    fun trackRestaurantView(restaurant: RestaurantDTO) {
        val braze = Braze.getInstance(context)
        // With no current user, nothing is recorded.
        val user = braze.currentUser ?: return

        // A null name leaves the previous last-viewed name in place.
        restaurant.name?.let { name ->
            user.setCustomAttribute("last_viewed_restaurant_name", name)
        }
        user.setCustomAttribute(
            "last_viewed_restaurant_group_id",
            restaurant.restaurantGroupId
        )
        user.setCustomAttribute("last_viewed_restaurant_id", restaurant.id)

        // Array entries are passed as text, unlike the single-value attributes above.
        user.addToCustomAttributeArray(
            "all_viewed_restaurant_group_ids",
            restaurant.restaurantGroupId.toString()
        )
        user.addToCustomAttributeArray(
            "all_viewed_restaurant_ids",
            restaurant.id.toString()
        )
    }
}
