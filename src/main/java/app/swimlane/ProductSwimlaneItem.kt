/*
 * Holds one product's display data for a swimlane card: identity, name and images, prices kept as
 * strings with an optional was-price, link target, optional stock status, badges and ribbon typed
 * from the retail DTO, cart quantity and limit, and picker and store-open flags.
 */
package app.swimlane

import com.galvevo.domain.model.retail.components.ProductSwimlaneItemDTO

data class ProductSwimlaneItem(
    val id: String,
    val offerId: Int,
    val name: String,
    val iconLabel: String,
    val imageUrl: String,
    val previewUrl: String,
    val sellingPrice: String,
    val wasPrice: String?,
    val linkHref: String,
    val linkTargetType: String,
    val stockStatus: StockStatus?,
    val stockMessage: String?,
    val badges: List<ProductSwimlaneItemDTO.Badge>,
    val ribbon: ProductSwimlaneItemDTO.Ribbon?,
    val imageBackgroundType: ImageBackgroundType?,
    val maxQuantity: Int,
    val quantityInCart: Int,
    val isQtyPickerEnabled: Boolean,
    val isStoreOpen: Boolean,
)
