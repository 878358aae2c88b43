/*
 * Turns ItemListener restaurant-card clicks into LandingActionListener selections.
 */
package landing3

import android.view.View
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import listeners.ItemListener
import listeners.LandingActionListener

class RestaurantListenerAdapter(private val listener: LandingActionListener?) : ItemListener {
        override fun onRestaurantLayoutClicked(
            view: View?,
            restaurantDTO: RestaurantsDTO.RestaurantLayoutDTO?
        ) {
            // Forwards only when both view and layout are present; a null listener drops the
            // click.
            if (view != null && restaurantDTO != null) listener?.onRestaurantSelected(view, restaurantDTO)
        }

    }
