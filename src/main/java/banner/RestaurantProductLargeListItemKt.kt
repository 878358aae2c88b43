/*
 * Draws one product card for a large product list: a square product image with discount and count
 * pills laid over it, then a price area, the product name, the restaurant name and an optional
 * sponsored line. The card is composed inside a ComposeView that an AndroidView hosts, so the
 * click callback gets that real View, and the view also carries the given transitionName. Children
 * are placed by a ConstraintSet that finds them through layoutId strings, so each id passed to
 * createRefFor must match a layoutId used in the composable. The price area is a Column when
 * originalPrice is at least 100 and a Row otherwise.
 */
package banner

import com.galvevo.food.R

import coil.request.ImageRequest
import app.ui.LabelPill
import app.ui.basicCardView
import coil.compose.AsyncImage
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.Dimension
import theme2.AppColorPalette
import theme2.AppTheme
import theme2.LocalAppColors
import theme2.AppTextStyles.size11Bold
import theme2.AppTextStyles.size11Medium
import theme2.AppTextStyles.size12Bold
import theme2.AppTextStyles.size12Normal
import theme2.AppTextStyles.size13Normal
import theme2.AppTextStyles.size14Bold
import theme2.AppTextStyles.size14Normal
import ui.compose.util.provideIdealDensity

/**
 * A restaurant product item cell for a large list of products
 *
 * @param modifier The modifier of the product item cell
 * @param imageUrl The URL of the item image
 * @param productName The product name
 * @param restaurantName The restaurant name
 * @param price The price of the product
 * @param originalPrice The original price of the product
 * @param count The count shown in the overlay pill
 * @param discountLabel The label shown on the overlay, if not empty
 * @param sponsored A boolean that indicates whether to show the sponsored text
 * @param transitionName The transition name set on the hosting view
 * @param onItemClick The click event of the product item
 */
@Composable
fun RestaurantProductLargeListItem(
    modifier: Modifier = Modifier,
    imageUrl: String,
    productName: String,
    restaurantName: String,
    price: Double,
    originalPrice: Double,
    count: Int,
    discountLabel: String?,
    sponsored: Boolean = false,
    transitionName: String = "",
    onItemClick: (composeView: ComposeView) -> Unit,
) {
    // Remembered in the outer composition, so the same interaction source is kept each time update
    // calls setContent again and rebuilds the inner content.
    val interactionSource = remember { MutableInteractionSource() }
    // One shape is shared by clip and Surface, so the ripple, the background and the clickable
    // area all follow the same 20dp corners.
    val shape = RoundedCornerShape(20.dp)
    // factory creates the ComposeView once. update calls setContent on it with the current
    // arguments and then sets transitionName, and the same view instance is handed to onItemClick.
    AndroidView(
        factory = { context -> ComposeView(context) },
        update = { composeView ->
            composeView.setContent {
                // The hosted content is wrapped in AppTheme inside the nested ComposeView rather
                // than depending on theming from the outer composition.
                AppTheme {
                    // Modifier order matters here: the 1dp padding sits outside the clip, the clip
                    // bounds the ripple, and the caller's modifier is applied last, so it affects
                    // only the area inside the clickable region.
                    androidx.compose.material3.Surface(
                        modifier = Modifier
                            .padding(1.dp)
                            .clip(shape = shape)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = androidx.compose.material3.ripple(),
                                onClick = {
                                    onItemClick(composeView)
                                },
                            )
                            .then(modifier),
                        shape = shape,
                    ) {
                        provideIdealDensity {
                            // Each child below is matched to its constraints only through its
                            // layoutId. Children without a matching id in createConstraintSet are
                            // not positioned by it.
                            ConstraintLayout(
                                modifier = Modifier.padding(start = 4.dp, end = 4.dp, bottom = 4.dp),
                                constraintSet = createConstraintSet(),
                            ) {
                                // Any positive originalPrice counts as having an original price to
                                // strike through. Zero or a negative value hides it and changes
                                // the price colour in the Row branch.
                                val showOrigin = originalPrice > 0
                                // Square image box, 180.5dp wide, with a 1dp outline. Coil's
                                // allowHardware(false) asks for a software bitmap instead of a
                                // hardware one, and Crop fills the square without letterboxing.
                                basicCardView(
                                    modifier = Modifier
                                        .layoutId("image_box")
                                        .aspectRatio(1f)
                                        .width(180.5f.dp),
                                    cornerRadius = 16.dp,
                                    elevation = 0.dp,
                                    border = BorderStroke(1.dp, LocalAppColors.current.outline),
                                    content = {
                                        AsyncImage(
                                            model = ImageRequest.Builder(LocalContext.current)
                                                .data(imageUrl)
                                                .crossfade(true)
                                                .allowHardware(false)
                                                .build(),
                                            modifier = Modifier
                                                .aspectRatio(1f)
                                                .fillMaxSize(),
                                            contentDescription = productName,
                                            contentScale = ContentScale.Crop,
                                        )
                                    }
                                )

                                // The overlay is passed the same 180.5dp size as the image width
                                // and is then stretched over the image box by constrainOverlay.
                                Overlay(
                                    modifier = Modifier.layoutId("overlay"),
                                    size = 180.5f.dp,
                                    discountLabel = discountLabel,
                                    count = count,
                                )

                                // Original prices of 100 or more are stacked below the price
                                if (originalPrice >= 100) {
                                    // In this branch showOrigin is always true, because anything
                                    // of 100 or more is also above 0. The price is therefore
                                    // always coloured primary and the struck-through original
                                    // always appears. Example: originalPrice 120 lands here, 45
                                    // goes to the Row with a strike-through, and 0 goes to the Row
                                    // with the price alone.
                                    Column(
                                        Modifier
                                            .layoutId("price_layout")
                                            .padding(top = 2.dp),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start,
                                    ) {
                                        // The same format resource is used for the price and the
                                        // original price. The "tnum" font feature asks for tabular
                                        // digits, so numbers of equal length take equal width.
                                        Text(
                                            text = stringResource(R.string.mconfig_pn_pt, price),
                                            overflow = TextOverflow.Clip,
                                            textAlign = TextAlign.Start,
                                            style = size14Bold.copy(
                                                fontFeatureSettings = "tnum",
                                            ),
                                            maxLines = 1,
                                            color = LocalAppColors.current.primary,
                                        )
                                        Text(
                                            text = stringResource(R.string.mconfig_pn_pt, originalPrice),
                                            overflow = TextOverflow.Clip,
                                            textAlign = TextAlign.Start,
                                            style = size14Normal.copy(
                                                fontFeatureSettings = "tnum",
                                                textDecoration = TextDecoration.LineThrough,
                                            ),
                                            maxLines = 1,
                                            color = LocalAppColors.current.onSurfaceVariant,
                                        )
                                    }
                                } else {
                                    // Single-line layout for original prices below 100, with the
                                    // struck-through original placed after the price rather than
                                    // under it.
                                    Row(
                                        Modifier
                                            .layoutId("price_layout")
                                            .padding(top = 2.dp),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top,
                                    ) {
                                        // The price takes the primary colour only when a
                                        // struck-through original is shown next to it. Otherwise
                                        // it uses the plain onSurface colour.
                                        val priceColor = if (showOrigin) {
                                            LocalAppColors.current.primary
                                        } else {
                                            LocalAppColors.current.onSurface
                                        }
                                        Text(
                                            text = stringResource(R.string.mconfig_pn_pt, price),
                                            overflow = TextOverflow.Clip,
                                            textAlign = TextAlign.Start,
                                            style = size14Bold.copy(
                                                fontFeatureSettings = "tnum",
                                            ),
                                            maxLines = 1,
                                            color = priceColor,
                                        )
                                        // Added only for a positive original price, with a 3dp gap
                                        // after the price.
                                        if (showOrigin) {
                                            Text(
                                                modifier = Modifier.padding(start = 3.dp),
                                                text = stringResource(R.string.mconfig_pn_pt, originalPrice),
                                                overflow = TextOverflow.Clip,
                                                textAlign = TextAlign.Start,
                                                style = size14Normal.copy(
                                                    fontFeatureSettings = "tnum",
                                                    textDecoration = TextDecoration.LineThrough,
                                                ),
                                                maxLines = 1,
                                                color = LocalAppColors.current.onSurfaceVariant,
                                            )
                                        }
                                    }
                                }

                                // The product name may wrap to two lines before it is ellipsized.
                                // Its 2dp top padding adds to the 2dp margin from
                                // constrainProductName, leaving a 4dp gap under the price.
                                Text(
                                    modifier = Modifier
                                        .layoutId("tv_product_name")
                                        .padding(top = 2.dp),
                                    text = productName,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2,
                                    style = size12Normal,
                                    color = LocalAppColors.current.onSurfaceVariant,
                                    textAlign = TextAlign.Start,
                                )

                                // Placed by its constraints directly under the product name, on a
                                // single ellipsized line.
                                Text(
                                    modifier = Modifier
                                        .layoutId("tv_restaurant_name"),
                                    text = restaurantName,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = size12Bold,
                                    color = LocalAppColors.current.onSurfaceVariant,
                                    textAlign = TextAlign.Start,
                                )
                                // The constraint set always defines tv_sponsored. When sponsored
                                // is false no child carries that id, so nothing is placed there
                                // and the card ends after the restaurant name.
                                if (sponsored) {
                                    Text(
                                        modifier = Modifier
                                            .layoutId("tv_sponsored"),
                                        text = stringResource(R.string.mconfig_pt_text),
                                        style = size13Normal,
                                        color = LocalAppColors.current.onSurfaceVariant,
                                        textAlign = TextAlign.Start,
                                    )
                                }
                            }
                        }
                    }
                }
            }
            composeView.transitionName = transitionName
        }
    )
}

/**
 * Overlay is a fixed-size square Column with 6dp inner padding. The discount pill, when present,
 * sits at the top, and the count pill is pushed to the bottom. The caller passes 180.5dp, which
 * overrides the 112dp default.
 */
@Composable
private fun Overlay(
    modifier: Modifier = Modifier,
    size: Dp = 112.dp,
    discountLabel: String?,
    count: Int,
) {
    Column(
        modifier = modifier
            .size(size)
            .padding(6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null or empty label hides the pill. The isNullOrEmpty contract smart-casts
        // discountLabel to a non-null String inside the block.
        if (!discountLabel.isNullOrEmpty()) {
            LabelPill(
                text = discountLabel,
                textStyle = size11Bold,
                backGroundColor = AppColorPalette.accent,
                textColor = AppColorPalette.onAccent
            )
        }
        // The weighted Spacer takes all height left in the fixed-size Column, which pins the count
        // pill to the bottom edge whether or not the discount pill is shown.
        Spacer(modifier = Modifier.weight(1f))
        // The count is formatted through a string resource and shown as accent text on a surface
        // background, the reverse of the discount pill's colours.
        LabelPill(
            text = stringResource(R.string.mconfig_pn_bu, count),
            textStyle = size11Medium,
            textColor = AppColorPalette.accent,
            backGroundColor = AppColorPalette.surface(),
            paddingEnd = 3.dp
        )
    }
}

/**
 * A new ConstraintSet is built on every call, and ConstraintLayout calls this each time the inner
 * content is composed, because nothing remembers the result.
 */
private fun createConstraintSet(): ConstraintSet {
    return ConstraintSet {
        constrainProductSet(this)
    }
}

/**
 * Each reference is created from a string id that must equal the layoutId of one child. A mismatch
 * leaves that child without constraints.
 */
private fun constrainProductSet(scope: ConstraintSetScope) = with(scope) {
    val imageBox = createRefFor("image_box")
    val priceLayout = createRefFor("price_layout")
    val productName = createRefFor("tv_product_name")
    val restaurantName = createRefFor("tv_restaurant_name")
    val sponsored = createRefFor("tv_sponsored")
    val overlay = createRefFor("overlay")

    // The image box anchors everything: the other elements link to it or to an element that is
    // itself linked to it.
    constrain(imageBox) {
        constrainImageBox(this)
    }
    constrain(priceLayout) {
        constrainPriceLayout(imageBox, this)
    }
    // Placed under the price area with a 2dp margin. The start edge follows the price area and the
    // end edge follows the image, so the text width is limited to the image width.
    constrain(productName) {
        constrainProductName(priceLayout, imageBox, this)
    }
    // Stacked directly under the product name with no margin. It follows the product name's start
    // edge and the image's end edge.
    constrain(restaurantName) {
        constrainRestaurantName(productName, imageBox, this)
    }
    // Stacked under the restaurant name in the same way, which keeps the start edges of all text
    // lines in one column.
    constrain(sponsored) {
        constrainSponsoredLabel(restaurantName, imageBox, this)
    }
    // Linked on all four sides to the image box so the pills sit on top of the picture.
    constrain(overlay) {
        constrainOverlay(imageBox, this)
    }
}

/**
 * Linking both start and end to the parent centres the image horizontally when the parent is wider
 * than the image.
 */
private fun constrainImageBox(scope: ConstrainScope) = with(scope) {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}

private fun constrainPriceLayout(
    imageBox: ConstrainedLayoutReference,
    scope: ConstrainScope,
) = with(scope) {
    top.linkTo(imageBox.bottom)
    start.linkTo(imageBox.start)
    end.linkTo(imageBox.end)
    // fillToConstraints makes the width equal the span between the linked anchors, which here is
    // the image box's width.
    width = Dimension.fillToConstraints
}

private fun constrainProductName(
    priceLayout: ConstrainedLayoutReference,
    imageBox: ConstrainedLayoutReference,
    scope: ConstrainScope,
) = with(scope) {
    top.linkTo(priceLayout.bottom, margin = 2.dp)
    start.linkTo(priceLayout.start)
    end.linkTo(imageBox.end)
    width = Dimension.fillToConstraints
}

private fun constrainRestaurantName(
    productName: ConstrainedLayoutReference,
    imageBox: ConstrainedLayoutReference,
    scope: ConstrainScope,
) = with(scope) {
    top.linkTo(productName.bottom)
    start.linkTo(productName.start)
    end.linkTo(imageBox.end)
    width = Dimension.fillToConstraints
}

private fun constrainSponsoredLabel(
    restaurantName: ConstrainedLayoutReference,
    imageBox: ConstrainedLayoutReference,
    scope: ConstrainScope,
) = with(scope) {
    top.linkTo(restaurantName.bottom)
    start.linkTo(restaurantName.start)
    end.linkTo(imageBox.end)
    width = Dimension.fillToConstraints
}

/**
 * Both dimensions fill to the image box's edges, so the overlay covers exactly the image area. The
 * 6dp padding inside Overlay keeps the pills off the border.
 */
private fun constrainOverlay(
    imageBox: ConstrainedLayoutReference,
    scope: ConstrainScope,
) = with(scope) {
    top.linkTo(imageBox.top)
    start.linkTo(imageBox.start)
    end.linkTo(imageBox.end)
    bottom.linkTo(imageBox.bottom)
    width = Dimension.fillToConstraints
    height = Dimension.fillToConstraints
}
