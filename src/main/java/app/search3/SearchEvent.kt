/*
 * Defines the search analytics events as a closed set of data classes, each carrying its own
 * parameters and passing a fixed event name to the sealed parent. Because the class is sealed, a
 * `when` over SearchEvent can cover every subtype listed here without an else branch.
 */
package app.search3

/**
 * Every subclass here passes only eventName, so screenCategory, screenName, eventLabel and
 * eventValue keep their defaults of empty string, empty string, null and zero.
 */
sealed class SearchEvent (
    val eventName: String,
    private val screenCategory: String = "",

    private val screenName: String = "",
    private val eventLabel: String? = null,
    private val eventValue: Int = 0,
) {

    companion object

    /**
     * Uses the same event name, item_search_group_modal, as SelectShopFromModal, so only the class
     * type and its fields tell a restaurant pick from a shop pick.
     */
    data class SelectRestaurantFromModal(
        val vertical: String,
        val searchTerm: String,
        val restaurantName: String,
        val restaurantId: Int,
        val index: Int,
        val totalRestaurantCount: Int
    ) : SearchEvent("item_search_group_modal")

    /**
     * searchTerm is nullable here, unlike in the modal and dish events.
     */
    data class RestaurantPagination(
        val vertical: String,
        val searchTerm: String?,
        val itemCount: Int,
        val page: Int
    ) : SearchEvent("restaurant_item_search_pagination")

    data class SelectShopFromModal(
        val vertical: String,
        val searchTerm: String,
        val shopName: String,
        val shopId: Int,
        val index: Int,
        val totalShopCount: Int
    ) : SearchEvent("item_search_group_modal")

    data class ShopPagination(
        val vertical: String,
        val searchTerm: String?,
        val itemCount: Int,
        val page: Int
    ) : SearchEvent("shop_item_search_pagination")

    data class ViewDishSearchResults(
        val source: String,
        val vertical: String,
        val searchTerm: String,
        val itemCount: Int
    ) : SearchEvent("view_dish_search_results")

    data class ViewItemSearchResults(
        val source: String,
        val vertical: String,
        val searchTerm: String?,
        val itemCount: Int
    ) : SearchEvent("view_item_search_results")



}
