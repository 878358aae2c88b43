/*
 * Holds one search-result item as read-only values; every property has a default, so an item can
 * be built from any subset of fields.
 */
package app.search2

import app.model2.SearchCategory

/**
 * As a data class it compares by value and changes only through copy; hasImageUrl and hasOffers
 * are stored flags, not computed from imageUrl or offers.
 */
data class ItemSearchDTOImmutable(
    val offerID: Int? = null,
    val maxQuantityAllowed: Int? = null,
    val name: String? = null,
    val restaurantOrShopName: String? = null,
    val restaurantOrShopId: Int = 0,
    val imageUrl: String? = null,
    val dealBadge: String? = null,
    val price: Float = 0f,
    val oldPrice: Float = 0f,
    val hasImageUrl: Boolean = false,
    val hasOffers: Boolean = false,
    val isOffline: Boolean = false,
    val isSoldOut: Boolean = false,
    val slug: String? = null,
    val isCollectOnly: Boolean = false,
    val isHalaal: Boolean = false,
    val deliveryTime: String? = null,
    val vertical: SearchCategory = SearchCategory.UNKNOWN,
    val offers: List<Any?> = emptyList()
)
