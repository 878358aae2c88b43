package app.search2

import app.model2.SearchCategory

/**
 * One item of an item search, as the result grids show it: the item with the values taken from
 * its best offer, and its offers (one per seller), sorted for the offers sheet. Built by
 * toSearchItem and withItemName; every field has a default.
 */
data class ItemSearchDto(
    val category: SearchCategory = SearchCategory.UNKNOWN,
    val offerId: Int? = null,
    val maxQuantityAllowed: Int? = null,
    val itemName: String? = null,
    val restaurantOrShopName: String? = null,
    val restaurantOrShopId: Int = 0,
    val imageUrl: String? = null,
    val dealBadge: String? = null,
    val price: Float = 0f,
    val oldPrice: Float = 0f,
    val isImageAvailable: Boolean = false,
    val isHasMultipleOffers: Boolean = false,
    val isSellerOffline: Boolean = false,
    val isSoldOut: Boolean = false,
    val slug: String? = null,
    val isOfferCollectOnly: Boolean = false,
    val isHalaal: Boolean = false,
    val deliveryTime: String? = null,
    val offers: List<ItemSearchOffer> = emptyList()
) {
    val name: String?
        get() = itemName

    val hasOffers: Boolean
        get() = isHasMultipleOffers

    val isOffline: Boolean
        get() = isSellerOffline

    val isCollectOnly: Boolean
        get() = isOfferCollectOnly
}
