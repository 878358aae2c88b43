package listeners

import android.view.View
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BrandLogoDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO.RestaurantLayoutDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneItemDTO

/**
 * The landing screen's handler for taps anywhere in its list, which the list adapters forward to
 * after working out what was tapped. [View] arguments are the tapped views, for transitions.
 */
interface LandingActionListener {

    /** A restaurant or group card in the main list was tapped. */
    fun onRestaurantSelected(view: View, restaurantLayout: RestaurantLayoutDTO)

    /** A card in a restaurant swimlane of type [swimlaneType] was tapped. */
    fun onSwimlaneRestaurantSelected(view: View, restaurantLayout: RestaurantLayoutDTO, swimlaneType: String?) {}

    /** A restaurant swimlane's header was tapped. */
    fun onSwimlaneSectionSelected(view: View, swimlaneType: String?) {}

    /** The banner at [position] was tapped; [vertical] is the first vertical it targets, or "". */
    fun onBannerSelected(view: View?, banner: BannerDTO, vertical: String, position: Int) {}

    fun onBrandLogoSelected(view: View?, brandLogo: BrandLogoDTO?, position: Int) {}

    /** A product at [position] in the item-merch swimlane [swimlaneKey] was tapped. */
    fun onMerchItemSelected(view: View?, item: ItemMerchSwimlaneItemDTO, position: Int, swimlaneKey: String) {}

    /** An item-merch swimlane's header was tapped. */
    fun onMerchSwimlaneSelected(view: View?, swimlaneType: String?, swimlaneKey: String) {}
}
