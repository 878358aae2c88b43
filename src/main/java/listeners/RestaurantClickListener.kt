package listeners

import android.view.View
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO.RestaurantLayoutDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneItemDTO

/**
 * Receives the taps on a restaurant swimlane: a restaurant or group card in it, or the swimlane
 * itself. swimlaneType says which swimlane the tap came from, for analytics and navigation.
 */
interface RestaurantClickListener {

    /** The card of [layout] in the swimlane was tapped; [view] is the tapped card. */
    fun onRestaurantGroupClick(view: View, layout: RestaurantLayoutDTO, swimlaneType: String?) {}

    /** The swimlane's header or image was tapped, to open the whole swimlane. */
    fun onSectionClick(view: View, swimlaneType: String?) {}

    fun onRestaurantClicked(view: View, layout: RestaurantLayoutDTO, swimlaneType: String?) =
        onRestaurantGroupClick(view, layout, swimlaneType)

    fun onSwimlaneClick(imageView: View, swimlaneType: String?) = onSectionClick(imageView, swimlaneType)

    /** A restaurant or group card of a list was tapped. */
    fun onRestaurantLayoutClick(view: View?, restaurantLayout: RestaurantLayoutDTO?) {}

    /** An item of an item-merch swimlane was tapped. */
    fun onItemMerchItemClick(
        view: View?,
        itemId: String?,
        itemMerchSwimlaneItemDTO: ItemMerchSwimlaneItemDTO?,
        sectionPosition: Int,
        name: String?
    ) {}

    /** A collection card ([id], [name]) was tapped. */
    fun onCollectionClick(view: View?, id: String?, name: String?) {}
}
