/*
 * Draws one product card for a cross-sell grid: image with badge overlays, a quantity picker,
 * prices, label, stock note and endorsements. The card keeps its own quantity in a remembered int
 * state, seeded from initialQuantity and reset whenever the caller passes a new value. The
 * picker's callbacks change that state through the private extensions at the bottom of the file,
 * and each change is reported through onEvent as a CrossSellAction. Tapping the card itself sends
 * an ItemClick action instead.
 */
package app.grocery.compose

import com.galvevo.food.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.layout.asyncImageWithPreview
import app.ui.basicCardView
import app.ui.crosssell.CrossSellAction
import app.ui2.parseHexColor
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.getCoverImageUrl
import com.galvevo.domain.model.grocery.product.isBuyAgain
import com.galvevo.domain.model.grocery.product.isCombo
import com.galvevo.domain.model.grocery.product.isPrimaryBadge
import com.galvevo.domain.model.grocery.product.primaryEndorsements
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.ProductImageSize

@Composable
internal fun productGridItem(
    product: ProductDTO,
    initialQuantity: Int,
    onEvent: (CrossSellAction) -> Unit
) {
    // remember has no key, so initialQuantity is read only on first composition; later changes to
    // it reach the state only through the effect below.
    val quantity = remember { mutableIntStateOf(initialQuantity) }

    // The effect restarts when initialQuantity changes and overwrites any local count, so the
    // caller's value wins; on first composition it just rewrites the same number.
    LaunchedEffect(initialQuantity) {
        quantity.setQuantity(initialQuantity)
    }

    basicCardView(
        modifier = Modifier
            .padding(end = 8.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = LocalAppColors.current.onBackground.copy(alpha = 0.5f))
            ) {
                // A tap anywhere on the card that the inner picker does not handle sends ItemClick
                // with the whole product.
                onEvent(CrossSellAction.ItemClick(product = product))
            },
        cornerRadius = 22.dp,
        elevation = 0.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // The preview image asks for the swimlane size divided by 50, so a small image can
                // show while the full-size cover loads.
                asyncImageWithPreview(
                    imageUrl = product.getCoverImageUrl(ProductImageSize.SWIMLANE_ITEM.size),
                    previewUrl = product.getCoverImageUrl(ProductImageSize.SWIMLANE_ITEM.size / 50),
                    contentDescription = product.label,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(22.dp)),
                    contentScale = ContentScale.Crop
                )

                // Badge data comes from the first badge of the primary badge group
                val primaryBadge = product.badgeGroups.firstOrNull { it.isPrimaryBadge() }?.badges?.firstOrNull()
                // Picks badge text in order: the primary badge title, else the combo label when
                // the product is a combo or has linked combos, else null. For example, no primary
                // badge and a non-empty linkedCombos gives the combo label.
                val badgeText = primaryBadge?.title ?: if (product.isCombo() || product.linkedCombos.isNotEmpty()) stringResource(R.string.label_combo) else null
                // The colours stay null when there is no primary badge or the badge lacks that
                // colour, so only present hex strings are parsed.
                val badgeBackground = primaryBadge?.colours?.background?.let { it.parseHexColor() }
                val badgeTextColor = primaryBadge?.colours?.title?.let { it.parseHexColor() }
                
                // Overlays
                GroceryProductCardOverlay(
                    subtitle = badgeText,
                    backgroundColor = badgeBackground,
                    contentColor = badgeTextColor,
                    isOver18 = product.isAlcohol,
                    isSoldOut = !product.inStock
                )

                // Vitality badge (on top of overlay)
                if (product.vitalityFlag == true) {
                    // Both this badge and the quantity picker align to BottomEnd in the same Box,
                    // so the upward 44dp offset keeps the badge above the picker.
                    Image(
                        painter = painterResource(R.drawable.vitality_badge),
                        contentDescription = null,
                        modifier = Modifier
                            .size(36.dp, 30.dp)
                            .align(Alignment.BottomEnd)
                            .offset(y = (-44).dp)
                    )
                }

                // A missing userSpecific block counts as not buy-again.
                val isBuyAgain = product.userSpecific?.isBuyAgain() ?: false
                
                // Remembered quantity callbacks, keyed by product and event handler
                val onIncrease = remember(product, onEvent) {
                    { quantity.increaseQuantity(product, onEvent) }
                }
                // Both callbacks are remembered with product and onEvent as keys, so the same
                // lambda instances are reused until either key changes. They close over the shared
                // quantity state.
                val onDecrease = remember(product, onEvent) {
                    { quantity.decreaseQuantity(product, onEvent) }
                }
                
                // Reading the count from the state here makes the card recompose after each
                // change. onChange receives the increase callback and onMaxReached receives the
                // decrease callback.
                QuantityPickerComponent(
                    modifier = Modifier.align(alignment = Alignment.BottomEnd),
                    quantity = quantity.getQuantity(),
                    max = product.maxOrderQuantity,
                    onChange = onIncrease,
                    onMaxReached = onDecrease,
                    showBuyAgain = isBuyAgain
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Missing prices become 0.0. A zero priceWas makes priceSection skip the
            // struck-through price.
            val priceNow = (product.priceNow ?: 0.0).toDouble()
            val priceWas = (product.priceWas ?: 0.0).toDouble()

            priceSection(
                priceNow = priceNow,
                priceWas = priceWas
            )
            Text(
                text = product.label,
                style = AppTextStyles.size13Normal,
                color = LocalAppColors.current.onBackground,
                maxLines = 4,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(4.dp))
            // Low-stock products show the server's stockStatusMessage, or the default low-in-stock
            // label when that message is null.
            if (product.lowStock) {
                Text(
                    text = product.stockStatusMessage ?: stringResource(R.string.label_low_in_stock),
                    style = AppTextStyles.size11Medium,
                    color = LocalAppColors.current.muted,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            // Endorsements are shown only when the text is not blank.
            if (product.primaryEndorsements.isNotBlank()) {
                Text(
                    text = product.primaryEndorsements,
                    style = AppTextStyles.size11Medium,
                    color = LocalAppColors.current.muted,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}

@Composable
private fun priceSection(
    priceNow: Double,
    priceWas: Double
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Any positive priceWas counts as a promotion; it is not compared with priceNow. For
        // example, now 2.50 and was 3.00 shows 2.50 in the promo colour, then 3.00 struck through.
        val hasPromo = priceWas > 0.0
        val nowText = stringResource(R.string.format_price_currency_symbol, priceNow)
        Text(
            text = nowText,
            color = if (hasPromo) LocalAppColors.current.promo else LocalAppColors.current.onBackground,
            style = AppTextStyles.size14Bold,
            maxLines = 1
        )
        if (hasPromo) {
            val wasText = stringResource(R.string.format_price_currency_symbol, priceWas)
            Text(
                text = wasText,
                color = LocalAppColors.current.muted,
                style = AppTextStyles.size14Medium.copy(textDecoration = TextDecoration.LineThrough),
                maxLines = 1,
                modifier = Modifier.padding(start = 2.dp)
            )
        }
    }
}

/**
 * Thin accessors, so the quantity helpers below read and write the state in one way.
 */
private fun MutableIntState.getQuantity() = this.intValue

private fun MutableIntState.setQuantity(quantity: Int) {
    this.intValue = quantity
}

/**
 * Adds one unit and reports it, keeping the count within maxOrderQuantity.
 */
private fun MutableIntState.increaseQuantity(
    product: ProductDTO,
    onEvent: (CrossSellAction) -> Unit
) {
    val current = getQuantity()
    // At or above the limit nothing changes and no event is sent. With max 5, a count of 5 returns
    // here, while a count of 2 goes on to 3.
    if (current >= product.maxOrderQuantity) return
    
    setQuantity(current + 1)
    // The event is built after the state update, so the product copy and the quantity both carry
    // the new count. The timestamp comes from the system clock.
    onEvent(
        CrossSellAction.AddItemToCart(
            timestamp = System.currentTimeMillis(),
            product = product.copy(quantity = getQuantity()),
            quantity = getQuantity()
        )
    )
}

/**
 * Removes one unit and reports it as a quantity update.
 */
private fun MutableIntState.decreaseQuantity(
    product: ProductDTO,
    onEvent: (CrossSellAction) -> Unit
) {
    val current = getQuantity()
    // A count of zero or below is left unchanged, so the count never goes negative through this
    // path. Going from 1 to 0 still sends an event.
    if (current <= 0) return
    
    setQuantity(current - 1)
    // The new count, possibly 0, goes in both the product copy and newQuantity, and index is
    // always passed as -1 from this card.
    onEvent(
        CrossSellAction.UpdateQuantity(
            timestamp = System.currentTimeMillis(),
            product = product.copy(quantity = getQuantity()),
            newQuantity = getQuantity(),
            index = -1
        )
    )
}
