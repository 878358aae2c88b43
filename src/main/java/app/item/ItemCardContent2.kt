/*
 * Draws the contents of one item card as separate Compose children tagged with layoutId values
 * ("iv_image", "overlay", "info_container", "tv_item_name"), which the enclosing layout uses to
 * place them. The product image loads through Coil with a placeholder. A rounded overlay dims the
 * card when isHighlighted is true and holds an optional pill. An info column shows quantities,
 * subtitle, title, detail and a notice. The highlighted, expanded and selected State values are
 * read through the isHighlightedState, isExpandedState and isSelectedState helpers, so every
 * branch and text colour depends on those three values together.
 */
package app.item

import com.galvevo.food.R

import coil.request.ImageRequest
import app.ui.AppPill
import app.ui.AppPillCollect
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
import androidx.compose.runtime.MutableState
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
import theme2.AppColorPalette
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.ComposeUtils.defaultTextColor

/**
 * Takes State objects rather than plain values, so they are read inside composition. The quantity,
 * pill and text branches all follow from those reads.
 */
@Composable
fun ItemCardContent2(
    refreshTrigger: MutableState<Unit>,
    imageUrl: String,
    title: String,
    isHighlighted: State<Boolean>,
    showPill: Boolean,
    pillText: String?,
    salesQuantity: Float,
    subtitle: String?,
    detail: String?,
    showLinkText: Boolean,
    expandedQuantity: Float,
    isExpanded: State<Boolean>,
    isSelected: State<Boolean>,
    priceColorIsBlack: Boolean,
) {

    refreshTrigger.value = Unit
    // The same size is used for both height and width, which keeps the image box square alongside
    // aspectRatio(1f).
    val itemImageSize = 109.dp
    // The request crossfades from the placeholder drawable to the loaded image.
    // allowHardware(false) makes Coil decode into a software bitmap instead of a hardware one.
    val imageRequest = ImageRequest.Builder(LocalContext.current)
        .data(imageUrl)
        .crossfade(true)
        .allowHardware(false)
        .placeholder(R.drawable.ic_default_item_image)
        .build()
    // Modifier order matters here: the background fill and the 1dp outline share the 20dp rounded
    // shape, and the final clip trims the image itself to those corners. FillHeight scales the
    // image until its height fills the 109dp box.
    AsyncImage(
        model = imageRequest, contentDescription = title,
        modifier = Modifier
            .aspectRatio(1f, false)
            .height(itemImageSize)
            .width(itemImageSize)
            .layoutId("iv_image")
            .background(
                AppColorPalette.onError(),
                shape = RoundedCornerShape(20.dp)
            )
            .border(
                width = 1.dp,
                color = LocalAppColors.current.outline,
                shape = RoundedCornerShape(20.dp)
            )
            .clip(RoundedCornerShape(20.dp)),
        contentScale = ContentScale.FillHeight
    )

    // A highlighted card gets the theme background colour at half alpha over the image. Otherwise
    // the overlay is transparent and changes nothing.
    val overlayColor = if (isHighlightedState(isHighlighted)) {
        LocalAppColors.current.background.copy(alpha = 0.5f)
    } else {
        Color.Transparent
    }
    // The overlay is clipped to the same 20dp corner radius as the image, so the dimming lines up
    // with the image's rounded edges.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(overlayColor)
            .layoutId("overlay"),
        contentAlignment = Alignment.TopStart
    ) {
        // Pill choice: when showPill is true and the card is not highlighted, a full-width
        // AppPillCollect sits at the bottom centre, and a null pillText becomes an empty label. In
        // every other case a non-null pillText gives a smaller AppPill at the bottom start. For
        // example, showPill=true with highlighted=true and pillText="x" takes the AppPill branch.
        // A null pillText in that case shows no pill at all.
        if (showPill && isHighlightedState(isHighlighted).not()) {
            AppPillCollect(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(start = 12.dp, end = 12.dp, bottom = 8.dp),
                text = pillText.orEmpty(),
                textStyle = AppTextStyles.size14Normal,
                color = LocalAppColors.current.pillColor(),
                textColor = LocalAppColors.current.pillTextColor(),
                borderWidth = 2.dp
            )
        } else if (pillText != null) {
            AppPill(
                modifier = Modifier
                    .padding(start = 8.dp, bottom = 8.dp)
                    .align(Alignment.BottomStart),
                text = pillText,
                textStyle = AppTextStyles.size14Normal,
                color = LocalAppColors.current.pillColor(),
                textColor = LocalAppColors.current.pillTextColor(),
                borderWidth = 2.dp
            )
        }
    }

    // All text lines stack from the top inside this container, which the parent layout places by
    // its "info_container" id.
    Column(
        modifier = Modifier
            .layoutId("info_container")
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Layout switches at 100: a salesQuantity of 100f or more stacks the expanded and
        // struck-through quantities vertically. Any smaller value, such as 99.5f, puts them side
        // by side in a Row.
        if (salesQuantity >= 100f) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The expanded quantity takes its colour in a fixed order: the accent colour when
                // selected, then the disabled colour when highlighted, then the default text
                // colour.
                if (isExpandedState(isExpanded)) {
                    // The "tnum" font feature asks for tabular digits, so every digit has the same
                    // width and numbers stay aligned as they change.
                    Text(
                        text = stringResource(
                            R.string.quantity_format,
                            expandedQuantity
                        ),
                        color = if (isSelectedState(
                                isSelected
                            )
                        ) {
                            LocalAppColors.current.textAccent
                        } else if (isHighlightedState(isHighlighted)) {
                            LocalAppColors.current.textDisabled
                        } else {
                            defaultTextColor()
                        },
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        style = AppTextStyles.size16NormalLine22.copy(
                            fontFeatureSettings = "tnum",
                        )
                    )
                }

                // In the stacked branch, the struck-through salesQuantity appears only while
                // selected and is always drawn in textDisabled, whatever priceColorIsBlack says.
                if (isSelectedState(isSelected)) {
                    Text(
                        text = stringResource(
                            R.string.quantity_format,
                            salesQuantity
                        ),
                        color = LocalAppColors.current.textDisabled,
                        overflow = TextOverflow.Clip,
                        softWrap = false,
                        maxLines = 1,
                        style = AppTextStyles.size20MediumNumericLine26
                            .copy(
                                fontFeatureSettings = "tnum",
                                textDecoration = TextDecoration.LineThrough,
                            )
                    )
                }
            }
        } else {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // This uses the same colour order as the stacked branch: selected, then
                // highlighted, then default.
                if (isExpandedState(isExpanded)) {
                    Text(
                        text = stringResource(
                            R.string.quantity_format,
                            expandedQuantity
                        ),
                        color = if (isSelectedState(
                                isSelected
                            )
                        ) {
                            LocalAppColors.current.textAccent
                        } else if (isHighlightedState(isHighlighted)) {
                            LocalAppColors.current.textDisabled
                        } else {
                            defaultTextColor()
                        },
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        style = AppTextStyles.size16NormalLine22
                            .copy(
                                fontFeatureSettings = "tnum",
                            )
                    )
                }

                // The 4dp start padding applies only when the expanded quantity is shown before
                // this text. Without it the two numbers would touch in the Row.
                if (isSelectedState(isSelected)) {
                    Text(
                        modifier = Modifier
                            .padding(
                                start = if (isExpandedState(
                                        isExpanded
                                    )
                                ) 4.dp else 0.dp
                            ),
                        text = stringResource(
                            R.string.quantity_format,
                            salesQuantity
                        ),
                        color = if (priceColorIsBlack) {
                            LocalAppColors.current.textDisabled
                        } else {
                            LocalAppColors.current.textPrimary
                        },
                        overflow = TextOverflow.Clip,
                        softWrap = false,
                        maxLines = 1,
                        style = AppTextStyles.size20MediumNumericLine26.copy(
                            fontFeatureSettings = "tnum",
                            textDecoration = TextDecoration.LineThrough,
                        )
                    )
                }
            }

        }
        // The subtitle is shown only when it is non-null and not blank. orEmpty() just satisfies
        // the non-null text parameter.
        if (subtitle.isNullOrBlank().not()) {
            Text(
                modifier = Modifier,
                text = subtitle.orEmpty(),
                color = if (isHighlightedState(isHighlighted)) {
                    // A highlighted card renders the subtitle in the disabled colour instead of
                    // the accent colour.
                    LocalAppColors.current.textDisabled
                } else LocalAppColors.current.textAccent,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = AppTextStyles.subtitleStyle
            )
        }
        // title is a non-null String, so this check only skips empty or whitespace-only titles.
        // The "tv_item_name" id exposes the title to the parent layout.
        if (title.isNullOrBlank().not()) {
            Text(
                modifier = Modifier
                    .padding(top = 2.dp)
                    .layoutId("tv_item_name"),
                text = title,
                color = if (isHighlightedState(isHighlighted)) {
                    LocalAppColors.current.textDisabled
                } else {
                    LocalAppColors.current.textPrimary
                },
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 3,
                style = AppTextStyles.itemNameStyle,
            )
        }
        // The detail line follows the same rule as the subtitle: it is hidden when null or blank.
        if (detail.isNullOrBlank().not()) {
            Text(
                modifier = Modifier,
                text = detail.orEmpty(),
                color = if (isHighlightedState(isHighlighted)) {
                    LocalAppColors.current.textDisabled
                } else LocalAppColors.current.textPrimary,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = AppTextStyles.detailStyle
            )
        }
        // showLinkText adds a notice taken from a fixed string resource rather than from item
        // data. It is dimmed when the card is highlighted, like the other text lines.
        if (showLinkText) {
            Text(
                modifier = Modifier,
                text = stringResource(R.string.ii_product_removed_from_shopping),
                color = if (isHighlightedState(isHighlighted)) {
                    LocalAppColors.current.textDisabled
                } else LocalAppColors.current.textPrimary,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = AppTextStyles.noticeStyle
            )
        }

    }
}
