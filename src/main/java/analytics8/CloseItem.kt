package analytics8

/**
 * Logged when the item modal closes after the item was added, by AnalyticsLogger.logItemEvent.
 * Each subtype stands for the place the modal was opened from; fields a subtype does not take
 * stay null and are left out of the logged bundle. itemIndex is the item's index in the cart.
 */
sealed class CloseItem(
    open val itemName: String?,
    open val itemId: Int?,
    open val itemIndex: Int?,
    open val slug: String?,
    open val source: String?,
    open val menuSource: String?,
    open val image: Boolean?,
    open val restaurantId: Int?,
    open val menuDeal: String?,
    open val price: Double?,
    open val vertical: String?,
    open val menuSearchTerm: String? = null,
    open val campaignId: String? = null,
) {
    /**
     * The same for every subtype; not a constructor parameter, so data class equality ignores it.
     */
    val eventName: String = "close_item_modal"

    data class CloseItemFromMenuFeatured(
        override val itemName: String?,
        override val itemId: Int?,
        override val itemIndex: Int?,
        override val slug: String?,
        override val menuSource: String?,
        override val source: String?,
        override val image: Boolean?,
        override val restaurantId: Int?,
        override val menuDeal: String?,
        override val price: Double?,
        override val vertical: String,
    ) : CloseItem(itemName, itemId, itemIndex, slug, source, menuSource, image, restaurantId, menuDeal, price, vertical)

    /**
     * The only subtype that carries the menu search term.
     */
    data class CloseItemFromMenuSearch(
        override val itemName: String?,
        override val itemId: Int?,
        override val itemIndex: Int?,
        override val slug: String?,
        override val menuSource: String?,
        override val source: String?,
        override val image: Boolean?,
        override val restaurantId: Int?,
        override val menuDeal: String?,
        override val price: Double?,
        override val vertical: String,
        override val menuSearchTerm: String?,
    ) : CloseItem(itemName, itemId, itemIndex, slug, source, menuSource, image, restaurantId, menuDeal, price, vertical, menuSearchTerm)

    data class CloseItemFromMenuSection(
        override val itemName: String?,
        override val itemId: Int?,
        override val itemIndex: Int?,
        override val slug: String?,
        override val menuSource: String?,
        override val source: String?,
        override val image: Boolean?,
        override val restaurantId: Int?,
        override val menuDeal: String?,
        override val price: Double?,
        override val vertical: String,
    ) : CloseItem(itemName, itemId, itemIndex, slug, source, menuSource, image, restaurantId, menuDeal, price, vertical)

    /**
     * Opened from the cart, so there is no menu source.
     */
    data class CloseItemFromCart(
        override val itemName: String?,
        override val source: String?,
        override val itemId: Int?,
        override val itemIndex: Int?,
        override val slug: String?,
        override val image: Boolean?,
        override val restaurantId: Int?,
        override val menuDeal: String?,
        override val price: Double?,
        override val vertical: String,
    ) : CloseItem(itemName, itemId, itemIndex, slug, source, null, image, restaurantId, menuDeal, price, vertical)

    /**
     * Any other source; campaignId is the item merch campaign of the swimlane the item came from.
     */
    data class CloseItemDefault(
        override val itemName: String?,
        override val itemId: Int?,
        override val itemIndex: Int?,
        override val slug: String?,
        override val source: String?,
        override val menuSource: String?,
        override val image: Boolean?,
        override val restaurantId: Int?,
        override val menuDeal: String?,
        override val price: Double?,
        override val vertical: String,
        override val campaignId: String?,
    ) : CloseItem(itemName, itemId, itemIndex, slug, source, menuSource, image, restaurantId, menuDeal, price, vertical, campaignId = campaignId)
}
