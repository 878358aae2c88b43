/*
 * Renders a rounded card listing search results for restaurants or shops, each row showing a cover
 * image, name, rating or promotion, delivery or collection time and a halaal label, with an
 * optional button that reveals more rows. RestaurantOrShopSuggestedSearchListView keeps a
 * remembered visible-row count, draws one SuggestedItemView per visible item, and shows
 * ViewMoreButton while hidden items remain. Each row is hosted in its own ComposeView inside an
 * AndroidView, so a click can hand a real Android View back to the caller along with the row index
 * and item. Pressing the button raises the visible count by the step and reports the new count and
 * how many items are still hidden.
 */
package app.item

import theme2.AppTextStyles
import theme2.AppTheme
import theme2.LocalAppColors
import app.model2.SearchCategory
import com.galvevo.domain.model.search.SearchResponseDTO
import com.galvevo.food.R
import android.view.View
import coil.compose.AsyncImage
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import java.util.Locale

@Composable
fun RestaurantOrShopSuggestedSearchListView(
    modifier: Modifier = Modifier,
    vertical: SearchCategory,
    seeMoreRequired: Boolean = true,
    seeMoreDefaultCount: Int,
    seeMoreStepCount: Int,
    items: List<SearchResponseDTO.SearchTileResultItemDTO>,
    onItemClick: (Int, View, SearchResponseDTO.SearchTileResultItemDTO) -> Unit,
    onSeeMoreClick: (Int, Int) -> Unit
) {
    // The count is remembered without a key, so it survives recomposition and is not reset to the
    // default when the items list changes; only the button below raises it.
    val currentSize = remember { mutableIntStateOf(seeMoreDefaultCount) }
    // The button appears only while more items exist than are shown. With 12 items and a count of
    // 5, it is shown and the remaining count is 7; once the count reaches or passes 12, it is
    // hidden.
    val isSeeMoreRequired = items.size > currentSize.intValue
    // This can go negative when the count has passed the list size, but it is only used in the
    // button text, which is then not drawn.
    val seeMoreRemainingCount = items.size - currentSize.intValue
    Column(
        modifier = modifier
            .background(LocalAppColors.current.surface, shape = RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp))
            .fillMaxWidth()
    ) {
        // take() caps the count at the list size, so the limit is the smaller of the two: 12 items
        // with a count of 5 gives 5, 3 items with a count of 5 gives 3. With see-more turned off,
        // every item is drawn and the count is ignored.
        val limit = if (seeMoreRequired) items.take(currentSize.intValue).size else items.size
        for (i in 0 until limit) {
            val item = items[i]
            // This compares against the whole list, not the visible limit, so when the list is cut
            // short the last visible row still gets a divider above the button.
            val isLast = i == items.size - 1
            // An empty label makes SuggestedItemView skip the halaal text and its bullet, because
            // it checks isNullOrEmpty.
            var halaalLabel = ""
            if (item.isHalaal) {
                halaalLabel = stringResource(R.string.halaal)
            }

            // Collect-only items show their collection time; all others show their delivery time.
            val distanceTimeText = if (!item.isCollectOnly) item.deliveryTime else item.collectionTime
            SuggestedItemView(
                title = item.name ?: "",
                numberOfRatings = item.numberOfRatings,
                ratings = item.ratings,
                numberOfRatingsStr = item.numberOfRatingsStr,
                coverImageUrl = item.heroImageUrl,
                distanceTime = distanceTimeText,
                hasHalaal = halaalLabel,
                promotionText = item.promotionText,
                isOnline = item.isOnline,
                isCollectOnly = item.isCollectOnly
            ) {
                // The index is the item's position in the full list, and the View is the
                // ComposeView hosting that row.
                onItemClick.invoke(i, it, item)
            }
            if (!isLast) HorizontalDivider(
                modifier = Modifier,
                thickness = 1.dp,
                color = LocalAppColors.current.divider
            )
        }
        if (isSeeMoreRequired && seeMoreRequired) {
            // Shows the logos of up to three of the next hidden items, with a missing logo
            // replaced by an empty string. With 12 items and 5 shown, these are the items at
            // indices 5, 6 and 7.
            ViewMoreButton(
                logoUrlsList = items.drop(currentSize.intValue).take(3).map { it.logoUrl ?: "" },
                text = stringResource(vertical.moreTextResId, seeMoreRemainingCount)
            ) {
                // Writing to the remembered state recomposes this list, so the next step of rows
                // appears and the button text and logos update from the new count.
                currentSize.intValue += seeMoreStepCount
                // With 12 items and a new count of 10, this gives 12 - 10 = 2. With a count of 15
                // it gives 0.
                val remainingCount = (items.size - currentSize.intValue).coerceAtLeast(0)
                // The new count is passed first and the remaining hidden count second; neither is
                // checked against the list size except that the remaining count is kept at zero or
                // above.
                onSeeMoreClick.invoke(currentSize.intValue, remainingCount)
            }
        }
    }

}

/**
 * Draws one result row with a fixed 140x79dp image at the start, a closed overlay when offline,
 * the text block beside it and a divider at the bottom, all inside a ComposeView so the click
 * callback receives that View.
 */
@Composable
private fun SuggestedItemView(
    modifier: Modifier = Modifier,
    title: String? = null,
    numberOfRatings: Int? = null,
    ratings: Float? = null,
    numberOfRatingsStr: String? = null,
    coverImageUrl: String? = null,
    distanceTime: String? = null,
    hasHalaal: String? = null,
    promotionText: String? = null,
    isOnline: Boolean = true,
    isCollectOnly: Boolean = false,
    onClicked: (View) -> Unit
) {
    var percentage = ""
    var isRatingFound = false
    // A rating is shown only for more than 50 ratings. English locale keeps a dot as the decimal
    // separator, and %.1f rounds to one place, so 4.27 becomes "4.3".
    if (numberOfRatings != null && numberOfRatings > 50) {
        isRatingFound = true
        percentage = String.format(Locale.ENGLISH, "%.1f", ratings)
    }

    var subtitle by remember { mutableStateOf(0.dp) }
    // The factory creates the ComposeView once; the update block below runs again on
    // recomposition, resetting the transition name and content with the current arguments.
    AndroidView(
        factory = { context ->
            ComposeView(context)
        }
    ) { composeView ->
        composeView.transitionName = "$title-$coverImageUrl-${hasHalaal ?: "-"}"
        // The row's content is a separate composition inside the Android view and is wrapped in
        // AppTheme.
        composeView.setContent {
            AppTheme {
                val interactionSource = remember { MutableInteractionSource() }
                val indication = ripple(color = LocalAppColors.current.onBackground.copy(0.5f))
                // Keyed on the indication and onClicked, so the modifier is rebuilt when either
                // changes.
                val clickableModifier = remember(indication, onClicked) {
                    Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = indication,
                        onClick = { onClicked.invoke(composeView) }
                    )
                }
                // The image sits 8dp from the start and is vertically tied to the info block's top
                // and bottom, so it is centred on the text block. The overlay covers exactly the
                // image, the info block fills the width from the image to 12dp before the end, and
                // the divider runs along the bottom.
                val constraints = ConstraintSet {
                    val image = createRefFor("cv_image")
                    val overlay = createRefFor("overlay")
                    val layoutInfo = createRefFor("layout_info")
                    val divider = createRefFor("divider")

                    constrain(image) {
                        start.linkTo(parent.start, margin = 8.dp)
                        top.linkTo(layoutInfo.top, margin = 8.dp)
                        bottom.linkTo(layoutInfo.bottom, margin = 8.dp)
                    }
                    constrain(overlay){
                        start.linkTo(image.start)
                        end.linkTo(image.end)
                        top.linkTo(image.top)
                        bottom.linkTo(image.bottom)

                        // fillToConstraints stretches the overlay to the image's edges, so its
                        // darkening matches the image's size.
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }
                    constrain(layoutInfo) {
                        start.linkTo(image.end, margin = 12.dp)
                        end.linkTo(parent.end, margin = 12.dp)
                        top.linkTo(parent.top, margin = 4.dp)
                        bottom.linkTo(parent.bottom)
                        width = Dimension.fillToConstraints
                    }
                    constrain(divider) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                        width = Dimension.fillToConstraints
                    }
                }

                ConstraintLayout(
                    constraintSet = constraints,
                    modifier = modifier
                        .fillMaxWidth()
                        .background(Color.Transparent, shape = RoundedCornerShape(16.dp))
                        .then(clickableModifier)
                ) {
                    Card(
                        elevation = CardDefaults.cardElevation(
                            defaultElevation = 0.dp
                        ),
                        modifier = Modifier.layoutId("cv_image"),
                    ) {
                        // FillBounds stretches the image to fill 140x79dp whatever its aspect
                        // ratio, and the clip rounds its corners to 16dp.
                        AsyncImage(
                            modifier = Modifier
                                .size(
                                    width = 140.dp,
                                    height = 79.dp
                                )
                                .clip(RoundedCornerShape(16.dp)),
                            contentScale = ContentScale.FillBounds,
                            model = coverImageUrl,
                            contentDescription = ""
                        )
                    }
                    // Offline items get a half-transparent black layer with a "Closed" label
                    // centred over the image.
                    if (!isOnline){
                        Row(
                            Modifier
                                .layoutId("overlay")
                                .fillMaxSize()
                                .background(Color.Black.copy(alpha = 0.5f)),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center
                        ) {
                            Text("Closed", color = Color.White)
                        }
                    }

                    // The layout modifier measures the row with the incoming constraints and
                    // places it at its own size with no offset.
                    Row(
                        Modifier
                            .layoutId("layout_info")
                            .layout { measurable, constraints ->
                                val placeable = measurable.measure(constraints)
                                subtitle = placeable.height.toDp()
                                layout(placeable.width, placeable.height) {
                                    placeable.place(0, 0)
                                }
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 8.dp)
                        ) {
                            Text(
                                title.orEmpty(), style = AppTextStyles.titleMedium.copy(
                                    fontWeight = FontWeight.Bold
                                ),
                                color = LocalAppColors.current.onBackground,
                                maxLines = 1
                            )
                            Spacer(modifier = Modifier.height(4.dp))
                            // Picks one line. With no rating shown and no promotion, it shows the
                            // "new" label. A promotion shows in red on up to two lines, but only
                            // for items that are not collect-only. All other cases, including
                            // collect-only items with a promotion, show the star row.
                            if (!isRatingFound && promotionText.isNullOrBlank()) {
                                Text(
                                    text = stringResource(R.string.new_),
                                    style = AppTextStyles.bodySmall,
                                    color = LocalAppColors.current.onSurfaceVariant,
                                    maxLines = 1
                                )
                            } else if (!promotionText.isNullOrBlank() && !isCollectOnly) {
                                Text(promotionText, style = AppTextStyles.bodySmall, color = Color(0xFFBB0000), maxLines =  2, overflow = TextOverflow.Ellipsis)
                            }else {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_round_star_24),
                                        contentDescription = "",
                                        modifier = Modifier.size(16.dp),
                                        tint = LocalAppColors.current.rating
                                    )
                                    // The leading space separates the formatted rating from the
                                    // star icon.
                                    Text(
                                        text = " $percentage", style = AppTextStyles.bodySmall,
                                        color = LocalAppColors.current.onSurfaceVariant,
                                        maxLines = 1
                                    )
                                    // Shows the caller's ratings text in brackets after the
                                    // rating, such as "4.3 (120)" for a ratings text of "120".
                                    Text(
                                        text = " ($numberOfRatingsStr)", style = AppTextStyles.bodySmall,
                                        color = LocalAppColors.current.onSurfaceVariant,
                                        maxLines = 1
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.height(4.dp))
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Up to two lines, cut with an ellipsis beyond that.
                                Text(
                                    text = distanceTime.orEmpty(),
                                    color = LocalAppColors.current.onSurfaceVariant,
                                    style = AppTextStyles.bodySmall,
                                    textAlign = TextAlign.Center,
                                    maxLines = 2,
                                    overflow = TextOverflow.Ellipsis
                                )
                                // The bullet with tabs and the halaal label appear only for a
                                // non-empty label.
                                if (!hasHalaal.isNullOrEmpty()){
                                    Text(text = "\t\u2022\t", color = LocalAppColors.current.onSurfaceVariant)
                                    Text(
                                        text = hasHalaal,
                                        color = LocalAppColors.current.success,
                                        style =  AppTextStyles.bodySmall,
                                        maxLines = 1
                                    )
                                }
                            }

                        }
                    }

                    // The row draws its own divider at its bottom edge, in addition to the list's
                    // dividers between rows.
                    HorizontalDivider(
                        modifier = Modifier.layoutId("divider"),
                        thickness = 1.dp,
                        color = LocalAppColors.current.divider
                    )
                }
            }
        }
    }

}
/**
 * Draws the see-more row with overlapping logo circles at the start and a one-line label filling
 * the rest of the width.
 */
@Composable
private fun ViewMoreButton(
    modifier: Modifier = Modifier,
    logoUrlsList: List<String> = listOf("", "", ""),
    text: String = "5 more restaurants",
    onClicked: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple(color = LocalAppColors.current.onBackground.copy(0.5f))
    // The clickable modifier reuses the interaction source remembered above, so the press ripple
    // and its state stay the same between recompositions.
    val clickableModifier = remember {
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            onClick = onClicked
        )
    }
    val constraintSet = ConstraintSet {
        val logoBox = createRefFor("logoBox")
        val textRef = createRefFor("tvText")

        constrain(logoBox) {
            top.linkTo(parent.top)
            start.linkTo(parent.start, margin = 16.dp)
            // offset() shifts each logo without changing the Box's measured size, so a fixed width
            // reserves room for the shifted logos. Three 32dp logos at offsets 0, 24 and 48 end at
            // 80dp, plus 4dp start padding is 84dp, which fits in 85dp. Two logos end at 60dp,
            // within 70dp. One logo, or none, wraps the content.
            width = when (logoUrlsList.size) {
                2 -> Dimension.value(70.dp)
                3 -> Dimension.value(85.dp)
                else -> Dimension.wrapContent
            }
        }
        constrain(textRef) {
            top.linkTo(logoBox.top)
            bottom.linkTo(logoBox.bottom)
            // The gap before the text is 0dp for two logos and 8dp for any other count.
            start.linkTo(logoBox.end, margin = if (logoUrlsList.size == 1) 8.dp else if (logoUrlsList.size==2) 0.dp else 8.dp)
            end.linkTo(parent.end, margin = 16.dp)
            width = Dimension.fillToConstraints
        }
    }

    ConstraintLayout(
        constraintSet = constraintSet,
        modifier = modifier
            .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 16.dp, bottomEnd = 16.dp))
            .fillMaxWidth()
            .then(clickableModifier)
    ) {
        Box(
            modifier = Modifier
                .layoutId("logoBox")
                .padding(vertical = 12.dp)
                .padding(PaddingValues(start = 4.dp)),
            contentAlignment = Alignment.CenterStart
        ) {
            // Logos overlap, each shifted 24dp further to the end
            logoUrlsList.forEachIndexed { index, logoImageUrl ->
                Card(
                    modifier = Modifier
                        .size(32.dp)
                        .offset(x = (index * 24).dp)
                        .background(Color.Transparent, CircleShape),
                    shape = CircleShape,
                    colors = CardDefaults.cardColors(),
                    elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
                    border = BorderStroke(1.dp, LocalAppColors.current.divider)
                ) {
                    // Crop fills the circle without stretching, cutting off whatever falls outside
                    // it.
                    AsyncImage(
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                        contentDescription = "",
                        model = logoImageUrl
                    )
                }
            }
        }
        // The label is limited to one line and cut with an ellipsis, so a long count text never
        // pushes the row taller.
        Text(
            modifier = Modifier.layoutId("tvText"),
            text = text,
            style = AppTextStyles.size12Bold,
            color = LocalAppColors.current.secondaryTextColor,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
