/*
 * Models cart actions as a closed set of analytics events. Each subtype fixes the event name it
 * passes to the base class and carries its own payload. Because the hierarchy is sealed, a when
 * over CartEvent can be exhaustive without an else branch.
 */
package analytics8

import android.os.Bundle
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO

sealed class CartEvent(
    val eventName: String
) {
    companion object

    /**
     * Only item, source, index and vertical are required. Every search, campaign and banner field,
     * and the Bundle, may be null.
     */
    data class AddItemToCart(
        val item: MenuItemDTO,
        val source: String,
        val menuSource: String?,
        val index: Int,
        val vertical: String,
        val searchTerm: String?,
        val menuSearchTerm: String?,
        val itemMerchCampaignUUID: String?,
        val itemMerchCampaignName: String?,
        val bannerName: String?,
        val bannerCampaignName: String?,
        val bannerUUID: String?,
        val bannerCampaignUUID: String?,
        val arguments: Bundle?
    ) : CartEvent("add_to_cart")

    data class UpdateItemInCart(
        val item: MenuItemDTO,
        val vertical: String
    ) : CartEvent("update_item_in_cart")

    data class FetchQuote(
        val item: MenuItemDTO,
        val vertical: String
    ) : CartEvent("fetch_quote")

    data class ClearCart(
        val vertical: String
    ) : CartEvent("clear_cart")

    data object CartExpired : CartEvent("cart_expired_restaurant")

    data object ViewStartNewOrderAlert : CartEvent("view_start_new_order_alert")

    data object TapStartNewOrderClear : CartEvent("tap_start_new_order_clear")
}
