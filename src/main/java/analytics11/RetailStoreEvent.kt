/*
 * Models retail-store view events for analytics as a sealed hierarchy. Each nested data class
 * fixes a source string (or takes one from the caller) and passes the store id, a shop tab key
 * from DeepLinks for the browse tab, and any search or banner values to the base constructor. The
 * base keeps these values, exposes the id as text and stamps each instance with a random eventId.
 * Data-class equality and copy cover only a subclass's own constructor properties, so two events
 * with the same store id compare equal even though their eventIds differ.
 */
package analytics11

import analytics5.DeepLinks
import app.retail.tabs.LandingTab

/**
 * The banner fields and storeId here are private, so subclasses that need them public declare
 * their own properties with the same names alongside the values they pass up.
 */
sealed class RetailStoreEvent(
    val eventName: String = "view_retail_store",
    open val source: String?,
    private val storeId: Int,
    open val type: String?,
    open val searchTerm: String? = "",
    private val bannerName: String? = null,
    private val bannerCampaignName: String? = null,
    private val bannerUUID: String? = null,
    private val bannerCampaignUUID: String? = null
) {
    // Store id exposed by each concrete event
    abstract val storeID: Int

    /**
     * Identifies this event instance, so a caller can refer to the event it has just sent.
     */
    val eventId: String = java.util.UUID.randomUUID().toString()

    /**
     * The store id as text.
     */
    val id: String?
        get() = storeId.toString()

    companion object

    /**
     * The public banner properties and the private base ones hold the same values, because the
     * constructor passes each argument straight through.
     */
    data class DeluxeBannerLanding(
        override val storeID: Int,
        val bannerName: String? = null,
        val bannerCampaignName: String? = null,
        val bannerUUID: String? = null,
        val bannerCampaignUUID: String? = null
    ) : RetailStoreEvent(
        source = "deluxe_banner_landing",
        storeId = storeID,
        type = DeepLinks.shopTabKey(LandingTab.BROWSE.title),
        bannerName = bannerName,
        bannerCampaignName = bannerCampaignName,
        bannerUUID = bannerUUID,
        bannerCampaignUUID = bannerCampaignUUID
    )

    /**
     * searchTerm is narrowed from String? to a non-null String, so this event always carries a
     * term.
     */
    data class GlobalItemSearch(
        override val storeID: Int,
        override val searchTerm: String
    ) : RetailStoreEvent(
        source = "shop_item_search",
        storeId = storeID,
        type = DeepLinks.shopTabKey(LandingTab.BROWSE.title),
        searchTerm = searchTerm
    )

    data class GlobalStoreSearch(
        override val storeID: Int,
        override val searchTerm: String
    ) : RetailStoreEvent(
        source = "search",
        storeId = storeID,
        type = DeepLinks.shopTabKey(LandingTab.BROWSE.title),
        searchTerm = searchTerm
    )

    data class HotDeals(override val storeID: Int) : RetailStoreEvent(
        source = "hot_deals",
        storeId = storeID,
        type = DeepLinks.shopTabKey(LandingTab.BROWSE.title),
        searchTerm = ""
    )

    /**
     * The source comes from the caller, while searchTerm keeps the base default of an empty
     * string.
     */
    data class ItemMerchGrid(
        override val storeID: Int,
        override val source: String
    ) : RetailStoreEvent(
        source = source,
        storeId = storeID,
        type = DeepLinks.shopTabKey(LandingTab.BROWSE.title)
    )

    data class LargeBannerLanding(
        override val storeID: Int,
        val bannerName: String? = null,
        val bannerCampaignName: String? = null,
        val bannerUUID: String? = null,
        val bannerCampaignUUID: String? = null
    ) : RetailStoreEvent(
        source = "large_banner_landing",
        storeId = storeID,
        type = DeepLinks.shopTabKey(LandingTab.BROWSE.title),
        bannerName = bannerName,
        bannerCampaignName = bannerCampaignName,
        bannerUUID = bannerUUID,
        bannerCampaignUUID = bannerCampaignUUID
    )

    /**
     * No searchTerm is passed, so the base default of an empty string applies, the same value
     * HotDeals passes explicitly.
     */
    data class ShopsItemLandingSwimlane(override val storeID: Int) : RetailStoreEvent(
        source = "shops_item_merch_landing_swimlane",
        storeId = storeID,
        type = DeepLinks.shopTabKey(LandingTab.BROWSE.title)
    )

    data class ShopsLandingDepartment(
        override val storeID: Int,
        override val source: String
    ) : RetailStoreEvent(
        source = source,
        storeId = storeID,
        type = DeepLinks.shopTabKey(LandingTab.BROWSE.title),
        searchTerm = ""
    )

    data class ShopsLandingStandardList(override val storeID: Int) : RetailStoreEvent(
        source = "standard_list_shops",
        storeId = storeID,
        type = DeepLinks.shopTabKey(LandingTab.BROWSE.title),
        searchTerm = ""
    )
}
