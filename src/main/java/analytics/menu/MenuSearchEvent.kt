/*
 * A closed hierarchy of analytics events for menu search and menu viewing. Each data class fixes
 * its event name through the parent constructor and carries its own payload, mostly nullable, so a
 * `when` over the type can be exhaustive.
 */
package analytics.menu

/**
 * Value, label and category are private and default to null. None of the subclasses here passes
 * them, so they stay null.
 */
sealed class MenuSearchEvent(
    val eventName: String,
    private val eventValue: Int? = null,
    private val eventLabel: String? = null,
    private val eventCategory: String? = null
) {

    companion object {
    }

    data class LogMenuSearch(
        val restaurantId: Int?,
        val searchTerm: String?,
        val vertical: String?,
        val countOfResultsReturned: Int?
    ) : MenuSearchEvent("menu_search")

    data class LogTapMenuSearch(
        val restaurantId: Int?,
        val restaurantName: String?,
        val buttonType: String?,
        val source: String?
    ) : MenuSearchEvent("tap_menu_search")

    /**
     * Unlike the other fields, offer is non-null and must always be given.
     */
    data class LogTappedItemInMenuSearch(
        val searchTerm: String?,
        val restaurantId: Int?,
        val restaurantName: String?,
        val itemName: String?,
        val itemId: Int?,
        val itemIndex: Int?,
        val offer: Boolean
    ) : MenuSearchEvent("tapped_item_in_menu_search")

    data class LogViewMenu(
        val restaurantId: Int?,
        val searchTerm: String?,
        val restaurantGroupId: Int?,
        val vertical: String?,
        val source: String?,
        val bannerName: String?,
        val bannerCampaignName: String?,
        val bannerUUID: String?,
        val bannerCampaignUUID: String?,
        val delivery: Boolean?,
        val sponsored: Boolean?
    ) : MenuSearchEvent("view_restaurant_menu")
}
