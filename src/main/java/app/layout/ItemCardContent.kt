/*
 * Renders the content of one item card: a square product image, a rounded overlay with a
 * cart-quantity label, a quantity picker, and a column of prices, promo text, name and tooltip.
 * Each top-level child carries a layoutId, so the parent layout that calls this can find and place
 * it by id. Unavailability is read from a State and greys out text, dims the overlay and disables
 * the picker. The picker keeps its count in the caller's savedQuantity state, changes it by
 * quantityStep, and reports each new value through onQuantityChange.
 */
package app.layout

import com.galvevo.food.R

import coil.request.ImageRequest
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import components.CornerLabel
import components.FullWidthLabel
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * The State parameters are read through .value inside the body, so this recomposes when they
 * change; the plain Boolean, Float and String arguments only update when the caller passes new
 * values.
 */
@Composable
fun ItemCardContent(
    imageUrl: String,
    itemName: String?,
    isUnavailable: State<Boolean>,
    showCartBadge: Boolean,
    cartQuantityText: String?,
    quantity: Int,
    onQuantityChange: (Int) -> Unit,
    quantityStep: Int,
    betweenStep: Int,
    savedQuantity: MutableIntState,
    buyNowClicked: MutableState<Boolean>,
    currentPrice: Float,
    promoTag: String?,
    showPromoTooltip: Boolean,
    previousPrice: Float,
    isPromoPrice: Boolean,
    hasPrevious: State<Boolean>,
    showDiscounted: State<Boolean>
) {
    val context = LocalContext.current
    // A new request is built on every recomposition; allowHardware(false) asks Coil for software
    // bitmaps, and the placeholder drawable is shown until imageUrl loads, with a crossfade once
    // it arrives.
    val imageRequest = ImageRequest.Builder(context)
        .data(imageUrl)
        .crossfade(true)
        .allowHardware(false)
        .placeholder(R.drawable.placeholder)
        .build()
    // Modifier order matters: the background and border are drawn with the 20dp rounded shape
    // before clip, so the clip then crops the loaded image to that same shape; aspectRatio(1f)
    // with equal 109dp sides keeps the image square.
    val imageModifier = Modifier
        .aspectRatio(1f)
        .height(109.dp)
        .width(109.dp)
        .layoutId("iv_image")
        .background(LocalAppColors.current.imageBackground, RoundedCornerShape(20.dp))
        .border(1.dp, LocalAppColors.current.extendedDividerColor, RoundedCornerShape(20.dp))
        .clip(RoundedCornerShape(20.dp))
    AsyncImage(
        model = imageRequest,
        contentDescription = itemName,
        contentScale = ContentScale.FillHeight,
        modifier = imageModifier
    )
    // When the item is unavailable, the overlay is filled with the theme scrim at half alpha;
    // otherwise it is transparent, so only its label shows.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(
                if (isUnavailable.value) {
                    LocalAppColors.current.scrim.copy(alpha = 0.5f)
                } else {
                    Color.Transparent
                }
            )
            .layoutId("overlay")
    ) {
        // The full-width bottom label is used only when the badge is requested and the item is
        // available. In every other case a non-null cartQuantityText falls back to the
        // bottom-start corner label. For example, showCartBadge true while unavailable, with text
        // "3", gives the corner label; null text in that case shows no label.
        if (showCartBadge && !isUnavailable.value) {
            FullWidthLabel(
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(start = 12.dp, end = 12.dp, bottom = 8.dp),
                cartQuantityText ?: "",
                AppTextStyles.badge,
                LocalAppColors.current.badgeBackground,
                LocalAppColors.current.badgeContent(),
                2.dp
            )
        } else if (cartQuantityText != null) {
            CornerLabel(
                Modifier
                    .padding(start = 8.dp, bottom = 8.dp)
                    .align(Alignment.BottomStart),
                cartQuantityText,
                AppTextStyles.badge,
                LocalAppColors.current.badgeBackground,
                LocalAppColors.current.badgeContent(),
                2.dp
            )
        }
    }
    Box(modifier = Modifier.layoutId("qtyPicker")) {
        // The lambda writes the new count into the shared savedQuantity first and then passes that
        // updated value on. For example, 2 with step 2 becomes 4 and onQuantityChange(4) is
        // called. Neither lambda puts a bound on the result. remember keeps the same lambda
        // instances until one of its keys changes.
        val incrementQuantity: () -> Unit = remember(onQuantityChange, quantityStep, betweenStep) {
            {
                savedQuantity.intValue += quantityStep
                onQuantityChange(savedQuantity.intValue)
            }
        }
        // This mirrors the increment: from 4 with step 2 it stores 2, then calls
        // onQuantityChange(2).
        val decrementQuantity: () -> Unit = remember(onQuantityChange, quantityStep, betweenStep) {
            {
                savedQuantity.intValue -= quantityStep
                onQuantityChange(savedQuantity.intValue)
            }
        }
        // The counter is enabled only while the item is available, and it gets a snapshot of the
        // current saved count and the buyNowClicked flag.
        SmallIncrementCounter(
            savedQuantity = savedQuantity.intValue,
            quantityStep = quantity,
            buyNowClicked = buyNowClicked.value,
            isEnabled = !isUnavailable.value,
            incrementQuantity = incrementQuantity,
            decrementQuantity = decrementQuantity
        )
    }
    Column(
        modifier = Modifier
            .layoutId("info_container")
            .fillMaxWidth()
    ) {
        // Prices of 100 and above are stacked; smaller ones share a row
        if (currentPrice >= 100f) {
            Column {
                // The previous price takes the highlight colour whenever a discount is shown.
                // Otherwise it turns to disabled text if the item is unavailable, and to primary
                // text if it is available.
                if (hasPrevious.value) {
                    Text(
                        text = stringResource(R.string.string_1dd, previousPrice),
                        color = if (showDiscounted.value) {
                            LocalAppColors.current.highlight
                        } else if (isUnavailable.value) {
                            LocalAppColors.current.disabledText()
                        } else {
                            LocalAppColors.current.primaryTextColor
                        },
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.price.copy(fontFeatureSettings = "tnum")
                    )
                }
                // The current price appears only while showDiscounted holds, struck through with a
                // line. It is disabled-coloured when isPromoPrice is set and secondary-coloured
                // otherwise, and it clips rather than ellipsizes.
                if (showDiscounted.value) {
                    Text(
                        text = stringResource(R.string.string_1dd, currentPrice),
                        color = if (isPromoPrice) {
                            LocalAppColors.current.disabledText()
                        } else {
                            LocalAppColors.current.secondaryText
                        },
                        overflow = TextOverflow.Clip,
                        maxLines = 1,
                        style = AppTextStyles.price.copy(
                            fontFeatureSettings = "tnum",
                            textDecoration = TextDecoration.LineThrough
                        )
                    )
                }
            }
        } else {
            // For example, currentPrice 99.5 lays both prices out side by side here, while exactly
            // 100 takes the stacked branch above.
            Row {
                if (hasPrevious.value) {
                    Text(
                        text = stringResource(R.string.string_1dd, previousPrice),
                        color = if (showDiscounted.value) {
                            LocalAppColors.current.highlight
                        } else if (isUnavailable.value) {
                            LocalAppColors.current.disabledText()
                        } else {
                            LocalAppColors.current.primaryTextColor
                        },
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.price.copy(fontFeatureSettings = "tnum")
                    )
                }
                // In the row layout the struck-through price gets a 4dp start gap only when a
                // previous price sits before it, so it stays flush left when it is alone.
                if (showDiscounted.value) {
                    Text(
                        text = stringResource(R.string.string_1dd, currentPrice),
                        modifier = Modifier.padding(start = if (hasPrevious.value) 4.dp else 0.dp),
                        color = if (isPromoPrice) {
                            LocalAppColors.current.disabledText()
                        } else {
                            LocalAppColors.current.secondaryText
                        },
                        overflow = TextOverflow.Clip,
                        maxLines = 1,
                        style = AppTextStyles.price.copy(
                            fontFeatureSettings = "tnum",
                            textDecoration = TextDecoration.LineThrough
                        )
                    )
                }
            }
        }
        // isNullOrBlank hides whitespace-only tags as well as null or empty ones; a tag that is
        // shown is greyed out when the item is unavailable and highlighted otherwise.
        if (!promoTag.isNullOrBlank()) {
            Text(
                text = promoTag ?: "",
                color = if (isUnavailable.value) {
                    LocalAppColors.current.disabledText()
                } else {
                    LocalAppColors.current.highlight
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTextStyles.caption
            )
        }
        // The name has its own layoutId inside the column and may take up to three lines before it
        // is ellipsized, unlike the single-line texts around it.
        if (!itemName.isNullOrBlank()) {
            Text(
                text = itemName ?: "",
                modifier = Modifier.layoutId("tv_item_name"),
                color = if (isUnavailable.value) {
                    LocalAppColors.current.disabledText()
                } else {
                    LocalAppColors.current.primaryTextColor
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = AppTextStyles.body
            )
        }
        // The tooltip text comes from a fixed string resource, so showPromoTooltip only decides
        // whether that text is visible and never what it says.
        if (showPromoTooltip) {
            Text(
                text = stringResource(R.string.string_2ff),
                color = if (isUnavailable.value) {
                    LocalAppColors.current.disabledText()
                } else {
                    LocalAppColors.current.secondaryText
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTextStyles.body
            )
        }
    }
}
