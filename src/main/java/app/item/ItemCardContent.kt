/*
 * Draws one item card in Compose as three sibling nodes: a rounded square image loaded with Coil,
 * a rounded overlay box holding a facet pill, and a column of prices and text lines. invoke adds
 * no container of its own. Each node carries a layoutId ("iv_image", "overlay", "info_container"),
 * and the item name inside the column also carries one ("tv_item_name"), so a parent layout that
 * matches on these ids can place them. The three State<Boolean> fields are read during
 * composition, so a change to highlight or special-price state recomposes the parts that read
 * them.
 */
package app.item

import com.galvevo.food.R

import coil.request.ImageRequest
import app.ui.LabelPill
import app.ui.LabelPillCollect
import ui.compose.util.ComposeUtils.defaultTextColor
import theme2.AppColorPalette
import theme2.AppColorScheme
import theme2.AppTextStyles
import theme2.LocalAppColors
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.State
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

/**
 * Holds the data for one card. price and specialPrice are plain floats that go through the same
 * amount string resource, while the State fields are only read inside invoke so that their changes
 * reach the UI.
 */
class ItemCardContent(
    private val imageUrl: String,
    private val itemName: String?,
    private val isHighlighted: State<Boolean>,
    private val showPill: Boolean,
    private val facetValue: String?,
    private val price: Float,
    private val itemHeader: String?,
    private val itemFooter: String?,
    private val isNew: Boolean,
    private val specialPrice: Float,
    private val isSpecialPriceExpanded: State<Boolean>,
    private val isSpecialPriceSelected: State<Boolean>,
    private val fallBackOnTextColorPriceChecked: Boolean
) {
    /**
     * Being an operator, the instance is called like a composable function from an existing
     * composable scope. It emits its nodes straight into that caller's layout.
     */
    @Composable
    operator fun invoke() {
        // The Coil request builder needs an Android Context, which is why it is taken from the
        // composition here.
        val context = LocalContext.current
        val appColors = LocalAppColors.current

        // The request is rebuilt on each recomposition. Crossfade fades the loaded image in,
        // allowHardware(false) keeps Coil from decoding into hardware bitmaps, and the placeholder
        // drawable shows until loading finishes.
        val imageRequest = ImageRequest.Builder(context)
            .data(imageUrl)
            .crossfade(true)
            .allowHardware(false)
            .placeholder(R.drawable.image_common)
            .build()

        // When the card is highlighted, the overlay tint is the theme overlay color at half
        // opacity. Otherwise it is fully transparent, so the box still lays out and hosts the pill
        // but does not tint the image.
        fun overlayColor(): androidx.compose.ui.graphics.Color {
            return when {
                isHighlighted.value -> appColors.overlay().copy(alpha = 0.5f)
                else -> androidx.compose.ui.graphics.Color.Transparent
            }
        }

        // A null itemName gives a null contentDescription, which Compose treats as a decorative
        // image with no spoken label.
        AsyncImage(
            model = imageRequest,
            contentDescription = itemName,
            modifier = listingImage(appColors),
            contentScale = ContentScale.FillHeight
        )
        // The clip is applied before the background so the tint follows the same 20dp corners as
        // the image it covers.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(overlayColor())
                .layoutId("overlay"),
            contentAlignment = Alignment.TopStart
        ) {
            // The full-width collect pill is used only when showPill is true and the card is not
            // highlighted, and it falls back to empty text if facetValue is null. In every other
            // case a smaller pill appears only for a non-null facetValue. For example, showPill
            // true with highlighted true and facetValue "A" gives the bottom-start pill, and
            // facetValue null there gives no pill.
            when {
                (showPill && !isHighlighted.value) ->
                    LabelPillCollect(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .padding(start = 12.dp, end = 12.dp, bottom = 8.dp),
                        text = facetValue ?: "",
                        textStyle = AppTextStyles.size10BoldNumeric,
                        fill = appColors.pillFill(),
                        fillActive = appColors.pillFillActive(),
                        fillSizePadding = 2.dp
                    )
                else ->
                    facetValue?.let {
                        // This pill sits at the bottom-start corner with an 8dp inset and takes
                        // only its own width, unlike the collect pill, which fills the width with
                        // 12dp side insets.
                        LabelPill(
                            modifier = Modifier
                                .padding(start = 8.dp, bottom = 8.dp)
                                .align(Alignment.BottomStart),
                            text = it,
                            textStyle = AppTextStyles.size10BoldNumeric,
                            fill = appColors.pillFill(),
                            fillActive = appColors.pillFillActive(),
                            fillSizePadding = 2.dp
                        )
                    }
            }
        }
        // Lines appear in a fixed order: price row, header, name, footer, then the new label. Each
        // text line after the prices is skipped when it is absent.
        Column(
            modifier = Modifier
                .layoutId("info_container")
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Prices of 100 or more are stacked; smaller ones sit side by side.
            if (price >= 100f) {
                // Stacking applies from 100 upward, so a price of 150f gives this column and 99.5f
                // gives the row below. Both branches show the special price only when expanded and
                // the struck-through price only when selected.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The special price is accent-colored when selected. Otherwise it is secondary
                    // when highlighted and the default text color when not.
                    if (isSpecialPriceExpanded.value) {
                        Text(
                            text = stringResource(
                                id = R.string.item_card_amount,
                                formatArgs = arrayOf(specialPrice)
                            ),
                            color = if (isSpecialPriceSelected.value)
                                appColors.accentText
                                else {
                                    if (isHighlighted.value)
                                        appColors.secondaryText
                                    else
                                        defaultTextColor()
                                    },
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTextStyles.size14Bold
                                .copy(fontFeatureSettings = "tnum"),
                        )
                    }
                    // In the stacked layout the struck-through original price is always
                    // secondary-colored, and fallBackOnTextColorPriceChecked is not consulted.
                    if (isSpecialPriceSelected.value) {
                        // The price is passed as a vararg format argument here, while the special
                        // price above uses an explicit formatArgs array. Both fill the same
                        // placeholder of item_card_amount.
                        Text(
                            text = stringResource(
                                id = R.string.item_card_amount,
                                price
                            ),
                            color = appColors.secondaryText,
                            overflow = TextOverflow.Clip,
                            maxLines = 1,
                            style = AppTextStyles.size14Normal
                                .copy(
                                    fontFeatureSettings = "tnum",
                                    textDecoration = TextDecoration.LineThrough
                                )
                        )
                    }
                }
            } else {
                // This side-by-side row applies when the price is below 100 and uses the same show
                // and hide rules as the stacked column.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    if (isSpecialPriceExpanded.value) {
                        Text(
                            text = stringResource(
                                id = R.string.item_card_amount,
                                formatArgs = arrayOf(specialPrice)
                            ),
                            color = if (isSpecialPriceSelected.value)
                                appColors.accentText
                            else {
                                if (isHighlighted.value)
                                    appColors.secondaryText
                                else
                                    defaultTextColor()
                            },
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTextStyles.size14Bold
                                .copy(fontFeatureSettings = "tnum"),
                        )
                    }
                    if (isSpecialPriceSelected.value) {
                        // The 4dp start gap appears only when the special price is drawn to its
                        // left. If the special price is collapsed, the struck-through price starts
                        // flush at 0dp.
                        Text(
                            text = stringResource(
                                id = R.string.item_card_amount,
                                price
                            ),
                            modifier = Modifier.padding(
                                start = if (isSpecialPriceExpanded.value)
                                    4.dp
                                else
                                    0.dp
                            ),
                            color = if (fallBackOnTextColorPriceChecked)
                                appColors.secondaryText
                            else
                                appColors.primaryText,
                            overflow = TextOverflow.Clip,
                            maxLines = 1,
                            style = AppTextStyles.size14Normal
                                .copy(
                                    fontFeatureSettings = "tnum",
                                    textDecoration = TextDecoration.LineThrough
                                )
                        )
                    }
                }
            }
            // Comparing with true treats a null header and a blank one such as "  " the same, so
            // neither draws a line.
            if (itemHeader?.isNotBlank() == true) {
                // A highlighted card dims the header to secondary. Otherwise the header uses the
                // accent color, unlike the name, footer and new label, which use primary.
                Text(
                    text = itemHeader,
                    color = if (isHighlighted.value)
                        appColors.secondaryText
                    else
                        appColors.accentText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.size11Bold
                )
            }
            // The name is the only line allowed up to three lines before ellipsis. It also carries
            // its own layoutId.
            if (itemName?.isNotBlank() == true) {
                Text(
                    text = itemName,
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .layoutId("tv_item_name"),
                    color = if (isHighlighted.value)
                        appColors.secondaryText
                    else
                        appColors.primaryText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = AppTextStyles.size12Normal
                )
            }
            // The footer follows the same null-or-blank skip and highlight dimming as the name,
            // but it is limited to one bold line.
            if (itemFooter?.isNotBlank() == true) {
                Text(
                    text = itemFooter,
                    color = if (isHighlighted.value)
                        appColors.secondaryText
                    else
                        appColors.primaryText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.size12Bold
                )
            }
            // The new label comes from a string resource rather than from item data, and it is
            // shown only when isNew is true.
            if (isNew) {
                Text(
                    text = stringResource(id = R.string.item_card_label_new),
                    color = if (isHighlighted.value)
                        appColors.secondaryText
                    else
                        appColors.primaryText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.size10MediumNumeric
                )
            }
        }
    }

    /**
     * The 1f aspect ratio together with the 109dp height and width gives a 109dp square. The
     * background, border and clip all use the same 20dp rounded shape, and the clip comes last so
     * the loaded image is cut to those corners.
     */
    private fun listingImage(
        appColors: AppColorScheme
    ): Modifier {
        return Modifier
            .aspectRatio(1f)
            .height(109.dp)
            .width(109.dp)
            .layoutId("iv_image")
            .background(
                AppColorPalette.imageBackground,
                RoundedCornerShape(20.dp)
            )
            .border(1.dp, appColors.imageBorder(), RoundedCornerShape(20.dp))
            .clip(RoundedCornerShape(20.dp))
    }
}
