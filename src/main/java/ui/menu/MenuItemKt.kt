/*
 * Draws one tappable menu entry as a 120dp-high row: a text column on the left and a square
 * cropped photo on the right, with a divider underneath. The text column stacks the optional
 * sold-out and collection-only labels, the name, a price row and the description. For an item that
 * is not sold out, the price row shows the cheapest discounted variant if any variant has an old
 * price; otherwise it shows the cheapest variant. Colours come from LocalAppColors and text styles
 * from AppTextStyles, and a tap anywhere on the column calls onItemClick.
 */
package ui.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO
import app.ui.Pill
import theme2.AppTextStyles
import theme2.LocalAppColors
import java.util.Locale

@Composable
fun MenuItem(
    item: MenuItemDTO,
    onItemClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .height(120.dp)
            .clickable {
                onItemClick()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives this column all the width the 120dp image leaves over, so long
            // names and descriptions wrap and ellipsize here instead of pushing the image off the
            // row.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        top = 0.dp,
                        bottom = 0.dp
                    )
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The sold-out and collection-only labels are independent checks, so an item can
                // show both, stacked above the name.
                if (item.isSoldOut()) {
                    Text(
                        text = stringResource(id = R.string.menu_item_sold_out),
                        color = LocalAppColors.current.onBackground,
                        style = AppTextStyles.size14Normal
                    )
                }
                if (item.isCollectOnly()) {
                    Text(
                        text = stringResource(id = R.string.menu_item_collection_only),
                        color = LocalAppColors.current.onBackground,
                        style = AppTextStyles.size14Normal
                    )
                }
                // A null name is shown as empty text, which keeps the layout position of the name
                // line; the name is capped at two lines with an ellipsis.
                Text(
                    text = item.name ?: "",
                    color = LocalAppColors.current.onBackground,
                    style = AppTextStyles.size16NormalLine22,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

                // Sold-out items skip the whole price row, so they show no price, old price or
                // buy-one-get-one pill.
                if (!item.isSoldOut()) {
                    Row(
                        modifier = Modifier.padding(top = 4.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The cheapest variant overall is null when there are no variants.
                        val smallestVariantPrice = item.variants.minByOrNull { it.price }
                        // A variant counts as discounted when its oldPrice is above zero. For
                        // variants priced 5.0 (oldPrice 0) and 7.0 (oldPrice 9.0), this picks 7.0
                        // and the line above picks 5.0.
                        val smallestDiscountedVariant = item.variants.filter { it.oldPrice > 0 }.minByOrNull { it.price }
                        var priceColor = LocalAppColors.current.onBackground
                        var priceStyle = AppTextStyles.priceStyle
                        var oldPriceText: String? = null
                        val hidePricePrefix: Boolean
                        val toShow: String
                        // A discounted variant shows its price next to the struck-through old price
                        if (smallestDiscountedVariant != null) {
                            toShow = stringResource(
                                id = R.string.menu_item_smallest_variant_price,
                                smallestDiscountedVariant.price
                            )
                            oldPriceText = stringResource(
                                id = R.string.menu_item_smallest_variant_price,
                                smallestDiscountedVariant.oldPrice
                            )
                            priceColor = LocalAppColors.current.discountedPriceColor()
                            priceStyle = AppTextStyles.discountedPriceStyle
                            // The prefix is hidden when the discounted price is not the lowest
                            // price on the item. In the 5.0/7.0 example, 7.0 > 5.0 hides it. If
                            // the discounted variant costs 4.0 with oldPrice 6.0, it is also the
                            // cheapest, so the prefix shows.
                            hidePricePrefix = item.variants.isEmpty() ||
                                smallestDiscountedVariant.price > (smallestVariantPrice?.price ?: 0f)
                        } else {
                            // With no discount, the cheapest price is formatted. When there are no
                            // variants, an empty string is passed as the format argument, and the
                            // prefix is hidden by the next assignment.
                            toShow = stringResource(
                                id = R.string.menu_item_smallest_variant_price,
                                smallestVariantPrice?.price ?: ""
                            )
                            hidePricePrefix = item.variants.isEmpty()
                        }
                        // The prefix label is drawn in the secondary colour and smaller style,
                        // before the price, with 4dp spacing.
                        if (!hidePricePrefix) {
                            Text(
                                text = stringResource(id = R.string.menu_item_price_prefix),
                                modifier = Modifier.padding(end = 4.dp),
                                color = LocalAppColors.current.secondaryTextColor,
                                style = AppTextStyles.size12Normal
                            )
                        }
                        // The colour and style were switched to the discount variants above only
                        // when a discounted variant exists.
                        Text(
                            text = toShow,
                            modifier = Modifier.padding(end = 8.dp),
                            color = priceColor,
                            style = priceStyle
                        )
                        // oldPriceText is set only in the discount branch, so the struck-through
                        // price appears only next to a discounted price.
                        if (oldPriceText != null) {
                            Text(
                                text = oldPriceText,
                                color = LocalAppColors.current.secondaryTextColor,
                                style = AppTextStyles.priceStyle.copy(textDecoration = TextDecoration.LineThrough)
                            )
                        }

                        // The pill text is upper-cased with the device's default locale, so the
                        // casing rules follow the user's language.
                        if (item.isBuy1Get1Free()) {
                            Pill(
                                text = stringResource(id = R.string.menu_item_buy_1_get_1_free)
                                    .uppercase(Locale.getDefault()),
                                textStyle = AppTextStyles.size10BoldNumeric,
                                textColor = LocalAppColors.current.pillTextColor(),
                                backgroundColor = LocalAppColors.current.pillBackground
                            )
                        }
                    }
                }
                // A null description adds nothing, and the row then holds only the labels, name
                // and price.
                item.description?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(top = 4.dp),
                        color = LocalAppColors.current.secondaryTextColor,
                        style = AppTextStyles.size12Normal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
            }
            // The image fills a 120dp square with Crop scaling, so photos of any aspect ratio are
            // trimmed to the square. allowHardware(false) makes Coil decode into software bitmaps,
            // and crossfade fades the image in once it loads.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(item.getImageUrl())
                    .crossfade(true)
                    .allowHardware(false)
                    .build(),
                contentDescription = stringResource(R.string.menu_item_description),
                modifier = Modifier
                    .size(120.dp)
                    .padding(
                        start = 0.dp,
                        end = 0.dp,
                        top = 1.dp,
                        bottom = 0.dp
                    )
                    .background(Color.Transparent),
                contentScale = ContentScale.Crop
            )
        }
        // The divider starts 16dp in, lining up with the text column's start padding.
        HorizontalDivider(
            modifier = Modifier.padding(start = 16.dp),
            thickness = 2.dp,
            color = LocalAppColors.current.dividerColor,
        )
    }
}
