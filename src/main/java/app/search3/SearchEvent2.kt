/*
 * Models search analytics events as a sealed hierarchy whose subclasses each pass a fixed event
 * name to the base. The base constructor holds a common set of fields with defaults, and each
 * subclass overrides only the ones it fills, adding its own extra data. Code holding a plain
 * SearchEvent2 can read every common field without casting, because fields a subclass does not
 * override keep the base defaults.
 */
package app.search3

/**
 * Only eventName is required. A subclass that overrides nothing but vertical, such as
 * TapSearchPill, still reports index 0, mlGenerated false and null for searchTerm, section, title,
 * view type and selection when read through this type.
 */
sealed class SearchEvent2(
    val eventName: String,
    open val index: Int = 0,
    open val vertical: String? = null,
    open val searchTerm: String? = null,
    open val searchResultSection: String? = null,
    open val mlGenerated: Boolean? = false,
    open val searchResultSectionTitle: String? = null,
    open val searchResultViewType: String? = null,
    open val selection: String? = null
) {
    /**
     * Only this subclass and TapSearchField's siblings add non-shared counts; restaurantCount and
     * suggestionsResultCount are reachable only after a type check on Search. searchTerm is
     * non-null here.
     */
    data class Search(
        override val searchTerm: String,
        override val vertical: String?,
        val source: String?,
        val restaurantCount: Int,
        val suggestionsResultCount: Int,
    ) : SearchEvent2("search")

    data class TapSearchField(
        override val vertical: String?,
        override val mlGenerated: Boolean?,
        override val searchResultSection: String?,
        override val searchResultSectionTitle: String?,
        override val searchResultViewType: String?,
        val totalRestaurantCount: Int,
    ) : SearchEvent2("tap_search_field_restaurant_list")

    data class TapSearchPill(override val vertical: String?) : SearchEvent2("tap_search_pill")

    /**
     * This and the next three subclasses share one event name, so eventName alone cannot tell them
     * apart; match on the subclass type instead.
     */
    data class TapSearchSuggestionItem(
        override val index: Int,
        override val vertical: String?,
        override val mlGenerated: Boolean?,
        override val searchResultSection: String?,
        override val searchResultViewType: String?,
        override val searchResultSectionTitle: String?,
        override val searchTerm: String?,
        override val selection: String?,
        val totalRestaurantCount: Int
    ) : SearchEvent2("tap_search_item_restaurant_list")

    data class TapTagItem(
        override val index: Int,
        override val vertical: String?,
        override val mlGenerated: Boolean?,
        override val searchResultSection: String?,
        override val searchResultSectionTitle: String?,
        override val searchResultViewType: String?,
        val tagName: String?,
        val tagCount: Int,
        val totalRestaurantCount: Int
    ) : SearchEvent2("tap_search_item_restaurant_list")

    data class TapRestaurantOrShopItem(
        override val index: Int,
        override val vertical: String?,
        override val mlGenerated: Boolean?,
        override val searchResultSection: String?,
        override val searchResultSectionTitle: String?,
        override val searchResultViewType: String?,
        override val searchTerm: String?,
        override val selection: String?,
        val restaurantName: String?,
        val restaurantId: Int,
        val totalRestaurantCount: Int
    ) : SearchEvent2("tap_search_item_restaurant_list")

    /**
     * totalRestaurantCount is nullable only in this subclass.
     */
    data class TapRecommendedGroupItem(
        override val index: Int,
        override val vertical: String?,
        override val mlGenerated: Boolean?,
        override val searchResultSection: String?,
        override val searchResultSectionTitle: String?,
        override val searchResultViewType: String?,
        val groupId: Int,
        val itemCount: Int,
        val totalRestaurantCount: Int?
    ) : SearchEvent2("tap_search_item_restaurant_list")

    /**
     * Overrides only searchTerm, so index reads as 0 through the base type.
     */
    data class SearchError(
        override val searchTerm: String?,
        val errorCode: String?,
        val errorMessage: String?
    ) : SearchEvent2("error_search_restaurant_list")

    /**
     * page and itemCount are reachable only after a type check on TapSeeMore.
     */
    data class TapSeeMore(
        override val vertical: String?,
        override val searchTerm: String?,
        val page: Int,
        val itemCount: Int
    ) : SearchEvent2("see_more")

    companion object
}
