/*
 * Models the view-item-modal retail analytics event as a sealed hierarchy with two variants,
 * Default and StoreSearch. Each variant passes its values into the base constructor and also
 * exposes them through the abstract properties, so consumers read storeID, itemId and the rest the
 * same way from either variant. Default takes source, inStoreSource and banner fields from its
 * caller and leaves offerId, index and itemHasImage null. StoreSearch sets fixed source strings
 * and leaves the banner fields at their null defaults.
 */
package analytics11

/**
 * Default overrides every open property here with its own constructor values. StoreSearch
 * overrides only offerId, index and itemHasImage, so its source and inStoreSource come from the
 * constants it passes up.
 */
sealed class ViewItemModalRetailEvent(
    val eventName: String = "view_item_modal_retail",
    // responsibility is on the consumers of the events to set this value
    open val source: String?,
    private val baseStoreId: Int,
    private val baseItemId: String?,
    private val baseVariantId: String?,
    private val baseItemName: String?,
    open val inStoreSource: String?,
    private val baseItemPrice: Double?,
    private val baseOnPromo: Boolean,
    private val baseSearchTerm: String?,
    open val offerId: String?,
    open val index: Int?,
    open val itemHasImage: Boolean?,
    open val bannerName: String? = null,
    open val bannerCampaignName: String? = null,
    open val bannerUUID: String? = null,
    open val bannerCampaignUUID: String? = null

) {
    abstract val storeID: Int
    abstract val itemId: String?
    abstract val variantId: String?
    abstract val itemName: String?
    abstract val itemPrice: Double?
    abstract val onPromo: Boolean
    abstract val searchTerm: String?

    data class Default(
        override val storeID: Int,
        override val source: String?,
        override val itemId: String?,
        override val variantId: String?,
        override val itemName: String?,
        override val inStoreSource: String?,
        override val itemPrice: Double?,
        override val onPromo: Boolean,
        override val searchTerm: String?,
        override val bannerName: String?,
        override val bannerCampaignName: String?,
        override val bannerUUID: String?,
        override val bannerCampaignUUID: String?

    ) : ViewItemModalRetailEvent(
        source = source,
        baseStoreId = storeID,
        baseItemId = itemId,
        baseVariantId = variantId,
        baseItemName = itemName,
        inStoreSource = inStoreSource,
        baseItemPrice = itemPrice,
        baseOnPromo = onPromo,
        baseSearchTerm = searchTerm,
        offerId = null,
        index = null,
        itemHasImage = null,
        bannerName = bannerName,
        bannerCampaignName = bannerCampaignName,
        bannerUUID = bannerUUID,
        bannerCampaignUUID = bannerCampaignUUID
    )

    /**
     * itemHasImage is narrowed to a non-null Boolean here, so this variant always reports it.
     * Example: StoreSearch(storeID = 7, itemHasImage = true, ...) reports source
     * retail_item_search, inStoreSource in_store_search, and null for every banner field.
     */
    data class StoreSearch(
        override val storeID: Int,
        override val itemId: String?,
        override val variantId: String?,
        override val itemName: String?,
        override val itemPrice: Double?,
        override val onPromo: Boolean,
        override val searchTerm: String?,
        override val offerId: String?,
        override val index: Int?,
        override val itemHasImage: Boolean,
    ) : ViewItemModalRetailEvent(
        source = "retail_item_search",
        baseStoreId = storeID,
        baseItemId = itemId,
        baseVariantId = variantId,
        baseItemName = itemName,
        inStoreSource = "in_store_search",
        baseItemPrice = itemPrice,
        baseOnPromo = onPromo,
        baseSearchTerm = searchTerm,
        offerId = offerId,
        index = index,
        itemHasImage = itemHasImage
    )

    companion object
}
