/*
 * Renders one large product tile for a product list. The tile is a nested Compose tree hosted in
 * an Android ComposeView, so a long press can hand that view to the caller. The card stacks a
 * square image area above price, endorsement, name, stock and sponsored lines; the image area
 * holds the cover image, a badge overlay, optional tick and secondary badge icons, and a quantity
 * picker. Every visible choice is read from the ProductDTO, and user actions leave only through
 * onEvent as ProductAction values. Out-of-stock products are dimmed by halving colour and image
 * alpha, and drawPriceSection follows the same rule.
 */
package app.grocery.compose

import com.galvevo.food.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.layout.asyncImageWithPreview
import app.ui.basicCardView
import app.ui.crosssell.ProductAction
import app.ui.text.MiddleEllipsisText
import app.ui2.parseHexColor
import coil.compose.rememberAsyncImagePainter
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.getCoverImageUrl
import com.galvevo.domain.model.grocery.product.isCombo
import com.galvevo.domain.model.grocery.product.primaryEndorsements
import com.galvevo.domain.model.grocery.product.isPrimaryBadge
import com.galvevo.domain.model.grocery.product.isBuyAgain
import app.model2.BadgeType
import theme2.AppTextStyles
import theme2.AppTheme
import theme2.LocalAppColors
import ui.compose.util.ProductImageSize

/**
 * Draws the current price and, when the previous price is above zero, that previous price struck
 * through beside it. For priceNow 2.5 and priceWas 3.0, the first text uses the price colour and
 * 3.0 follows crossed out. With priceWas 0.0 only the current price appears, in the plain
 * onBackground colour.
 */
@Composable
private fun drawPriceSection(
    priceNow: Double,
    priceWas: Double,
    outOfStock: Boolean = false
) {
    // Out of stock halves each colour's existing alpha rather than replacing it, so a colour
    // already at 0.8 alpha ends at 0.4.
    val alpha = if (outOfStock) 0.5f else 1f
    val colors = LocalAppColors.current
    val priceColor = colors.priceColor.copy(alpha = colors.priceColor.alpha * alpha)
    val onBg = colors.onBackground.copy(alpha = colors.onBackground.alpha * alpha)
    val secondaryText = colors.secondaryTextColor.copy(alpha = colors.secondaryTextColor.alpha * alpha)
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()) {
        // The highlight colour is chosen by the same priceWas > 0 test that adds the
        // struck-through text, so it only appears next to a previous price.
        Text(
            text = stringResource(R.string.price_format, priceNow),
            color = if(priceWas>0)  priceColor else  onBg,
            maxLines = 1,
            style = AppTextStyles.size14Bold)
        if(priceWas>0){
            Text(
                text = stringResource(R.string.price_format, priceWas),
                modifier = Modifier.padding(start = 2.dp),
                color = secondaryText,
                maxLines = 1,
                style = AppTextStyles.size14Medium.copy(
                    textDecoration = TextDecoration.LineThrough // strike-through
                )
            )
        }
    }
}
/**
 * Builds the tile for product and reports taps, long presses and quantity changes through onEvent.
 * Nothing here persists, so changes reach the rest of the app only through those events.
 */
@Composable
fun productLargeItem(
    modifier: Modifier = Modifier,
    product: ProductDTO,
    onEvent: (ProductAction) -> Unit,
) {

    // A plain local, not remembered Compose state: the picker callbacks change it in place, and it
    // starts again from product.quantity each time this function runs.
    var quantity = product.quantity
    // out-of-stock products are drawn half transparent
    val baseAlpha = if (product.inStock) 1f else 0.5f
    val colors = LocalAppColors.current
    // These dimmed colours are read from the outer composition's theme and captured by the nested
    // content below.
    val labelColor = colors.textColor.copy(alpha = colors.textColor.alpha * baseAlpha)
    val secondaryText = colors.secondaryTextColor.copy(alpha = colors.secondaryTextColor.alpha * baseAlpha)

    // setContent is called in update rather than in factory, so the nested content is rebuilt from
    // the current product whenever update runs, not only when the view is first created.
    AndroidView(
        factory = { context ->
            ComposeView(context)
        }, modifier = modifier, update = { composeView ->
            composeView.setContent {
                // AppTheme wraps the nested content so that themed styles and colours used inside
                // it resolve from the app theme.
                AppTheme {
                    basicCardView(
                        Modifier
                            .padding(end = 8.dp)
                            .pointerInput(Unit) {
                                // A long press passes the hosting ComposeView, while a tap passes
                                // the product. pointerInput is keyed on Unit, so this detector is
                                // not restarted when the card recomposes.
                                detectTapGestures(
                                    onLongPress = {
                                        onEvent(ProductAction.ItemLongClick(composeView))
                                    },
                                    onTap = {
                                        onEvent(ProductAction.ItemClick(product))
                                    },
                                )
                            },
                        16.dp,
                        0.dp,
                    ) {
                        Column(
                            modifier = Modifier.padding(
                                bottom = 8.dp
                            ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Square image area. Later children of this Box are drawn over earlier
                            // ones, so the overlay, icons and picker sit on top of the cover
                            // image.
                            Box(
                                Modifier
                                    .fillMaxWidth()
                                    .width(120.dp)
                                    .aspectRatio(1f),
                                contentAlignment = Alignment.TopStart
                            ) {
                                val primaryImageUrl = product.getCoverImageUrl(ProductImageSize.SWIMLANE_ITEM.size)
                                // This URL asks for the cover at one fiftieth of the list size and
                                // is handed to asyncImageWithPreview together with the full-size
                                // URL.
                                val blurredImageUrl = product.getCoverImageUrl(ProductImageSize.SWIMLANE_ITEM.size / 50)

                                asyncImageWithPreview(
                                    primaryImageUrl,
                                    blurredImageUrl,
                                    product.label,
                                    Modifier
                                        .background(
                                            Color.Transparent,
                                            RoundedCornerShape(22.dp)
                                        )
                                        .fillMaxSize()
                                        .alpha(baseAlpha)
                                        .clip(RoundedCornerShape(22.dp)),
                                )

                                // Prefer the primary badge; otherwise fall back to the combo label.
                                val primaryGroup = product.badgeGroups
                                    .firstOrNull { it.isPrimaryBadge() }
                                // Only the first badge of the first group passing isPrimaryBadge
                                // is used. A missing group or an empty badge list leaves
                                // primaryBadge null.
                                val primaryBadge = primaryGroup?.badges?.firstOrNull()

                                // text: if the primary badge has a title use it; else fallback to Combo/LinkedCombos
                                val badgeText: String? = when {
                                    // Order matters here. A primary badge title wins even on a
                                    // combo product. With no title, a product that is itself a
                                    // combo, or that has any linked combos, gets the combo string;
                                    // otherwise no text is passed. For example, a plain product
                                    // with one linked combo and no primary badge shows the combo
                                    // label.
                                    primaryBadge?.title != null -> primaryBadge.title
                                    product.isCombo() -> stringResource(R.string.combo)
                                    product.linkedCombos.isNotEmpty() -> stringResource(R.string.combo)
                                    else -> null
                                }

                                // parse colors if provided on the badge
                                val bgColor = primaryBadge?.colours?.background?.let { it.parseHexColor() }
                                // Both colours stay null when the badge or its colour fields are
                                // absent; otherwise parseHexColor turns the stored strings into
                                // colours.
                                val txtColor = primaryBadge?.colours?.title?.let { it.parseHexColor() }
                                // The overlay also gets the alcohol flag, and it gets sold-out
                                // state as the inverse of inStock.
                                GroceryProductCardOverlay(
                                    subtitle = badgeText,
                                    backgroundColor = bgColor,
                                    contentColor = txtColor,
                                    isOver18 = product.isAlcohol,
                                    isSoldOut = !product.inStock
                                )
                                // vitalityFlag is nullable, so only an explicit true draws the
                                // tick. The tick is anchored to the bottom end corner and lifted
                                // 40dp above it.
                                if(product.vitalityFlag == true){
                                        Image(
                                            painter = painterResource(id = R.drawable.vitality_tick),
                                            contentDescription = null,
                                            modifier = Modifier
                                                .padding(bottom = 4.dp)
                                                .size(width = 35.25.dp, height = 30.dp)
                                                .align(Alignment.BottomEnd)
                                                .offset(
                                                    x = 0.dp,
                                                    y = -(40).dp
                                                )
                                        )

                                }
                                // The secondary badge is the first badge of the first group whose
                                // type equals BadgeType.SECONDARY's value, ignoring letter case.
                                val gcsBadge = product.badgeGroupCollection.firstOrNull{
                                    it.type.equals(BadgeType.SECONDARY.value, ignoreCase = true)
                                }?.badges?.firstOrNull()
                                val gcsLightmodeUrl = gcsBadge?.badgeImages?.lightmodeUrl
                                // The icon needs both a badge and its light-mode image URL. It
                                // uses the same size and position as the vitality tick, and
                                // because it is drawn later it covers the tick when both are
                                // present.
                                if(gcsBadge != null && gcsLightmodeUrl !=null){
                                    Image(
                                        painter = rememberAsyncImagePainter(model = gcsLightmodeUrl),
                                        contentDescription = gcsBadge.title,
                                        modifier = Modifier
                                            .padding(bottom = 4.dp)
                                            .size(width = 35.25.dp, height = 30.dp)
                                            .align(Alignment.BottomEnd)
                                            .offset(
                                                x = 0.dp,
                                                y = -(40).dp
                                            )
                                    )
                                }

                                // Sold-out products get no picker, so their quantity cannot be
                                // changed from this card.
                                if (product.inStock) {
                                    // The picker is pinned to the image's bottom end corner.
                                    // showBuyAgain falls back to false when userSpecific is null.
                                    QuantityPickerComponent(
                                        modifier = Modifier
                                            .align(Alignment.BottomEnd),
                                        quantity = quantity,
                                        max = product.maxOrderQuantity,
                                        onChange = {
                                            if (quantity < product.maxOrderQuantity) {
                                                // Increments only while below maxOrderQuantity, then
                                                // emits AddItem with a product copy carrying the new
                                                // count. With quantity 2 and a maximum of 3, one
                                                // call sends 3 and a second call sends nothing.
                                                quantity++
                                                onEvent(
                                                    ProductAction.AddItem(
                                                        product.copy(quantity = quantity),
                                                        quantity
                                                    )
                                                )
                                            }
                                        },
                                        onMaxReached = {
                                            if (quantity > 0) {
                                                // Decrements only while above zero and emits
                                                // UpdateItem with the lowered count. From 1 it sends
                                                // 0; at 0 nothing is sent.
                                                quantity--
                                                onEvent(
                                                    ProductAction.UpdateItem(
                                                        product.copy(quantity = quantity),
                                                        quantity
                                                    )
                                                )
                                            }
                                        },
                                        showBuyAgain = product.userSpecific?.isBuyAgain() ?: false
                                    )
                                }
                            }

                            Spacer(modifier = Modifier.height(4.dp))

                            // Price
                            val priceNow = product.priceNow?.toDouble() ?: 0.0
                            // Missing prices become 0.0, so a null priceWas hides the
                            // struck-through price and a null priceNow is formatted as zero.
                            val priceWas = product.priceWas?.toDouble() ?: 0.0
                            drawPriceSection(priceNow, priceWas, outOfStock = !product.inStock)
                            val primaryEndorsements = product.primaryEndorsements
                            // Blank or whitespace-only endorsement text is skipped entirely, so no
                            // empty line takes space. Non-blank text may wrap to three lines
                            // before ellipsis.
                            if (primaryEndorsements.isNotBlank())
                                Text(
                                    text = primaryEndorsements,
                                    modifier = Modifier.fillMaxWidth(),
                                    color = LocalAppColors.current.secondaryTextColor,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 3,
                                    style = AppTextStyles.size11Medium
                                )
                            // The product name is drawn with MiddleEllipsisText for up to three
                            // lines, in the dimmed label colour.
                            MiddleEllipsisText(
                                product.label, color = labelColor,
                                textAlign = TextAlign.Start,
                                maxLines = 3,
                                style = AppTextStyles.size13Normal,
                            )
                            // After this gap comes the low-stock line. It shows the product's own
                            // message, falls back to the only_left_in_stock string when that
                            // message is null, and is cut to one line.
                            Spacer(modifier = Modifier.height(4.dp))

                            // Stock status
                            if (product.lowStock) Text(
                                text = product.stockStatusMessage ?: stringResource(R.string.only_left_in_stock),
                                modifier = Modifier.fillMaxWidth(),
                                color = secondaryText,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = AppTextStyles.size11Medium,
                            )

                            // Ad disclaimer if applicable

                            if (product.sponsored == true) {
                                // sponsored is nullable, so only an explicit true adds the spacer
                                // and label. Null or false leaves the card ending at the stock
                                // line.
                                Spacer(modifier = Modifier.height(4.dp))
                                Text(
                                    text = stringResource(R.string.sponsored),
                                    modifier = Modifier.fillMaxWidth(),
                                    color = secondaryText,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = AppTextStyles.size11NormalNumeric
                                )
                            }
                        }

                    }

                }
            }
        })
}
