/*
 * Provides a preview icon and a sample grouped-restaurant dialog built from nine generated offers.
 * The dialog lambda derives each offer's flags and distance text from its index and sorts the list
 * through a chain of comparators. It then shows the list in GroupedRestaurantsOrShopsDialog with
 * no-op callbacks. Each comparator wraps the previous one and applies its own key only when the
 * wrapped comparison ties.
 */
package app.search.grouped

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.search2.ItemSearchOffer
import com.galvevo.food.R
import ui.compose.util.iconTint
import java.util.Locale

object RestaurantDialogSingletons {

    val iconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.baseline_streetview_24),
            contentDescription = null,
            tint = iconTint()
        )
    }

    private val dialogContentLambda: @Composable () -> Unit = {
        val itemList = (0 until 9).toList().map { index ->
            val dist = 500F * (index + 1)
            // Distances run 500 to 4500 in steps of 500. For 1500, the first branch gives "1.5
            // km". For 500, "500.0" loses its zeros and dot to become "5", which yields "0.5 km".
            val fd =
                if (dist >= 1000) {
                    String.format(Locale.ENGLISH, "%.1f km", dist.div(1000))
                } else if (dist == 0f) {
                    null
                } else {
                    String.format(
                        Locale.ENGLISH,
                        "0.%s km",
                        dist.toString().replace("0", "").replace(".", "")
                    )
                }

            // Only the first offer is sold out. Offers at even positions are collect-only, and
            // sellers at positions 4 and 8 are offline.
            ItemSearchOffer(
                offerCollectOnly = (index + 1) % 2 == 0,
                sellerCollectOnly = (index + 1) % 3 == 0,
                soldOut = index + 1 == 1,
                sellerOffline = (index + 1) % 4 == 0,
                deliveryTime = "45${index + 1}",
                distance = dist,
                distanceString = fd,
                ratingString = "4.5",
                restaurantOrShopName = if ((index + 1) % 2 == 0) "Sample Eatery" else "Sample Grill"
            )
        }.sortedWith(
            QuaternaryRestaurantComparator(
                TertiaryRestaurantComparator(
                    SecondaryRestaurantComparator(
                        PrimaryRestaurantComparator()
                    )
                )
            )
        )


        GroupedRestaurantsOrShopsDialog(
            offers = itemList,
            dismissible = true,
            title = "Select a restaurant",
            onDismissRequest = {},
            onCancelClick = {},
            onItemClick = { _, _ -> }
        )
    }

    class PrimaryRestaurantComparator : Comparator<ItemSearchOffer> {
        override fun compare(a: ItemSearchOffer, b: ItemSearchOffer): Int {
            // Booleans compare false before true, so online sellers sort ahead of offline ones.
            return compareValues(a.sellerOffline, b.sellerOffline)
        }
    }

    class SecondaryRestaurantComparator(private val previous: Comparator<ItemSearchOffer>) :
        Comparator<ItemSearchOffer> {
        /**
         * A non-zero result from the wrapped comparator wins, and a tie falls through to soldOut,
         * placing available offers first.
         */
        override fun compare(a: ItemSearchOffer, b: ItemSearchOffer): Int =
            previous.compare(a, b).takeIf { it != 0 } ?: compareValues(a.soldOut, b.soldOut)
    }

    class TertiaryRestaurantComparator(private val previous: Comparator<ItemSearchOffer>) :
        Comparator<ItemSearchOffer> {
        override fun compare(a: ItemSearchOffer, b: ItemSearchOffer): Int =
            previous.compare(a, b).takeIf { it != 0 } ?: compareValues(
                a.offerCollectOnly,
                b.offerCollectOnly
            )
    }

    class QuaternaryRestaurantComparator(private val previous: Comparator<ItemSearchOffer>) :
        Comparator<ItemSearchOffer> {
        /**
         * This is the last tie-breaker, which orders offers with equal flags by ascending
         * distance, so 500 comes before 2500.
         */
        override fun compare(a: ItemSearchOffer, b: ItemSearchOffer): Int =
            previous.compare(a, b).takeIf { it != 0 } ?: compareValues(
                a.distance,
                b.distance
            )
    }
}
