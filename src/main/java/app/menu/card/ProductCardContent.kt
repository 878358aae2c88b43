/*
 * Emits the children of a menu product card into the caller's layout scope: a clickable image tile
 * with an optional promo pill, the title, the price, at most one availability note and a sold-out
 * overlay. Each child is tagged with a layoutId and does not position itself against its siblings,
 * so the parent layout must place each piece by id. All content comes from the constructor values,
 * and each call to invoke re-emits the same tree.
 */
package app.menu.card

import com.galvevo.food.R

import coil.request.ImageRequest
import app.grocery.compose.promoPill
import app.ui.clickableCardView
import coil.compose.AsyncImage
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.ComposeUtils

/**
 * Holds a fixed snapshot of the card's data; discountPercent only affects the output when it is
 * above zero and hasLabel is false.
 */
class ProductCardContent(
    private val onClick: () -> Unit,
    private val title: String,
    private val price: AnnotatedString,
    private val soldOut: Boolean,
    private val collectOnly: Boolean,
    private val imageUrl: String,
    private val hasLabel: Boolean,
    private val discountPercent: Int,
) : @Composable () -> Unit {

    /**
     * Emits separate siblings rather than one wrapping container, so the ids ivCard, tvTitle,
     * tvPrice, tvSoldOut, tvCollectOnly and overlay must be resolved by the enclosing layout.
     */
    @Composable
    override fun invoke() {
        // Image + overlay text
        clickableCardView(
            onClick = onClick,
            modifier = Modifier
                .layoutId("ivCard")
                .width(120.dp)
                .height(120.dp)
                .clip(RoundedCornerShape(16.dp))
        ) {
            // Clips to the same 16dp corners as the card, so the pill and the cropped image stay
            // inside the rounded tile.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .fillMaxSize()
            ) {
                // Shows the placeholder drawable while the URL loads. Hardware bitmaps are
                // disabled for this request, so the decoded image is kept as a software bitmap.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(imageUrl)
                        .crossfade(true)
                        .placeholder(R.drawable.img_menu_placeholder)
                        .allowHardware(false)
                        .build(),
                    contentDescription = "featured menu item image",
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(16.dp))
                        .semantics { contentDescription = "ivHighlightImage" },
                    contentScale = ContentScale.Crop
                )
                // The pill appears only if there is a label or a positive discount. For example,
                // no label and a discount of 0 or below shows nothing.
                if (hasLabel || discountPercent > 0) {
                    promoPill(
                        modifier = Modifier
                            .padding(start = 4.dp, bottom = 4.dp)
                            .align(Alignment.BottomStart),
                        text = buildAnnotatedString {
                            // A label takes priority over the discount. With hasLabel true and
                            // discountPercent 15, only the featured string is shown; with hasLabel
                            // false it reads "15% OFF".
                            if (hasLabel) {
                                // buildAnnotatedString is inline, so this composable call is
                                // allowed here; only the plain .text is passed on, so any styling
                                // is dropped.
                                append(stringResource(id = R.string.featured))
                            } else {
                                append("$discountPercent% OFF")
                            }
                        }.text,
                    )
                }
            }
        }

        // Product name
        Text(
            text = title,
            modifier = Modifier
                .layoutId("tvTitle")
                .semantics { contentDescription = "tvTitle" },
            color = ComposeUtils.textColor(),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTextStyles.size14Bold,
        )

        // Price
        Text(
            text = price,
            modifier = Modifier
                .layoutId("tvPrice")
                .semantics { contentDescription = "tvPrice" },
        )

        // One of [Sold out / Collect only]
        if (soldOut) {
            // The sold-out note wins when both flags are true, so collect-only is never shown for
            // a sold-out item.
            Text(
                text = stringResource(R.string.sold_out),
                modifier = Modifier
                    .layoutId("tvSoldOut")
                    .semantics { contentDescription = "tvSoldOut" },
                color = ComposeUtils.textColor(),
                style = AppTextStyles.size11NormalNumeric,
            )
        } else if (collectOnly) {
            Text(
                text = stringResource(R.string.collect_only),
                modifier = Modifier
                    .layoutId("tvCollectOnly")
                    .semantics { contentDescription = "tvCollectOnly" },
                color = ComposeUtils.textColor(),
                style = AppTextStyles.size11NormalNumeric,
            )
        }

        // Semi-transparent overlay when sold out
        if (soldOut) {
            // The box has no content and no size modifier, so its extent comes entirely from what
            // the parent gives the overlay id. It tints with the theme background at 46% alpha and
            // rounds only the top corners.
            Box(
                modifier = Modifier
                    .background(
                        color = LocalAppColors.current.background.copy(alpha = 0.46f),
                        shape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp)
                    )
                    .layoutId("overlay")
                    .semantics { contentDescription = "overlay" },
            ) {}
        }
    }
}
