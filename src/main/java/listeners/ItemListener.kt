package listeners

import android.view.View
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO.RestaurantLayoutDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneItemDTO

/**
 * Receives the taps on the restaurant and shop landing lists: a restaurant or group card, a
 * product in an item-merch swimlane, or a swimlane's header. sharedElement is the tapped view,
 * used for the shared-element transition. Screens without swimlanes keep the empty defaults.
 */
interface ItemListener {

    /** A restaurant card, or a group (STACK) card, was tapped. */
    fun onRestaurantLayoutClicked(sharedElement: View?, restaurantLayout: RestaurantLayoutDTO?)

    /** A product at [position] in the swimlane [swimlaneKey] was tapped. */
    fun onSwimlaneItemClicked(
        sharedElement: View?,
        department: String?,
        item: ItemMerchSwimlaneItemDTO,
        position: Int,
        swimlaneKey: String
    ) {}

    /** The header of a swimlane was tapped, to open its full list. */
    fun onSwimlaneClicked(sharedElement: View?, swimlaneType: String?, swimlaneKey: String) {}

    /** A menu image on a restaurant card was tapped. */
    fun onMenuImageClicked(imageView: View, retailerId: String, menuImage: String) {}

    fun onItemClick(view: View?, restaurantLayout: RestaurantLayoutDTO?) =
        onRestaurantLayoutClicked(view, restaurantLayout)

    fun onItemClick(
        view: View?,
        department: String?,
        item: ItemMerchSwimlaneItemDTO,
        position: Int,
        swimlaneKey: String
    ) = onSwimlaneItemClicked(view, department, item, position, swimlaneKey)

    fun onHeaderClick(view: View?, swimlaneType: String?, swimlaneKey: String) =
        onSwimlaneClicked(view, swimlaneType, swimlaneKey)
}
