/*
 * Shows a list of item search offers in a full-width modal dialog, with a title and a cancel
 * button pinned above the scrolling rows. Each offer becomes one GroupedRestaurantsOrShopsView
 * row, and a rating that begins with "0.0" is dropped to null first. Clicks report the row's
 * position and its offer to the caller. Closing is split between onDismissRequest, for back press
 * and outside taps, and onCancelClick, for the header button.
 */
package app.search.grouped

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.layoutId
import app.R
import app.search2.ItemSearchOffer
import theme2.LocalAppColors
import theme2.AppTextStyles.size17BoldNumeric
import ui.compose.util.ComposeUtils
import app.search.compose.GroupedRestaurantsOrShopsView

/**
 * When dismissible is false, back press and outside taps no longer reach onDismissRequest, so the
 * cancel button is the only close path the dialog itself offers. An empty offers list still
 * renders the header.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupedRestaurantsOrShopsDialog(
    modifier: Modifier = Modifier,
    title: String,
    offers: List<ItemSearchOffer> = listOf(),
    dismissible: Boolean = true,
    onCancelClick: () -> Unit,
    onDismissRequest: () -> Unit,
    onItemClick: (Int, ItemSearchOffer) -> Unit
) {
    // usePlatformDefaultWidth is turned off so fillMaxWidth can span the window instead of the
    // platform's default dialog width.
    BasicAlertDialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = dismissible,
            dismissOnClickOutside = dismissible,
            usePlatformDefaultWidth = false
        ),
        modifier = modifier.fillMaxWidth(),
    ) {
        // The 16 dp outer padding keeps the rounded card off the screen edges once the dialog is
        // full width.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp),
            color = LocalAppColors.current.surface
        ) {
            LazyColumn(
                modifier = Modifier
                    .padding(16.dp)
                    .layoutId(layoutId = "lazyVList"),
            ) {
                // The header stays pinned while rows scroll, so its Row paints the surface color
                // behind itself to cover rows passing underneath.
                stickyHeader {
                    Row(
                        modifier = Modifier
                            .background(LocalAppColors.current.surface)
                            .padding(bottom = 16.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) gives the title all the width left after the button, so a
                        // long title is cut to one ellipsized line instead of pushing the button
                        // away. The centering applies within that share.
                        Text(
                            text = title,
                            modifier = Modifier
                                .weight(1f)
                                .semantics { contentDescription = "tvDialogTitle" }
                                .layoutId(layoutId = "tvTitle"),
                            color = ComposeUtils.textColor(),
                            textAlign = TextAlign.Center,
                            style = size17BoldNumeric,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // This calls onCancelClick whatever the value of dismissible.
                        IconButton(
                            modifier = Modifier.layoutId(layoutId = "cancelButton"),
                            onClick = onCancelClick,
                            colors = IconButtonDefaults.iconButtonColors(
                                containerColor = LocalAppColors.current.onSurface
                            ),
                            content = {
                                Icon(
                                    modifier = Modifier.size(24.dp),
                                    painter = painterResource(id = R.drawable.ico_btn_cancel),
                                    contentDescription = "ico_btn_cancel"
                                )
                            }
                        )
                    }
                }
                // index is the offer's 0-based position in offers and is not shifted by the sticky
                // header. It is passed back together with the offer on click.
                itemsIndexed(offers) { index, offer ->
                    // A rating starting with "0.0" is not shown
                    val rating = offer.ratingString?.let { ratingString ->
                        if (ratingString.startsWith("0.0")) {
                            // For example, "0.0" and "0.05" both become null, "4.5" is kept, and a
                            // null ratingString stays null because let is skipped.
                            null
                        } else {
                            ratingString
                        }
                    }
                    // Offer fields go to the view's parameters as written: subtitle takes the
                    // filtered rating, address the number of ratings, hours the distance string,
                    // hasRating the halaal flag, isSelected the collect-only flag and isClosed the
                    // seller-offline flag.
                    GroupedRestaurantsOrShopsView(
                        modifier = Modifier
                            .semantics(mergeDescendants = false) {
                                // The index suffix gives each row a distinct description, such as
                                // "viewGroupedRestaurantsOrShops-2" for the third offer.
                                // mergeDescendants is false, so the children's semantics stay
                                // separate.
                                contentDescription = "viewGroupedRestaurantsOrShops-$index"
                            }
                            .padding(bottom = 8.dp),
                        title = offer.restaurantOrShopName,
                        isSoldOut = offer.soldOut,
                        isClosed = offer.sellerOffline,
                        isSelected = offer.sellerCollectOnly,
                        subtitle = rating,
                        address = offer.numberOfRating,
                        hours = offer.distanceString,
                        hasRating = offer.halaal,
                        onClick = {
                            onItemClick(index, offer)
                        }
                    )
                }
            }
        }
    }
}
