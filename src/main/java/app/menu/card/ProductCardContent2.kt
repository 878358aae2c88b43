/*
 * Emits the children of one product card for an enclosing layout to arrange by layoutId. They are
 * a clickable 120 dp square card holding the featured content, the title, the price, at most one
 * status label and, for sold-out items, a translucent overlay. Every child also carries semantics
 * set through a helper object. The recompose state is written before any child is emitted.
 */
package app.menu.card

import com.galvevo.food.R

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.clickableCardView
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.getOnBackgroundHighImportanceColor

@Composable
fun ProductCardContent2(
    recompose: MutableState<Unit>,
    onClick: () -> Unit,
    title: String,
    price: AnnotatedString,
    isSoldOut: Boolean,
    isCollectOnly: Boolean,
    featuredLabel: String,
    isFeatured: Boolean,
    featuredIndex: Int,
) {
    // Requests a new measure pass of the enclosing constraint layout
    recompose.value = Unit

    // Size is fixed first and the clip comes after, so FeaturedItemContent draws inside a 120 by
    // 120 dp square with 16 dp rounded corners.
    clickableCardView(
        modifier = Modifier
            .layoutId("ivCard")
            .width(120.dp)
            .height(120.dp)
            .clip(RoundedCornerShape(16.dp)),
        onClick = onClick
    ) {
        // featuredIndex is passed through as the badge number. Whether the badge shows depends
        // only on isFeatured.
        FeaturedItemContent(
            label = featuredLabel,
            showBadge = isFeatured,
            badgeNumber = featuredIndex
        )
    }

    // Single line with soft wrap off, so a title wider than its slot is cut with an ellipsis
    // instead of wrapping.
    Text(
        modifier = Modifier
            .layoutId("tvTitle")
            .semantics(mergeDescendants = false) {
                TitleSemantics.applyContentDescription(this)
            },

        text = title,
        style = AppTextStyles.size14Bold,
        color = getOnBackgroundHighImportanceColor(),
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1
    )

    // No style or colour is set here, so the price's look comes from the AnnotatedString's own
    // spans and the default text style.
    Text(
        modifier = Modifier
            .layoutId("tvPrice")
            .semantics(mergeDescendants = false) {
                PriceSemantics.applyContentDescription(this)
            },
        text = price
    )

    // Sold out takes precedence over collect only. An item with both flags shows only the sold-out
    // label, and an item with neither flag shows no label.
    if (isSoldOut) {
        Text(
            modifier = Modifier
                .layoutId("tvSoldOut")
                .semantics(mergeDescendants = false) {
                    SoldOutSemantics.applyContentDescription(this)
                },

            text = stringResource(R.string.sold_out),
            style = AppTextStyles.size11NormalNumeric,
            color = getOnBackgroundHighImportanceColor()
        )
    } else if (isCollectOnly) {
        Text(
            modifier = Modifier
                .layoutId("tvCollectOnly")
                .semantics(mergeDescendants = false) {
                    CollectOnlySemantics.applyContentDescription(this)
                },

            text = stringResource(R.string.collect_only),
            style = AppTextStyles.size11NormalNumeric,
            color = getOnBackgroundHighImportanceColor()
        )
    }

    // The overlay uses the background colour at 46 percent alpha, with only the top corners
    // rounded at 16 dp. It has no content and no size modifier, so the layout's constraints alone
    // decide its size.
    if (isSoldOut) {
        Box(
            modifier = Modifier
                .background(
                    LocalAppColors.current.background.copy(alpha = 0.46f),
                    RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                )
                .layoutId("overlay")
                .semantics(mergeDescendants = false) {
                    OverlaySemantics.applyContentDescription(this)
                },

            contentAlignment = Alignment.TopStart
        ) {}
    }
}
