/*
 * Composes the three pieces of a restaurant card, each tagged with a layoutId ("cv_image",
 * "overlay" and "layout_info") so that an enclosing layout can position them by id. Each
 * invocation first writes to isOpenState, then reads the app colour scheme once and styles every
 * child from it. The overlay dims the card and shows a closed pill only when isPromotionAvailable
 * is false. The info column stacks an optional brand line, the name and an optional prep-time
 * label above a row. In that row, the rating, delivery time and halaal tag each appear only when
 * present, and bullet separators are enabled only when an earlier item is shown.
 */
package app.item

import com.galvevo.food.R

import coil.request.ImageRequest
import coil.size.Scale
import pill.TextPill
import theme2.AppTextStyles
import theme2.LocalAppColors
import widgets.BulletSeparator
import app.ui2.pxToDp
import coil.compose.AsyncImage
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref

/**
 * Holds every value one card needs. shouldShowRating is a Ref.BooleanRef read through element, so
 * whatever it holds at composition time decides the rating group and both separators.
 */
class RestaurantCardContent2(
    private val isOpenState: MutableState<Unit>,
    private val imageUrl: String?,
    private val isPromotionAvailable: Boolean,
    private val restaurantInfoHeightState: MutableState<Float>,
    private val sponsoredBrandName: String?,
    private val restaurantName: String?,
    private val shouldShowPrepTime: Boolean,
    private val shouldShowRating: Ref.BooleanRef,
    private val restaurantRating: String,
    private val restaurantReviewsCount: String?,
    private val deliveryTime: String?,
    private val halaalTag: String?,
) {
    /**
     * Declared as an operator so an instance can be called like a composable function.
     */
    @Composable
    operator fun invoke() {
        // Tells the enclosing constraint layout that its content was composed
        isOpenState.value = Unit
        // Every colour used below, including borders, backgrounds, pills and text, comes from this
        // one lookup.
        val appColors = LocalAppColors.current

        // The image is fixed at 90 by 58 dp. The border comes before the clip, so the border draws
        // its own rounded outline, and the clip trims only the image drawn inside it.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .crossfade(true)
                .allowHardware(false)
                .placeholder(R.drawable.placeholder_blurred)
                .scale(Scale.FILL)
                .build(),
            contentDescription = "Restaurant image",
            modifier = Modifier
                .semantics { applyContentDescription(CvImageDescription) }
                .layoutId("cv_image")
                .height(58.dp)
                .width(90.dp)
                .border(
                    1.dp,
                    appColors.borderColor,
                    RoundedCornerShape(12.dp)
                )
                .clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop
        )

        // The clip comes before the background, so the dimming tint follows the same 12 dp rounded
        // corners as the image.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(
                    if (!isPromotionAvailable) {
                        // In the closed case, the card's own background colour at half alpha lets
                        // half of whatever lies beneath show through.
                        appColors.background.copy(alpha = 0.5f)
                    } else
                        Color.Transparent
                )
                .layoutId("overlay"),
            contentAlignment = Alignment.TopStart
        ) {
            // The closed pill is tied to the same flag as the tint, so the pill appears only over
            // a dimmed card.
            if (!isPromotionAvailable) {
                TextPill(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(id = R.string.txt_closed),
                    textStyle = AppTextStyles.size10BoldNumeric,
                    textColor = appColors.pillText,
                    backgroundColor = appColors.pillBackground,
                    horizontalPadding = 2.dp
                )
            }
        }

        // The height state sets this column's bottom padding. After each placement, the measured
        // height is written back to it.
        Column(
            modifier = Modifier
                .layoutId("layout_info")
                .padding(bottom = restaurantInfoHeightState.readDpState())
                .onGloballyPositioned { coordinates ->
                    restaurantInfoHeightState.mutateIfDifferent {
                        // Because onGloballyPositioned comes after padding in the chain, the
                        // reported pixel height excludes the bottom padding read above, so the
                        // stored value holds the content height alone.
                        coordinates.size.height.pxToDp()
                    }
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // isNullOrBlank smart-casts sponsoredBrandName to a non-null String inside this
            // branch, and a blank name drops the line entirely.
            if (!sponsoredBrandName.isNullOrBlank()) {
                Text(
                    modifier = Modifier,
                    text = sponsoredBrandName,
                    color = appColors.brandText(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.size13Bold
                )
            }
            // The name line is always present. A null name becomes an empty string, so the line
            // still takes its slot in the column.
            Text(
                modifier = Modifier
                    .semantics { applyContentDescription(TvRestaurantNameDescription) }
                    .fillMaxWidth(),
                text = restaurantName ?: "",
                color = appColors.primaryTextColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTextStyles.size15Bold
            )
            // The label comes from a fixed string resource. It is not the deliveryTime value,
            // which appears further down in the row.
            if (shouldShowPrepTime) {
                Text(
                    text = stringResource(id = R.string.txt_estimated_preparation_time),
                    color = appColors.primaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.size13Medium
                )
            }
            // Items are laid out left to right in the order rating group, delivery time, halaal
            // tag, and each of them may be absent.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The rating text, the star and the review count appear together or not at all.
                // The review count also needs its own non-blank check.
                if (shouldShowRating.element) {
                    Text(
                        text = restaurantRating,
                        modifier = Modifier.semantics {
                            applyContentDescription(
                                TvAvgRatingDescription
                            )
                        },
                        color = appColors.text,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.size13Normal
                    )
                    // The star uses the same tint as the surrounding text and has 2 dp of padding
                    // on each side to set it apart from the numbers.
                    Image(
                        modifier = Modifier
                            .semantics { applyContentDescription(IvRatingStarDescription) }
                            .align(Alignment.CenterVertically)
                            .padding(start = 2.dp, end = 2.dp),
                        painter = painterResource(id = R.drawable.ic_ratings_star_filled),
                        contentDescription = "Rating Star",
                        colorFilter = ColorFilter.tint(appColors.text)
                    )

                    // A null or blank review count leaves the rating and star without a trailing
                    // count.
                    if (!restaurantReviewsCount.isNullOrBlank()) {
                        Text(
                            text = restaurantReviewsCount,
                            color = appColors.text,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTextStyles.size13Normal
                        )
                    }

                }

                // The separator in front of the delivery time gets enabled = true only when the
                // rating group precedes it. For example, with the rating hidden and deliveryTime
                // "20 min", it gets enabled = false.
                if (!deliveryTime.isNullOrBlank()) {
                    BulletSeparator(enabled = shouldShowRating.element)
                    Text(
                        modifier = Modifier.semantics {
                            applyContentDescription(
                                TvDeliveryOrPrepTimeDescription
                            )
                        },
                        text = deliveryTime,
                        color = appColors.text,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.size13Normal
                    )
                }

                if (!halaalTag.isNullOrBlank()) {
                    // This is enabled when anything precedes the tag. With deliveryTime null and
                    // the rating hidden, null?.isNotBlank() yields null, and null == true is
                    // false, so the result is false. With deliveryTime "" and the rating shown,
                    // the result is true.
                    BulletSeparator(
                        enabled = deliveryTime?.isNotBlank() == true || shouldShowRating.element
                    )
                    Text(
                        modifier = Modifier.semantics {
                            applyContentDescription(TvHalaalTagDescription)
                        },
                        text = halaalTag,
                        color = appColors.text,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.size13Normal
                    )
                }
            }
        }
    }

}
