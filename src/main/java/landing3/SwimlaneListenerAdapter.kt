/*
 * Adapts swimlane RestaurantClickListener events to the matching LandingActionListener calls,
 * passing the view, layout and callback string through unchanged.
 */
package landing3

import android.view.View
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import listeners.LandingActionListener
import listeners.RestaurantClickListener

class SwimlaneListenerAdapter(private val listener: LandingActionListener?) : RestaurantClickListener {
        override fun onRestaurantGroupClick(
            view: View,
            layout: RestaurantsDTO.RestaurantLayoutDTO,
            callback: String?
        ) {
            // When the listener is null, both group and section clicks are dropped.
            listener?.onSwimlaneRestaurantSelected(view, layout, callback)
        }

        override fun onSectionClick(view: View, callback: String?) {
            listener?.onSwimlaneSectionSelected(view, callback)
        }
    }
