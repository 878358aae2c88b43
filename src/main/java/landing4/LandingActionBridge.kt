/*
 * Turns restaurant layout taps into landing events: the restaurant type sends OnShopClicked with
 * its restaurant, and the stack type sends OnShopGroupClicked with its payload. A null item, a
 * missing restaurant or payload, or any other type sends nothing.
 */
package landing4

import app.landing.LandingEvent
import app.landing.LandingEventListener
import android.view.View
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import listeners.ItemListener

class LandingActionBridge(private val listener: LandingEventListener) : ItemListener {
    override fun onRestaurantLayoutClicked(
        view: View?,
        itemDTO: RestaurantsDTO.RestaurantLayoutDTO?,
    ) {
        when (itemDTO?.type) {
            RestaurantsDTO.RestaurantLayoutDTO.Type.RESTAURANT.type -> itemDTO?.restaurant?.let { listener.onEvent(LandingEvent.OnShopClicked(it, view)) }
            RestaurantsDTO.RestaurantLayoutDTO.Type.STACK.type -> itemDTO?.payload?.let { listener.onEvent(LandingEvent.OnShopGroupClicked(it, view)) }
        }
    }
}
