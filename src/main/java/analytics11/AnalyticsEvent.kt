/*
 * Models add-to-cart analytics events as a sealed set of data classes that share one base. Each
 * subtype takes only the fields its screen supplies and overrides those properties. For the rest
 * it passes fixed values (view name, list name, source) or null to the base constructor. Readers
 * get every field through the base type, and a when over the subtypes can be exhaustive because
 * the hierarchy is sealed.
 */
package analytics11

/**
 * No subtype passes eventName, so every event reports "add_to_cart_retail". campaignId is private,
 * and every subtype passes null for it. A property a subtype doesn't override reads the value that
 * subtype passed up; for example, Default.searchTerm is null. Because the subtypes are data
 * classes, their equals, hashCode and toString use only their own constructor properties, so
 * viewName and eventName are left out of toString.
 */
sealed class AnalyticsEvent(
    val eventName: String = "add_to_cart_retail",
    val viewName: String?,
    open val itemListName: String?,
    open val source: String?,
    open val inStoreSource: String?,
    open val storeId: Int,
    open val itemId: Int?,
    open val variantId: Int?,
    open val itemName: String?,
    open val itemPrice: Float?,
    open val onPromo: Boolean,
    open val totalPrice: Float?,
    open val quantity: Int?,
    open val searchTerm: String?,
    private val campaignId: Int?,
    open val index: Int? = null,
    open val bannerName: String? = null,
    open val bannerCampaignName: String? = null,
    open val bannerUUID: String? = null,
    open val bannerCampaignUUID: String? = null,
) {

    /**
     * Has no members, but it still gives a receiver for extensions declared on
     * AnalyticsEvent.Companion.
     */
    companion object { }

    /**
     * Product-detail add: viewName is "PDP_View" with no item list, search term or index. It is
     * the only subtype that carries the four banner fields.
     */
    data class Default(
        override val storeId: Int,
        override val source: String?,
        override val inStoreSource: String?,
        override val itemId: Int?,
        override val variantId: Int?,
        override val itemName: String?,
        override val itemPrice: Float?,
        override val onPromo: Boolean,
        override val totalPrice: Float?,
        override val quantity: Int?,
        override val bannerName: String?,
        override val bannerCampaignName: String?,
        override val bannerUUID: String?,
        override val bannerCampaignUUID: String?
    ): AnalyticsEvent(
        viewName = "PDP_View",
        itemListName = null,
        source = source,
        inStoreSource = inStoreSource,
        storeId = storeId,
        itemId = itemId,
        variantId = variantId,
        itemName = itemName,
        itemPrice = itemPrice,
        onPromo = onPromo,
        totalPrice = totalPrice,
        quantity = quantity,
        searchTerm = null,
        campaignId = null,
        bannerName = bannerName,
        bannerCampaignName = bannerCampaignName,
        bannerUUID = bannerUUID,
        bannerCampaignUUID = bannerCampaignUUID,
    )

    /**
     * Listing-page add: viewName is "PLP_View" and it carries the caller's list name and position
     * index, while its banner fields stay null.
     */
    data class ProductListing(
        override val storeId: Int,
        override val source: String?,
        override val inStoreSource: String?,
        override val itemId: Int?,
        override val variantId: Int?,
        override val itemName: String?,
        override val itemListName: String?,
        override val itemPrice: Float?,
        override val onPromo: Boolean,
        override val totalPrice: Float?,
        override val quantity: Int?,
        override val index: Int?,
    ): AnalyticsEvent(
        viewName = "PLP_View",
        itemListName = itemListName,
        source = source,
        inStoreSource = inStoreSource,
        storeId = storeId,
        itemId = itemId,
        variantId = variantId,
        itemName = itemName,
        itemPrice = itemPrice,
        onPromo = onPromo,
        totalPrice = totalPrice,
        quantity = quantity,
        searchTerm = null,
        campaignId = null,
        index = index,
    )

    /**
     * Search add with a null viewName and item list name. It carries the caller's source and
     * in-store source along with the search term and index.
     */
    data class GlobalSearch(
        override val source: String?,
        override val inStoreSource: String?,
        override val storeId: Int,
        override val itemId: Int?,
        override val variantId: Int?,
        override val itemName: String?,
        override val itemPrice: Float?,
        override val onPromo: Boolean,
        override val totalPrice: Float?,
        override val quantity: Int?,
        override val searchTerm: String?,
        override val index: Int?,
    ): AnalyticsEvent(
        viewName = null,
        itemListName = null,
        source = source,
        inStoreSource = inStoreSource,
        storeId = storeId,
        itemId = itemId,
        variantId = variantId,
        itemName = itemName,
        itemPrice = itemPrice,
        onPromo = onPromo,
        totalPrice = totalPrice,
        quantity = quantity,
        searchTerm = searchTerm,
        campaignId = null,
        index = index
    )

    /**
     * In-store search results add: list name "instore_search" and source "retail_item_search" are
     * fixed and in-store source is null, so callers pass only item, price, search term and index.
     */
    data class StoreSearchPLP(
        override val storeId: Int,
        override val itemId: Int?,
        override val variantId: Int?,
        override val itemName: String?,
        override val itemPrice: Float?,
        override val onPromo: Boolean,
        override val totalPrice: Float?,
        override val quantity: Int?,
        override val searchTerm: String?,
        override val index: Int?,
    ): AnalyticsEvent(
        viewName = "PLP_View",
        itemListName = "instore_search",
        source = "retail_item_search",
        inStoreSource = null,
        storeId = storeId,
        itemId = itemId,
        variantId = variantId,
        itemName = itemName,
        itemPrice = itemPrice,
        onPromo = onPromo,
        totalPrice = totalPrice,
        quantity = quantity,
        searchTerm = searchTerm,
        campaignId = null,
        index = index
    )

    /**
     * Uses the same fixed list name and source as StoreSearchPLP but sets viewName to "PDP_View".
     * The two differ only by class and view name, so events built from identical arguments are
     * still not equal.
     */
    data class StoreSearchPDP(
        override val storeId: Int,
        override val itemId: Int?,
        override val variantId: Int?,
        override val itemName: String?,
        override val itemPrice: Float?,
        override val onPromo: Boolean,
        override val totalPrice: Float?,
        override val quantity: Int?,
        override val searchTerm: String?,
        override val index: Int?,
    ): AnalyticsEvent(
        viewName = "PDP_View",
        itemListName = "instore_search",
        source = "retail_item_search",
        inStoreSource = null,
        storeId = storeId,
        itemId = itemId,
        variantId = variantId,
        itemName = itemName,
        itemPrice = itemPrice,
        onPromo = onPromo,
        totalPrice = totalPrice,
        quantity = quantity,
        searchTerm = searchTerm,
        campaignId = null,
        index = index
    )
}
