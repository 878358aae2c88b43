package app.model2

import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import app.search.state.SearchFilter
import com.galvevo.food.R

enum class SearchCategory(
    val key: String,
    val tags: List<String>,
) {

    // region Vars
    RESTAURANT("restaurant", listOf("restaurant")),
    /**
     * Its key is "store", while its tags also carry "retail", which RETAIL uses as its key.
     */
    SHOPS("store", listOf("store", "retail")),
    RETAIL("retail", listOf("retail")),
    GROCERY("grocery", listOf("grocery")),
    UNKNOWN(key = "unknown", tags = emptyList());
    // endregion Vars

    // region Helpers

    // region Boolean Accessors
    fun isRestaurant(): Boolean {
        return this == RESTAURANT
    }

    fun isFoodVenue(): Boolean {
        return isRestaurant() || isShops()
    }

    fun isRetail(): Boolean {
        return this == RETAIL
    }

    fun isShops(): Boolean {
        return this == SHOPS
    }

    fun isUnknown(): Boolean {
        return this == UNKNOWN
    }
    // endregion Boolean Accessors

    fun getTheme(): SearchFilter {
        // GROCERY, RETAIL and UNKNOWN fall back to the restaurant filter; a new constant would
        // silently do the same.
        return when (this) {
            RESTAURANT -> SearchFilter.RestaurantFilter
            SHOPS -> SearchFilter.ShopFilter
            else -> SearchFilter.RestaurantFilter
        }
    }

    // region Style, Title and Hint
    /**
     * Returns the style resource identifier associated with the current category.
     *
     * @return The style resource identifier.
     */
    @StyleRes
    fun getStyleRes(): Int {
        // Only RESTAURANT, SHOPS and GROCERY have their own style; the rest use BlueTheme.
        return when (this) {
            RESTAURANT -> R.style.BlueTheme
            SHOPS -> R.style.GreenTheme
            GROCERY -> R.style.YellowTheme
            else -> R.style.BlueTheme
        }
    }

    /**
     * Returns the string resource identifier for the title associated with the current category.
     *
     * @return The string resource identifier for the title.
     */
    @StringRes
    fun getTitleRes(): Int {
        return when (this) {
            RESTAURANT -> R.string.find_a_venue
            SHOPS -> R.string.find_a_shop
            else -> R.string.find_a_venue
        }
    }

    /**
     * Returns the string resource identifier for the hint associated with the current category.
     *
     * @return The string resource identifier for the hint.
     */
    @StringRes
    fun getHintRes(): Int {
        return when (this) {
            SHOPS -> R.string.brand_type_or_search_for_its_category
            else -> R.string.meal_type_or_search_for_a_restaurant
        }
    }
    // endregion Style, Title and Hint

    // region Actions
    /**
     * Returns the user action identifier for a landing search in this category.
     */
    fun getLandingSearchAction(): String {
        // This and the following action whens list every constant without else, so a new constant
        // fails to compile until mapped in each; UNKNOWN maps to an empty string.
        return when (this) {
            RESTAURANT -> "restaurant_landing_search"
            SHOPS -> "shops_landing_search"
            GROCERY -> "grocery_landing_search"
            // RETAIL shares the shop identifiers used by SHOPS.
            RETAIL -> "shops_landing_search"
            UNKNOWN -> ""
        }
    }

    /**
     * Returns the result screen identifier for this category.
     */
    fun getResultScreen(): String {
        return when (this) {
            RESTAURANT -> "restaurant_result"
            SHOPS -> "shop_result"
            GROCERY -> "grocery"
            RETAIL -> "shop_result"
            UNKNOWN -> ""
        }
    }

    fun getResultKey(): String {
        return when (this) {
            RESTAURANT -> "dishes_result"
            RETAIL -> "item_result"
            SHOPS -> "item_result"
            GROCERY -> "grocery"
            UNKNOWN -> ""
        }
    }

    fun getItemSearchAction(): String {
        return when (this) {
            RESTAURANT -> "restaurant_item_search"
            SHOPS, RETAIL -> "shop_item_search"
            GROCERY -> "grocery_item_search"
            UNKNOWN -> ""
        }
    }
    // endregion Actions

    /**
     * The "N more" label under a shortened result list, with the remaining count as its argument.
     * Shops read "more shops"; every other vertical reads "more restaurants".
     */
    @get:StringRes
    val moreTextResId: Int
        get() = when (this) {
            SHOPS -> R.string.search_more_shops
            else -> R.string.search_more_restaurants
        }

    /**
     * Whether an item offered by several sellers is shown first as a list of those sellers to
     * pick from. Only the food-venue verticals (restaurants and shops) group offers this way.
     */
    fun groupsOffers(): Boolean {
        return isFoodVenue()
    }

    // endregion Helpers

    // region Companion
    companion object {
        fun fromKey(key: String?): SearchCategory {
            // Matches on key only, never tags, so null or an unmatched key gives UNKNOWN, and
            // "retail" resolves to RETAIL rather than SHOPS.
            return key?.let { SearchCategory.entries.firstOrNull { it.key == key } }
                ?: UNKNOWN
        }
    }
    // endregion Companion
}
