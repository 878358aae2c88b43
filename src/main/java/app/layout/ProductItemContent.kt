/*
 * Draws the content of one product tile as a composable function object. Each top-level child
 * carries a layout id ("iv_image", "overlay", "qtyPicker", "info_container") so an enclosing
 * layout can place it. The constructor holds plain values alongside Compose state holders, and
 * reading their values inside invoke makes the tile recompose when they change. activeState is
 * read throughout: it decides the overlay tint, which hint pill is shown, whether the quantity
 * picker may flash, and most text colours. The picker's add and remove callbacks are step-action
 * objects that share quantityState and report changes through onEvent, tagged with sectionId and
 * position.
 */
package app.layout

import com.galvevo.food.R

import coil.request.ImageRequest
import app.ui.Pill
import app.ui.PillCollect
import app.productdetail.LandingViewEvent
import coil.compose.AsyncImage
import theme2.AppColorPalette
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.ComposeUtils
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

internal class ProductItemContent(
    private val refreshTrigger: MutableState<Unit>,
    private val imageUrl: String,
    private val itemName: String?,
    private val activeState: State<Boolean>,
    private val showHint: Boolean,
    private val hintText: String?,
    private val maxQuantity: Int,
    private val onEvent: (LandingViewEvent.PendingCartEvent) -> Unit,
    private val position: Int,
    private val sectionId: Int,
    private val quantityState: MutableIntState,
    private val limitFlag: MutableState<Boolean>,
    private val originalPrice: Float,
    private val subtitle: String?,
    private val showFooterNote: Boolean,
    private val price: Float,
    private val highlightPrice: Boolean,
    private val hasPriceState: State<Boolean>,
    private val originalPriceState: State<Boolean>
) : @Composable () -> Unit {
    /**
     * Every call writes refreshTrigger first and then emits four layout-tagged children in order:
     * the image, the overlay, the picker box and the info column. Later emitted siblings are drawn
     * over earlier ones wherever the enclosing layout makes them overlap.
     */
    @Composable
    override fun invoke() {
        // Signals the enclosing constraint layout that its content has been composed
        refreshTrigger.value = Unit

        // The request is rebuilt on each composition from the current Android context.
        // allowHardware(false) makes the decoded bitmap a software bitmap, crossfade animates the
        // swap from the placeholder drawable, and itemName doubles as the accessibility
        // description below.
        val imageRequest = ImageRequest.Builder(LocalContext.current)
            .data(imageUrl)
            .crossfade(true)
            .allowHardware(false)
            .placeholder(R.drawable.timeline_placeholder)
            .build()

        // The 109 dp width and height with ratio 1 give a square slot. Background and border sit
        // ahead of clip in the chain, so the clip only rounds the image pixels drawn inside them.
        // All three use the same 20 dp corner radius so their edges line up.
        AsyncImage(
            model = imageRequest,
            contentDescription = itemName,
            modifier = Modifier
                .aspectRatio(ratio = 1f)
                .height(
                    height = 109.dp
                )
                .width(
                    width = 109.dp
                )
                .layoutId(
                    layoutId = "iv_image"
                )
                .background(
                    color = AppColorPalette.imageBackground,
                    shape = RoundedCornerShape(
                        size = 20.dp
                    )
                )
                .border(
                    width = 1.dp,
                    color = LocalAppColors.current.outline,
                    shape = RoundedCornerShape(
                        size = 20.dp
                    )
                )
                .clip(
                    shape = RoundedCornerShape(
                        size = 20.dp
                    )
                ),
            contentScale = ContentScale.FillHeight
        )

        // The overlay uses the image's 20 dp radius so any tint stays inside the rounded corners.
        Box(
            modifier = Modifier
                .clip(
                    shape = RoundedCornerShape(
                        size = 20.dp
                    )
                )
                .background(
                    color = if (activeState.value) {
                        // When active, the tile is dimmed with the theme background at half alpha.
                        // For example, a fully opaque background colour becomes a 0.5-alpha wash
                        // over whatever is laid out beneath this box.
                        LocalAppColors.current.background.copy(alpha = 0.5f)
                    } else {
                        Color.Transparent
                    }
                )
                .layoutId(
                    layoutId = "overlay"
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Only one of two pills is chosen here. The plain Pill is used when showHint is false
            // or the tile is active. PillCollect is used only for showHint true with the tile
            // inactive. For example, showHint=true and active=false gives PillCollect, while
            // showHint=true and active=true gives Pill.
            if (!showHint || activeState.value) {
                // The plain pill is skipped entirely when hintText is null, so this branch can
                // emit nothing.
                if (hintText != null) {
                    Pill(
                        modifier = Modifier
                            .padding(
                                start = 8.dp,
                                bottom = 8.dp
                            )
                            .align(
                                alignment = Alignment.BottomStart
                            ),
                        text = hintText,
                        textStyle = AppTextStyles.size10BoldNumeric,
                        backgroundColor = LocalAppColors.current.pillBackground,
                        textColor = LocalAppColors.current.pillText,
                        verticalPadding = 2.dp
                    )
                }
            } else {
                // Unlike the branch above, a null hintText still draws the pill, with empty text.
                // Padding follows fillMaxWidth, so the pill's content is inset 12 dp on each side
                // within the full width.
                PillCollect(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(
                            alignment = Alignment.BottomCenter
                        )
                        .padding(
                            start = 12.dp,
                            end = 12.dp,
                            bottom = 8.dp
                        ),
                    text = hintText ?: "",
                    textStyle = AppTextStyles.size10BoldNumeric,
                    backgroundColor = LocalAppColors.current.pillBackground,
                    textColor = LocalAppColors.current.pillText,
                    verticalPadding = 2.dp
                )
            }
        }

        Box(
            modifier = Modifier.layoutId(
                layoutId = "qtyPicker"
            ),
            contentAlignment = Alignment.TopStart
        ) {
            // The picker reads quantityState.intValue, so it recomposes whenever the step actions
            // change that state. limitFlag controls the max-quantity error, and flashing is
            // allowed only while the tile is inactive.
            RetailQuantityPickerComponent(
                quantity = quantityState.intValue,
                max = maxQuantity,
                showMaxError = limitFlag.value,
                onAdd = remember(onEvent, position, sectionId) {
                    // sectionId is passed as itemId and position as index; this mapping must match
                    // what consumers of the pending-cart events expect.
                    app.layout.IncrementStepAction(
                        onEvent = onEvent,
                        itemId = sectionId,
                        index = position,
                        state = quantityState
                    )
                },
                onRemove = remember(onEvent, position, sectionId) {
                    // The decrement action mirrors the increment one, sharing the same keys, ids
                    // and state holder.
                    app.layout.DecrementStepAction(
                        onEvent = onEvent,
                        itemId = sectionId,
                        index = position,
                        state = quantityState
                    )
                },
                flashEnabled = !activeState.value
            )
        }

        // The info column stacks, in order: prices, then subtitle, item name and footer note, each
        // shown only when its condition holds.
        Column(
            modifier = Modifier
                .layoutId(
                    layoutId = "info_container"
                )
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The layout is chosen on originalPrice alone, even when the original price is hidden.
            // For example, 99.5 puts the prices side by side in a Row, while 100 or more stacks
            // them in a Column, leaving room for wider figures.
            if (originalPrice >= 100f) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // "tnum" selects tabular figures, so each digit takes the same width and
                    // prices line up.
                    val style = AppTextStyles.size14Bold
                        .copy(
                            fontFeatureSettings = "tnum"
                        )
                    // hasPriceState gates the current price; when it is false, only the
                    // struck-through original price, if any, appears.
                    if (hasPriceState.value) {
                        Text(
                            text = stringResource(
                                id = R.string.rupee_value,
                                formatArgs = arrayOf(price)
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            color = when {
                                // The colour is chosen by priority. The accent colour wins
                                // whenever the original price is also shown, then the enabled
                                // colour applies while active, and otherwise the fallback colour
                                // is used. For example, with a discount showing and active=true,
                                // the accent colour is still chosen.
                                originalPriceState.value -> {
                                    LocalAppColors.current.textAccent
                                }
                                activeState.value -> {
                                    LocalAppColors.current.textEnabled
                                }
                                else -> {
                                    ComposeUtils.fallbackTextColor()
                                }
                            },
                            style = style
                        )
                    }

                    // The original price is drawn struck through. highlightPrice picks the enabled
                    // or disabled colour, and overflow clips rather than adding an ellipsis.
                    if (originalPriceState.value) {
                        Text(
                            text = stringResource(
                                id = R.string.rupee_value,
                                formatArgs = arrayOf(originalPrice)
                            ),
                            overflow = TextOverflow.Clip,
                            maxLines = 1,
                            color = if (highlightPrice) {
                                LocalAppColors.current.textEnabled
                            } else {
                                LocalAppColors.current.textDisabled
                            },
                            style = AppTextStyles.size14Bold
                                .copy(
                                    textDecoration = TextDecoration.LineThrough,
                                    fontFeatureSettings = "tnum"
                                )
                        )
                    }
                }
            } else {
                // The side-by-side variant follows the same visibility and colour rules as the
                // stacked one above; only the arrangement differs.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    if (hasPriceState.value) {
                        Text(
                            text = stringResource(
                                id = R.string.rupee_value,
                                formatArgs = arrayOf(price)
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            color = when {
                                originalPriceState.value -> {
                                    LocalAppColors.current.textAccent
                                }
                                activeState.value -> {
                                    LocalAppColors.current.textEnabled
                                }
                                else -> {
                                    ComposeUtils.fallbackTextColor()
                                }
                            },
                            style = AppTextStyles.size14Bold
                                .copy(
                                    fontFeatureSettings = "tnum"
                                )
                        )
                    }
                    // The 4 dp start gap appears only when the current price precedes it, so a
                    // lone original price stays flush with the start edge.
                    if (originalPriceState.value) {
                        Text(
                            modifier = Modifier.padding(
                                start = if (hasPriceState.value) 4.dp else 0.dp
                            ),
                            text = stringResource(
                                id = R.string.rupee_value,
                                formatArgs = arrayOf(originalPrice)
                            ),
                            overflow = TextOverflow.Clip,
                            maxLines = 1,
                            color = if (highlightPrice) {
                                LocalAppColors.current.textEnabled
                            } else {
                                LocalAppColors.current.textDisabled
                            },
                            style = AppTextStyles.size14Bold
                                .copy(
                                    textDecoration = TextDecoration.LineThrough,
                                    fontFeatureSettings = "tnum"
                                )
                        )
                    }
                }
            }

            // Null, empty and whitespace-only subtitles are all skipped. Its colours run opposite
            // to the prices: enabled when active, and the accent colour when inactive.
            if (!subtitle.isNullOrBlank()) {
                Text(
                    text = subtitle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    color = if (activeState.value) {
                        LocalAppColors.current.textEnabled
                    } else {
                        LocalAppColors.current.textAccent
                    },
                    style = AppTextStyles.size11Bold
                )
            }

            // The item name may wrap to three lines before it ellipsizes; the other texts in this
            // column are limited to one line.
            if (!itemName.isNullOrBlank()) {
                Text(
                    modifier = Modifier.layoutId(
                        layoutId = "tv_item_name"
                    ),
                    text = itemName,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    color = if (activeState.value) {
                        LocalAppColors.current.textEnabled
                    } else {
                        ComposeUtils.fallbackTextColor()
                    },
                    style = AppTextStyles.size13Normal
                )
            }

            // The footer text always comes from a string resource, so showFooterNote only decides
            // visibility. Its colour switches between enabled and disabled with activeState.
            if (showFooterNote) {
                Text(
                    text = stringResource(
                        id = R.string.store_hours_unknown
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    color = if (activeState.value) {
                        LocalAppColors.current.textEnabled
                    } else {
                        LocalAppColors.current.textDisabled
                    },
                    style = AppTextStyles.size13Normal
                )
            }
        }
    }
}
