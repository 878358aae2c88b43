/*
 * Renders a restaurant or shop card in Jetpack Compose: an image area stacked above a text row,
 * hosted in a ComposeView inside an AndroidView so the click handler receives that view.
 * restaurantOrShopCardItemView maps a RestaurantOrShopCardUIState onto imageCard and
 * restaurantOrShopText, and cardConstraints places the two by the layout ids "topView" and
 * "bottomView". imageCard layers, in drawing order, the photo, a closed scrim with an availability
 * badge or a collect-only badge, one of two deal badges chosen by the deal type, the
 * classification and benefit overlay, and optional debug ids. Inside overlay, benefitLabel reports
 * its auto-size scale into shared state that resizes the classification label.
 */
package app.constraintlayout

import com.galvevo.food.R

import coil.request.ImageRequest
import app.ui.AutoSizeText
import app.ui.promo.RestaurantAndShopCardText
import theme2.BackgroundColor
import theme2.LocalAppColors
import theme2.bodyTextStyle
import theme2.captionTextStyle
import theme2.emphasisTextStyle
import theme2.smallTextStyle
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import kotlin.collections.emptyList
import kotlin.text.isNullOrBlank

/**
 * Draws text in the caption style on a chip with rounded ends; RoundedCornerShape given an Int
 * takes a percentage of the size rather than dp.
 */
@Composable
internal fun classificationLabel(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = captionTextStyle().fontSize
) {
    // Held in state keyed on both text and fontSize, so a change to either argument restarts it at
    // the passed fontSize; overlay passes a size already multiplied by the benefit label's scale.
    val labelFontSize = remember(text, fontSize) { mutableStateOf(fontSize) }

    Box(
        modifier = modifier
            .background(
                LocalAppColors.current.chipBackground(),
                RoundedCornerShape(52)
            )
            .padding(6.dp, 2.dp)
    ) {
        // Only the font size of the caption style is overridden; the colour comes from
        // chipContent.
        Text(
            text = text,
            color = LocalAppColors.current.chipContent(),
            style = captionTextStyle().copy(fontSize = labelFontSize.value),
        )
    }
}

/**
 * Shows a bordered badge for a closed card: with a nonblank availableFrom it formats
 * available_until with that value, otherwise it uses available_only_today, then renders the first
 * eight characters emphasised and the rest in body style.
 */
@Composable
internal fun availability(
    modifier: Modifier = Modifier,
    availableFrom: String?,
) {
    // Blank and null are treated alike, so an availableFrom of "  " falls back to the only-today
    // message.
    val label = if (!availableFrom.isNullOrBlank()) {
        stringResource(R.string.available_until, availableFrom)
    } else {
        stringResource(R.string.available_only_today)
    }

    // The first eight characters are emphasised, the rest uses the body style.
    val wIndex = 8
    // Indices 0 to 7; the chosen label must have at least eight characters, since substring throws
    // on a shorter string. A 20-character label splits into 8 and 12 characters.
    val firstPart = label.substring(0 until wIndex)
    // From index 8 to the end; a label of exactly eight characters gives an empty second part.
    val secondPart = label.substring(wIndex)

    // toSpanStyle keeps only the character-level attributes of each text style, so alignment and
    // other paragraph settings come from the Text call below.
    val annotatedString = buildAnnotatedString {
        withStyle(style = emphasisTextStyle().toSpanStyle()) {
            append(firstPart)
        }

        withStyle(style = bodyTextStyle().toSpanStyle()) {
            append(secondPart)
        }
    }


    // The accent colour is shared by the 2dp border and the text, while availabilitySurface fills
    // the 18dp rounded background.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(18.dp),
        border = BorderStroke(2.dp, LocalAppColors.current.availabilityAccent()),
        color = LocalAppColors.current.availabilitySurface()
    ) {
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight(),
            contentAlignment = Alignment.Center
        ) {
            // Overflow clips rather than ellipsizes, so a label wider than the card is cut at the
            // edge.
            Text(
                text = annotatedString,
                modifier = Modifier
                    .padding(horizontal = 12.dp, vertical = 4.dp)
                    .wrapContentWidth(),
                color = LocalAppColors.current.availabilityAccent(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Clip,
            )
        }
    }
}

/**
 * Draws the same 18dp bordered, accent-on-surface shape as availability but with empty content, so
 * its size comes from the modifier and the constraints of the parent.
 */
@Composable
internal fun collectOnly(
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(18.dp),
        border = BorderStroke(2.dp, LocalAppColors.current.availabilityAccent()),
        color = LocalAppColors.current.availabilitySurface()
    ) {
    }
}

/**
 * Deal badge used when the deal type is 1: a single caption line in deal colours, ellipsized when
 * longer than the available width.
 */
@Composable
internal fun dealOptions1(
    modifier: Modifier = Modifier,
    text: String,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(18.dp),
        color = LocalAppColors.current.dealBackground()
    ) {
        Box(
            modifier = Modifier
                .padding(4.dp, 1.dp),
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .padding(1.dp),
                color = LocalAppColors.current.dealContent(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = captionTextStyle()
            )
        }
    }
}

/**
 * Deal badge used for every other deal type: the count in an 18dp circle followed by the text, all
 * on one line.
 */
@Composable
internal fun dealOptions2(
    modifier: Modifier = Modifier,
    count: Int = 0,
    text: String,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(18.dp),
        color = LocalAppColors.current.dealBackground()
    ) {
        Row(
            modifier = Modifier
                .padding(
                    start = 2.dp,
                    top = 2.dp,
                    end = 4.dp,
                    bottom = 2.dp,
                )
                .wrapContentWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Colours are swapped inside the circle, where dealContent fills it and dealBackground
            // colours the digits, so the count stands out from the badge.
            Surface(
                modifier = Modifier
                    .size(18.dp),
                shape = CircleShape,
                color = LocalAppColors.current.dealContent()
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // The circle has a fixed 18dp size, so a count with several digits is
                    // ellipsized rather than widening it.
                    Text(
                        text = count.toString(),
                        color = LocalAppColors.current.dealBackground(),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = captionTextStyle()
                    )
                }
            }


            Text(
                text = text,
                modifier = Modifier
                    .padding(start = 4.dp),
                color = LocalAppColors.current.dealContent(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = captionTextStyle()
            )
        }
    }
}


/**
 * Stacks each id as a small pill, right-aligned; an empty list draws nothing.
 */
@Composable
private fun debugIDsView(
    modifier: Modifier = Modifier,
    ids: List<String> = emptyList(),
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.End,
    ) {
        ids.forEach { id ->
            Box(
                modifier = Modifier
                    .background(
                        LocalAppColors.current.debugBackground(),
                        RoundedCornerShape(50)
                    )
                    .padding(horizontal = 5.dp)
            ) {
                Text(
                    text = id,
                    color = LocalAppColors.current.primaryContent,
                    style = smallTextStyle()
                )
            }
            // A zero-size spacer whose bottom padding gives 3dp after every pill, the last one
            // included.
            Spacer(modifier = Modifier.padding(bottom = 3.dp))
        }
    }
}

/**
 * Composes the card's image area as layered Box children, later ones drawn on top: photo, closed
 * scrim, availability or collect-only badge, deal badge, overlay, debug ids.
 */
@Composable
internal fun imageCard(
    modifier: Modifier = Modifier,
    lowResImageUrl: String? = null,
    highResImageUrl: String? = null,
    benefitText: String? = null,
    classification: String? = null,
    availableFrom: String? = null,
    dealText: String? = null,
    dealOptionsText: String? = null,
    dealCount: Int = 0,
    dealType: Long = 0L,
    isCollectOnly: Boolean = false,
    isDebugEnabled: Boolean = false,
    showDebugIds: Boolean = false,
    isClosed: Boolean = false,
    debugIds: List<String> = emptyList(),
) {
    // aspectRatio comes before the caller's modifier, so width sets height at 2.5 to 1, e.g. 250dp
    // wide gives 100dp tall.
    Box(
        modifier = Modifier
            .aspectRatio(2.5f)
            .then(modifier)
    ) {
        // Surface clips its content to the 18dp shape, which rounds the photo's corners.
        Surface(
            modifier = Modifier.fillMaxSize(),
            shape = RoundedCornerShape(18.dp),
            border = BorderStroke(1.dp, LocalAppColors.current.cardBorder),
        ) {
            highResImageSurface(highResImageUrl, lowResImageUrl)
        }

        // Closed wins over collect-only: a closed card shows the scrim and the availability badge,
        // and the collect-only badge appears only while the card is open.
        if (isClosed || isCollectOnly) {
            if (isClosed) {
                // Clipped before the background so the scrim's corners match the 18dp card shape.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(18.dp))
                        .background(LocalAppColors.current.closedScrim())
                        .fillMaxSize()
                )
            }

            if (isClosed) {
                availability(
                    modifier = Modifier
                        .padding(start = 6.dp, bottom = 6.dp)
                        .align(Alignment.BottomStart),
                    availableFrom = availableFrom
                )
            }

            if (isCollectOnly && !isClosed) {
                collectOnly(
                    modifier = Modifier
                        .padding(start = 6.dp, bottom = 6.dp)
                        .align(Alignment.BottomStart),
                )
            }
        }

        // Deal type 1 selects the single-text badge with dealText; any other value, including the
        // default 0, selects the counted badge with dealOptionsText. Either is skipped when its
        // text is blank or the card is closed.
        if (dealType == 1L) {
            if (dealText != null && !dealText.isNullOrBlank() && !isClosed) {
                dealOptions1(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(8.dp),
                    text = dealText
                )
            }
        } else {
            if (dealOptionsText != null && !dealOptionsText.isNullOrBlank() && !isClosed) {
                dealOptions2(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(8.dp),
                    count = dealCount,
                    text = dealOptionsText
                )
            }
        }

        // Always composed; overlay itself hides its labels on closed or collect-only cards and
        // leaves empty placeholders.
        overlay(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart)
                .padding(8.dp),
            benefitText = benefitText,
            classification = classification,
            isCollectOnly = isCollectOnly,
            isClosed = isClosed
        )

        // Ids show only when both the debug mode and the ids switch are on.
        if (isDebugEnabled && showDebugIds) {
            debugIDsView(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp),
                ids = debugIds
            )
        }

    }
}

/**
 * Loads the high-resolution image with SubcomposeAsyncImage and fills its loading slot with an
 * AsyncImage of the low-resolution URL, so the smaller image is visible until the larger one
 * arrives; both crop to fill the card.
 */
@Composable
private fun highResImageSurface(highResUrl: String?, lowResUrl: String?) {
    // Image request for the high-resolution image; the low-resolution one is shown while it loads.
    val highResRequest = ImageRequest.Builder(LocalContext.current)
        .data(highResUrl).crossfade(true).allowHardware(false).build()
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        SubcomposeAsyncImage(
            model = highResRequest,
            contentDescription = "Restaurant/Shop high res image",
            modifier = Modifier
                .semantics { contentDescription = "ivHighResImage" }
                .fillMaxSize(),
            loading = {
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(lowResUrl).crossfade(true).allowHardware(false).build(),
                    contentDescription = "Restaurant/Shop low res image",
                    modifier = Modifier
                        .semantics { contentDescription = "ivLowResImage" }
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            },
            contentScale = ContentScale.Crop
        )


    }
}




/**
 * Shows a count in a 35dp circle; the caller's modifier follows the size, and 8dp of padding
 * leaves about 19dp for the digits, which are ellipsized on one line.
 */
@Composable
internal fun nearYouCount(
    modifier: Modifier = Modifier,
    count: Int
) {
    Surface(
        modifier = Modifier
            .size(35.dp)
            .then(modifier),
        shape = CircleShape,
        color = LocalAppColors.current.countBackground()
    ) {
        Row(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = count.toString(),
                color = LocalAppColors.current.countContent(),
                style = bodyTextStyle(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Shows the classification label above the benefit label, both hidden on closed or collect-only
 * cards.
 */
@Composable
internal fun overlay(
    modifier: Modifier = Modifier,
    benefitText: String? = null,
    classification: String? = null,
    isCollectOnly: Boolean = false,
    isClosed: Boolean = false
) {
    // Scale reported by the benefit label, applied to the classification label's font size.
    val baseFontSize: Float = 1.0f
    // Written by benefitLabel's onScaleChanged. Because the classification label is composed
    // first, its first frame uses 1.0 and the next recomposition applies the reported scale; with
    // a 12sp caption a scale of 0.8 gives 9.6sp.
    val fontSize = remember { mutableFloatStateOf(baseFontSize) }

    Box(
        modifier = modifier
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start
        ) {
            // The null check and isNullOrBlank together mean only nonblank text is shown.
            if (classification != null && !classification.isNullOrBlank() && !isClosed && !isCollectOnly) {
                classificationLabel(
                    modifier = Modifier
                        .wrapContentHeight(Alignment.CenterVertically),
                    text = classification,
                    fontSize = captionTextStyle().fontSize * fontSize.floatValue
                )
            } else {
                // Placeholder with only horizontal padding, so it takes width but no height.
                Box(modifier = Modifier.padding(horizontal = 6.dp))
            }

            if (benefitText != null && !benefitText.isNullOrBlank() && !isClosed && !isCollectOnly) {
                // The 4dp gap appears only when a classification is present; both labels share the
                // same hide flags, so the gap never sits below a hidden classification.
                benefitLabel(
                    modifier = Modifier.padding(top = if (!classification.isNullOrBlank()) 4.dp else 0.dp),
                    text = benefitText,
                    onScaleChanged = { fontSize.floatValue = it }
                )
            } else {
                Box(modifier = Modifier.padding(horizontal = 6.dp))
            }
        }
    }
}

/**
 * Entry point for the card, wrapping its content in an AndroidView that hosts a ComposeView so
 * onClick receives that view.
 */
@Composable
fun restaurantOrShopCardItemView(
    modifier: Modifier = Modifier,
    topPadding: Dp = 8.dp,
    bottomPadding: Dp = 8.dp,
    backgroundColor: BackgroundColor = BackgroundColor.Transparent,
    card: RestaurantOrShopCardUIState = RestaurantOrShopCardUIState(),
    onClick: (ComposeView) -> Unit
) {
    // factory creates the ComposeView once; update sets the transition name and replaces the
    // content through setContent each time it runs, reading the latest card.
    AndroidView(
        modifier = Modifier
            .background(backgroundColor.backgroundColor)
            .then(modifier),
        factory = { context -> ComposeView(context) },
        update = { view ->
            // The hosted ComposeView carries the card's transition name and is passed to onClick.
            view.transitionName = card.transitionName
            view.setContent {
                // Remembered within the hosted content so the ripple's interaction state survives
                // its recompositions.
                val interactionSource = remember { MutableInteractionSource() }
                // Padding comes before the background, so the 20dp rounded fill sits inside the
                // outer gap; the 18dp clip then bounds the ripple and the content.
                ConstraintLayout(
                    constraintSet = cardConstraints(),
                    modifier = Modifier
                        .padding(start = 8.dp, top = topPadding, end = 8.dp, bottom = bottomPadding)
                        .background(
                            LocalAppColors.current.cardBackground,
                            RoundedCornerShape(20.dp)
                        )
                        .clip(RoundedCornerShape(18.dp))
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = interactionSource,
                            indication = ripple(
                                color = LocalAppColors.current.primaryContent.copy(alpha = 0.5f)
                            ),
                            onClick = { onClick(view) }
                        )
                        .then(modifier)
                ) {
                    // Maps state fields onto image arguments: isOffline becomes isClosed,
                    // nextOpeningTimeText becomes availableFrom and promoIndicatorOption picks the
                    // deal badge.
                    imageCard(
                        modifier = Modifier.layoutId("topView"),
                        lowResImageUrl = card.lowResImageUrl,
                        highResImageUrl = card.highResImageUrl,
                        benefitText = card.talMoreBenefitText,
                        classification = card.classificationText,
                        availableFrom = card.nextOpeningTimeText,
                        dealText = card.dealOption1Text,
                        dealOptionsText = card.dealOption2Text,
                        dealCount = card.dealOption2Count,
                        dealType = card.promoIndicatorOption,
                        isCollectOnly = card.isCollectOnly,
                        isDebugEnabled = card.isDebugMode,
                        showDebugIds = card.isIDsEnabled,
                        isClosed = card.isOffline,
                        debugIds = card.debugValues,
                    )
                    // The layout ids here and above must match the references created in
                    // cardConstraints.
                    restaurantOrShopText(
                        modifier = Modifier.layoutId("bottomView"),
                        profileUrl = card.logoUrl,
                        merchantName = card.displayName,
                        rating = card.averageRating,
                    )
                }
            }
        }
    )
}

/**
 * Replaces null arguments with "" or zero and forwards them by position to
 * RestaurantAndShopCardText, with the literal 1 in the third position.
 */
@Composable
internal fun restaurantOrShopText(
    modifier: Modifier = Modifier,
    profileUrl: String? = null,
    merchantName: String? = null,
    count: Int? = 0,
    rating: Float? = 0.0f,
    isPlaceName: Boolean = false,
    items: List<String> = emptyList(),
    secondaryItems: List<String> = emptyList(),
) {
    RestaurantAndShopCardText(
        modifier,
        profileUrl ?: "",
        1,
        rating ?: 0.0f,
        merchantName ?: "",
        count ?: 0,
        isPlaceName,
        items,
        secondaryItems,
    )
}

/**
 * Renders benefit text on one line with AutoSizeText on a chip styled like classificationLabel,
 * forwarding every reported scale to onScaleChanged.
 */
@Composable
internal fun benefitLabel(
    modifier: Modifier = Modifier,
    tag: String = "TalMoreBenefitLabel",
    text: String,
    onScaleChanged: (Float) -> Unit = {}
) {
    // Keyed on text, so a new text resets the flag to false.
    val hasOverflowed = remember(text) { mutableStateOf(false) }


    Box(
        modifier = modifier
            .background(
                LocalAppColors.current.chipBackground(),
                RoundedCornerShape(52)
            )
            .padding(6.dp, 0.dp),
        contentAlignment = Alignment.Center
    ) {
        AutoSizeText(
            testTag = tag,
            text = text,
            maxLines = 1,
            style = captionTextStyle().copy(color = LocalAppColors.current.chipContent()),
            onScaleChanged = { scale, overflowed ->
                if (overflowed) {
                    // Only moves from false to true while the text stays the same.
                    hasOverflowed.value = true
                }
                onScaleChanged(scale)
            }
        )
    }
}

/**
 * Builds the card's ConstraintSet: topView is pinned to the top and spans the full width, and
 * bottomView sits 6dp below it, inset 12dp from each side and from the bottom.
 */
@Composable
private fun cardConstraints() =
    ConstraintSet {
        // These names must match the layoutId strings given to imageCard and restaurantOrShopText.
        val topView = createRefFor("topView")
        val bottomView = createRefFor("bottomView")

        constrain(topView) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // fillToConstraints stretches the width between the start and end links, and
            // imageCard's aspect ratio then fixes its height.
            width = Dimension.fillToConstraints
        }

        constrain(bottomView) {
            // Linking both top and bottom makes the card's height follow the image plus the text.
            top.linkTo(topView.bottom, margin = 6.dp)
            start.linkTo(parent.start, margin = 12.dp)
            end.linkTo(parent.end, margin = 12.dp)
            bottom.linkTo(parent.bottom, margin = 12.dp)
            width = Dimension.fillToConstraints
        }
    }
