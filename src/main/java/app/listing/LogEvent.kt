/*
 * Defines the closed set of events that get logged. A handler can match LogEvent exhaustively with
 * when, and each data class carries the values captured at the moment of the user action.
 */
package app.listing

import com.galvevo.domain.model.restaurant_cart.RestaurantCartDTO
import com.galvevo.domain.model.retail.AddToCartComponentDTO
import com.galvevo.domain.model.retail.components.PDPBasicDetailsRowDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

sealed class LogEvent {
    /**
     * Logs an item added to a cart. The item fields are nullable, but the cart is required. index,
     * swimlaneTitle and searchTerm default to null, so callers outside a list, swimlane or search
     * can leave them out.
     */
    data class LogAddToCart(val itemID: Int?,
                            val variantID: Int?,
                            val itemName: String?,
                            val itemPrice: Float?,
                            val totalPrice: Float?,
                            val quantity: Int?,
                            val onPromo: Boolean,
                            val cart: RestaurantCartDTO,
                            val banner: BannerDTO?,
                            val index: Int? = null,
                            val swimlaneTitle: String? = null,
                            val searchTerm: String? = null,
                               ): LogEvent()

    /**
     * Logs a view of a retail product detail page. Unlike LogAddToCart, the store, item, offer and
     * index are required here, while the add-to-cart component, prices, banner and swimlane title
     * may be null.
     */
    data class LogViewRetailPDP(val storeID: Int,
                                val itemID: String,
                                val itemName: String,
                                val addToCartComponentDTO: AddToCartComponentDTO.AddToCartComponent?,
                                val priceData: PDPBasicDetailsRowDTO.Prices?,
                                val offerId: String,
                                val index: Int,
                                val itemHasImage: Boolean,
                                val banner: BannerDTO?,
                                val swimlaneTitle: String?,
                                ): LogEvent()
}
