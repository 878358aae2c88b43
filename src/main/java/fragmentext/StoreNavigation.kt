package fragmentext

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigatorExtras
import app.navigation.LandingNavigator
import com.galvevo.food.R
import com.galvevo.food.core.repositories.ShopsLandingListRepository

/**
 * Opens a shop's retail store screen with the arguments RetailLandingListFragment reads: the
 * store, where it was opened from, and for a product link the item, whether it was found by
 * search, the search term and its index. A shared element is used when the view has a transition
 * name.
 */
fun Fragment.openRetailStore(
    sharedElementView: View?,
    storeId: Int,
    source: String?,
    itemId: String?,
    useSearch: Boolean,
    searchTerm: String?,
    itemIndex: Int?,
    bannerUuid: String? = null,
) {
    LandingNavigator.navigateToDestination(
        R.id.retailFragment,
        storeBundle(storeId, source, itemId, useSearch, searchTerm, itemIndex, bannerUuid),
        null,
        sharedElementExtras(sharedElementView),
    )
}

/**
 * Opens a store named by a link: a shop that shows retail opens its retail store, any other store
 * its details screen. args (for example a friendly message) are passed on to the destination.
 */
fun Fragment.openStore(
    sharedElementView: View?,
    storeId: Int,
    source: String?,
    itemId: String?,
    useSearch: Boolean,
    searchTerm: String?,
    itemIndex: Int?,
    args: Bundle? = null,
) {
    val bundle = storeBundle(storeId, source, itemId, useSearch, searchTerm, itemIndex, null)
    args?.let { bundle.putAll(it) }
    val shop = ShopsLandingListRepository.instance.getShop(storeId)
    val destinationId = if (shop != null && shop.showRetailInsteadOfMenu) {
        R.id.retailFragment
    } else {
        R.id.nav_restaurantDetails
    }
    LandingNavigator.navigateToDestination(destinationId, bundle, null, sharedElementExtras(sharedElementView))
}

private fun storeBundle(
    storeId: Int,
    source: String?,
    itemId: String?,
    useSearch: Boolean,
    searchTerm: String?,
    itemIndex: Int?,
    bannerUuid: String?,
): Bundle = bundleOf(
    "restaurant_id" to storeId,
    "source" to source,
    "item_id" to itemId,
    "use_search" to useSearch,
    "search_term" to searchTerm,
    "banner_uuid" to bannerUuid,
).apply {
    // The index is left out when there is none, so the destination reads its own default.
    itemIndex?.let { putInt("item_index", it) }
}

private fun sharedElementExtras(sharedElementView: View?) =
    sharedElementView?.transitionName?.let { FragmentNavigatorExtras(sharedElementView to it) }
