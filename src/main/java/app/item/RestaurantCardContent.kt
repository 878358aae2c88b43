/*
 * Renders one restaurant card's content as three sibling children: an image, an overlay and an
 * info column, each tagged with a layoutId so the enclosing layout can place them. The image is
 * loaded by Coil from a request built here. The overlay dims the image and shows a closed pill
 * when the restaurant is not open. The info column stacks prep time, name, a no-ratings line and a
 * row of rating, delivery and extra text, each shown only when its input is present. Vertical
 * padding comes from a shared MutableState that is also handed to a layout callback.
 */
package app.item

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.runtime.remember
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
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Scale
import components.StatusPill
import kotlin.jvm.internal.Ref
import theme2.LocalAppColors
import theme2.AppTextStyles.size10BoldNumeric
import theme2.AppTextStyles.size13Bold
import theme2.AppTextStyles.size13Medium
import theme2.AppTextStyles.size13Normal
import theme2.AppTextStyles.size15Bold
import widgets.BulletSeparator

/**
 * Emits its children without a container of its own, so the caller must place them. hasRating is
 * read during composition, and because a Ref.BooleanRef is a plain holder, changing its element
 * does not trigger recomposition.
 */
@Composable
fun RestaurantCardContent(
    imageUrl: String,
    isOpen: Boolean,
    dpState: MutableState<Float>,
    prepTime: String?,
    name: String?,
    showRating: Boolean,
    hasRating: Ref.BooleanRef,
    rating: String,
    ratingCount: String?,
    deliveryText: String?,
    extraText: String?
) {
    val context1 = LocalContext.current
    val context: Context = context1
    val appColors = LocalAppColors.current
    // Hardware bitmaps are disabled and decoding fills the target size, which ContentScale.Crop
    // then trims to 90 by 58 dp. The placeholder drawable shows until the URL loads.
    val request =
        ImageRequest.Builder(context)
            .data(imageUrl)
            .crossfade(true)
            .allowHardware(false)
            .placeholder(R.drawable.temp_store)
            .scale(Scale.FILL)
            .build()

    AsyncImage(
        model = request,
        contentScale = ContentScale.Crop,
        contentDescription = "Restaurant image",
        modifier =
        Modifier
            .semantics(mergeDescendants = false,{
                // The semantics block sets an identifier string as the content description; the
                // same pattern recurs on the name, rating, star, delivery and extra texts.
                contentDescription="cv_image"
            })
            .layoutId("cv_image")
            .height(58.dp)
            .width(90.dp)
            .border(
                width = 1.dp,
                color = appColors.borderColor,
                shape = RoundedCornerShape(12.dp),
            ).clip(RoundedCornerShape(12.dp)),
    )
    // While the restaurant is not open the image is dimmed and marked with a pill
    Box(
        modifier =
        Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(
                color = if (isOpen) Color.Transparent else appColors.background.copy(alpha = 0.5f),
            )
            .layoutId("overlay"),
    ) {
        // When the restaurant is open the Box has no children and a transparent background, so the
        // overlay draws nothing.
        if (!isOpen) {
            StatusPill(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(R.string.closed),
                textStyle = size10BoldNumeric,
                color = appColors.pillText,
                color2 = appColors.pillBackground,
                borderWidth = 2.dp,
            )
        }
    }
    // Bottom padding and the prep time's top padding both come from dpState, the same state passed
    // to SizeThresholdCallback on global positioning. remember has no keys, so the callback built
    // on first composition keeps the dpState it was given even if a different state object is
    // passed later.
    Column(
        modifier =
        Modifier
            .layoutId("layout_info")
            .padding(bottom = readDpState(dpState))
            .onGloballyPositioned(
                remember { SizeThresholdCallback(dpState) },
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // Null and blank prep times are both skipped, so no empty line takes up space.
        if (prepTime != null && prepTime.isNotBlank()) {
            Text(
                text = prepTime,
                modifier = Modifier.padding(top = readDpState(dpState)),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = appColors.secondaryText,
                style = size13Bold,
            )
        }
        // A null name still renders as an empty single-line text, keeping the name slot in the
        // column.
        val name1 = name ?: ""
        Text(
            text = name1,
            modifier =
            Modifier
                .semantics(mergeDescendants = false,{
                    contentDescription="tv_restaurant_name"
                })
                .fillMaxWidth(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = appColors.primaryTextColor,
            style = size15Bold,
        )
        // When showRating is true the localized no-ratings line is added above the rating row;
        // this line does not depend on hasRating.
        if (showRating) {
            Text(
                text = stringResource(R.string.no_ratings),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = appColors.primaryTextColor,
                style = size13Medium,
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Rating value, star and optional count appear together only when hasRating.element is
            // true, and the rating text is shown even if it is blank.
            if (hasRating.element) {
                Text(
                    text = rating,
                    modifier =
                    Modifier.semantics(mergeDescendants = false,{
                        contentDescription="tv_avg_rating"
                    }),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = appColors.accent,
                    style = size13Normal,
                )
                Image(
                    painter = painterResource(R.drawable.ic_rating_star),
                    contentDescription = "Rating Star",
                    modifier =
                    Modifier
                        .semantics(mergeDescendants = false,{
                            contentDescription="iv_rating_star"
                        })
                        .align(alignment = Alignment.CenterVertically)
                        .padding(start = 2.dp, end = 2.dp),
                    colorFilter = ColorFilter.tint(appColors.accent),
                )
                // isNullOrBlank smart-casts ratingCount to a non-null String for the Text below.
                if (!ratingCount.isNullOrBlank()) {
                    Text(
                        text = ratingCount,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        color = appColors.accent,
                        style = size13Normal,
                    )
                }
            }
            // Each separator is enabled only when some item before it in the row is shown.
            if (!deliveryText.isNullOrBlank()) {
                BulletSeparator(enabled = hasRating.element)
                Text(
                    text = deliveryText,
                    modifier =
                    Modifier.semantics(mergeDescendants = false,{
                        contentDescription="tv_delivery_or_prep_time"
                    }),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = appColors.accent,
                    style = size13Normal,
                )
            }
            if (!extraText.isNullOrBlank()) {
                // Example: with hasRating false, deliveryText "25 min" and extraText "Halaal", the
                // delivery separator gets enabled false and this one gets true; with no rating and
                // no delivery text, this one gets false.
                BulletSeparator(enabled = !deliveryText.isNullOrBlank() || hasRating.element)
                Text(
                    text = extraText,
                    modifier =
                    Modifier.semantics(mergeDescendants = false,{
                        contentDescription="tv_halaal_tag"
                    }),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = appColors.accent,
                    style = size13Normal,
                )
            }
        }
    }
}
