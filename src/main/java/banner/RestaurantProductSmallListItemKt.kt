/*
 * Draws a compact product card 120dp wide for restaurant product lists. The card shows a square
 * image with pills laid over it, then the prices, the product name, the restaurant name and an
 * optional extra line of text. The public composable hosts all of this inside a ComposeView
 * through AndroidView, so the click callback receives that View and the same View gets the
 * transitionName. The private Overlay is stacked on the image in a Box. The price layout depends
 * on originalPrice: from 100 upward the two prices stack vertically, and below that they share a
 * row.
 */
package banner

import com.galvevo.food.R

import coil.request.ImageRequest
import app.ui.Pill
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import theme2.AppColorPalette
import theme2.AppTheme
import theme2.AppTextStyles
import theme2.BackgroundColor
import theme2.LocalAppColors
import ui.compose.util.ComposeUtils

/**
 * Fills a square of side `height` with 8dp inner padding. The default of 112dp matches the image
 * size in the card, so the pills sit inside the image bounds. An optional label pill goes at the
 * top and a count pill at the bottom.
 */
@Composable
private fun Overlay(
    height: Dp = 112.dp,
    label: String?,
    count: Int,
) {
    Column(
        modifier = Modifier
            .size(height)
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null or empty label skips this pill entirely. The count pill below is shown in every
        // case, including a count of zero.
        if (label?.isNotEmpty() == true) {
            Pill(
                text = label,
                textStyle = AppTextStyles.size11Bold,
                textColor = AppColorPalette.onAccent,
                backgroundColor = AppColorPalette.accent,
            )
        }
        // The weighted spacer takes all vertical space left in the Column, which pushes the count
        // pill to the bottom edge of the square.
        Spacer(
            modifier = Modifier.weight(1f)
        )
        // The count is formatted into a string resource. The pill uses the label pill's colours
        // swapped, with accent text on an onAccent background.
        Pill(
            text = stringResource(R.string.load_product_count_format, count),
            textStyle = AppTextStyles.size11Medium,
            textColor = AppColorPalette.accent,
            backgroundColor = AppColorPalette.onAccent,
            verticalPadding = 3.dp,
        )
    }
}

/**
 * onItemClick is handed the hosting ComposeView rather than no argument, which is the same View
 * whose transitionName is set at the end of update. The caller's modifier is appended after the
 * clip and clickable modifiers, not applied first.
 */
@Composable
fun RestaurantProductSmallListItem(
    modifier: Modifier = Modifier,
    imageUrl: String,
    productName: String,
    restaurantName: String,
    price: Double,
    originalPrice: Double,
    count: Int,
    overlayLabel: String?,
    showLabel: Boolean = false,
    transitionName: String = "",
    backgroundColor: BackgroundColor = BackgroundColor.Transparent,
    onItemClick: (ComposeView) -> Unit
) {

    // One shape is shared by the clip and the Surface, so the ripple, the click area and the
    // background all follow the same 20dp corners.
    val shape = RoundedCornerShape(20.dp)
    // The factory creates the ComposeView. Each time the update block runs, it replaces that
    // view's content and sets its transitionName from the current parameters.
    AndroidView(
        factory = {
            ComposeView(it)
        },
        update = { composeView ->
            composeView.setContent {
                // AppTheme is applied inside the hosted content so that theme values read below,
                // such as LocalAppColors, are provided within this composition.
                AppTheme {
                    // The clip comes before clickable so the ripple is bounded by the rounded
                    // shape. The ripple uses the theme's onBackground colour at half alpha.
                    Surface(
                        modifier = Modifier
                            .clip(shape = shape)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(color = LocalAppColors.current.onBackground.copy(alpha = .5f)),
                            ) {
                                // This passes the same composeView instance the update block
                                // received, not a new one.
                                onItemClick(composeView)
                            }.then(modifier),
                        shape = shape,
                        color = backgroundColor.backgroundColor,
                    ) {
                        ComposeUtils.provideIdealDensity {
                            // A fixed width of 120dp minus 4dp padding on each side leaves 112dp,
                            // which equals the image and overlay size. Text below therefore wraps
                            // to that width.
                            Column(
                                modifier = Modifier
                                    .background(backgroundColor.backgroundColor)
                                    .width(120.dp)
                                    .padding(4.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start

                            ) {
                                // Both children align to the top start and both are 112dp square,
                                // so Overlay covers the image exactly.
                                Box(
                                    contentAlignment = Alignment.TopStart,
                                ) {
                                    // The request turns off Coil's hardware bitmaps and crossfades
                                    // the image in when it loads. Crop fills the square. The clip
                                    // and the border share a 16dp radius so the border follows the
                                    // cropped corners.
                                    AsyncImage(
                                        model = ImageRequest.Builder(LocalContext.current)
                                            .data(imageUrl)
                                            .crossfade(true)
                                            .allowHardware(false)
                                            .build(),
                                        contentDescription = productName,
                                        modifier = Modifier
                                            .size(112.dp)
                                            .clip(RoundedCornerShape(16.dp))
                                            .aspectRatio(1.0f)
                                            .border(
                                                1.dp,
                                                LocalAppColors.current.borderColor,
                                                RoundedCornerShape(16.dp)
                                            ),
                                        contentScale = ContentScale.Crop,
                                    )
                                    // Overlay is called with no height, so it uses its 112dp
                                    // default to match the image.
                                    Overlay(label = overlayLabel, count = count)
                                }

                                // Large original prices get a stacked layout. For example, an
                                // originalPrice of 120.0 puts the price above a struck-through
                                // 120, while 80.0 falls to the row branch. No positivity check is
                                // needed here because the value is at least 100.
                                if (originalPrice >= 100.0) {
                                    Column(
                                        modifier = Modifier.padding(top = 2.dp),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        // In this branch the price is always drawn in
                                        // discountColor. The "tnum" setting asks for tabular
                                        // figures so the digits keep equal widths.
                                        Text(
                                            text = stringResource(
                                                id = R.string.price_template,
                                                price
                                            ),
                                            color = LocalAppColors.current.discountColor,
                                            maxLines = 1,
                                            style = AppTextStyles.size14Bold
                                                .copy(fontFeatureSettings = "tnum")
                                        )

                                        Text(
                                            text = stringResource(
                                                id = R.string.price_template,
                                                originalPrice
                                            ),
                                            color = LocalAppColors.current.secondaryText,
                                            maxLines = 1,
                                            style = AppTextStyles.size14Normal.copy(
                                                textDecoration = TextDecoration.LineThrough,
                                                fontFeatureSettings = "tnum"
                                            ),
                                        )
                                    }
                                } else {
                                    // For an original price below 100, the price and the original
                                    // price sit side by side on one line.
                                    Row(
                                        modifier = Modifier.padding(top = 2.dp),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top,
                                    ) {
                                        // Zero or a negative value counts as no original price.
                                        // For example, 0.0 draws only the price in priceColor,
                                        // while 50.0 draws the price in discountColor followed by
                                        // a struck-through 50.
                                        val hasOriginalPrice = originalPrice > 0
                                        Text(
                                            text = stringResource(
                                                id = R.string.price_template,
                                                price
                                            ),
                                            color = if (hasOriginalPrice) LocalAppColors.current.discountColor else LocalAppColors.current.priceColor,
                                            maxLines = 1,
                                            style = AppTextStyles.size14Bold
                                                .copy(fontFeatureSettings = "tnum")
                                        )
                                        if (hasOriginalPrice) {
                                            // The 3dp start padding separates this from the price.
                                            // Unlike the stacked branch, this style does not
                                            // request tabular figures.
                                            Text(
                                                modifier = Modifier.padding(start = 3.dp),
                                                text = stringResource(
                                                    id = R.string.price_template,
                                                    originalPrice
                                                ),
                                                color = LocalAppColors.current.secondaryText,
                                                maxLines = 1,
                                                style = AppTextStyles
                                                    .size14Normal
                                                    .copy(textDecoration = TextDecoration.LineThrough)
                                            )
                                        }
                                    }
                                }

                                // The product name may wrap to two lines and then ends in an
                                // ellipsis.
                                Text(
                                    modifier = Modifier.padding(top = 2.dp),
                                    text = productName,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2,
                                    style = AppTextStyles.size12Normal,
                                    color = LocalAppColors.current.secondaryText,
                                )

                                // The restaurant name is held to one line and ellipsized if it
                                // overflows.
                                Text(
                                    text = restaurantName,
                                    overflow = TextOverflow.Ellipsis,
                                    style = AppTextStyles.size12Bold,
                                    maxLines = 1,
                                    color = LocalAppColors.current.secondaryText,
                                )

                                // This text only appears when the caller passes showLabel as true;
                                // the default is false.
                                if (showLabel) {
                                    Text(
                                        text = stringResource(id = R.string.tryit),
                                        style = AppTextStyles.size13Normal,
                                        color = LocalAppColors.current.secondaryText
                                    )
                                }
                            }
                        }
                    }
                }
            }
            composeView.transitionName = transitionName
        },
    )
}
