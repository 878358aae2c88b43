package helpers

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.model2.SearchCategory
import app.ui2.navigateWithTransition

/**
 * Opens the store page of a search result that supports retail, with the store's own search. The
 * store is opened as from "search"; [keyVerticalInput], [fromNotification] and [fromSearch] travel
 * in the arguments next to the usual store keys.
 */
fun Fragment.navigateToRestaurantAndShopSearch(
    view: View?,
    restaurantOrShopID: Int,
    keyVerticalInput: String?,
    fromNotification: String?,
    fromSearch: Boolean,
    index: Int?,
    searchText: String?,
    vertical: SearchCategory,
) {
    navigateWithTransition(
        view,
        restaurantOrShopID,
        "search",
        null,
        false,
        index,
        searchText,
        vertical,
        extraOptions = bundleOf(
            "key_vertical_input" to keyVerticalInput,
            "from_notification" to fromNotification,
            "from_search" to fromSearch,
        )
    )
}
