/*
 * Holds one offer returned from an item search, with its seller, price, availability and display
 * fields. Every property has a default, so an instance can be built from partial data.
 */
package app.search2

data class ItemSearchOffer(
    val offerId: Int? = null,
    val maxQuantityAllowed: Int? = null,
    val itemId: String = "",
    val restaurantOrShopName: String? = null,
    val restaurantOrShopId: Int = 0,
    val imageUrl: String? = null,
    val dealBadge: String? = null,
    val slug: String? = null,
    val status: String? = null,
    val price: Float = 0f,
    val oldPrice: Float? = 0f,
    val distance: Float? = 0f,
    val offerCollectOnly: Boolean = false,
    val sellerCollectOnly: Boolean = false,
    val soldOut: Boolean = false,
    val sellerOffline: Boolean = false,
    val distanceString: String? = null,
    val ratingString: String? = null,
    val numberOfRating: String? = null,
    val halaal: Boolean = false,
    val deliveryTime: String? = null
) {
    /**
     * The label and several names here differ from the properties: offerID, isSoldOut, ratingSting
     * and isHalaal. itemId is left out, so anything that reads these logs must use the names
     * exactly as printed.
     */
    override fun toString(): String =
        "ItemSearchOfferDTOImmutable(offerID=$offerId, maxQuantityAllowed=$maxQuantityAllowed" +
            ", restaurantOrShopName=$restaurantOrShopName, restaurantOrShopId=$restaurantOrShopId" +
            ", imageUrl=$imageUrl, dealBadge=$dealBadge, slug=$slug, status=$status, price=$price" +
            ", oldPrice=$oldPrice, distance=$distance, offerCollectOnly=$offerCollectOnly" +
            ", sellerCollectOnly=$sellerCollectOnly, isSoldOut=$soldOut, sellerOffline=$sellerOffline" +
            ", distanceString=$distanceString, ratingSting=$ratingString, numberOfRating=$numberOfRating" +
            ", isHalaal=$halaal, deliveryTime=$deliveryTime)"
}
