/*
 * Renders a content card: a 56dp logo loaded from cardState.iconUrl, an optional button beside it,
 * then an optional title, description and copy-code block, and a bottom row with validity text and
 * a terms link, all placed in one ConstraintLayout. Each optional part is composed only when its
 * cardState field is non-null. The bottom links of the description and copy block are set
 * conditionally, so whichever element comes last closes the layout with a 16dp margin. Image-load
 * callbacks flip a local flag that switches the logo card between a transparent, flat look and a
 * white, raised, outlined one. Taps go upward through onClickEvent as CardEvent values.
 */
package app.coupons.card

import coil.request.ImageRequest
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil.compose.AsyncImage
import loader.createShimmerBrush
import app.ui.AppButtons
import theme2.AppTextStyles
import theme2.LocalAppColors
import app.contentcard.ContentCardState
import app.contentcard.CopyCode
import com.galvevo.food.R

@Composable
fun ContentCardInfo(
    modifier: Modifier = Modifier,
    cardState: ContentCardState,
    onClickEvent: (CardEvent) -> Unit
) {

    // Starts true, so the logo area shows the brush instead of a white card until the image
    // request reports success or error; remember keeps the value across recompositions.
    val displayShimmer = remember { mutableStateOf(true) }

    ConstraintLayout(
        modifier = modifier.fillMaxWidth()
            .wrapContentHeight()
            .background(Color.Transparent)
    ) {

        // Refs are created for all seven parts up front; a ref whose composable is skipped because
        // its data is null is never attached to anything.
        val (
            card, buttonBox, copyCodeBox, validityBox, termsBox, title, description
        ) = createRefs()

        val brush = createShimmerBrush(
            enabled = true,
            targetValue = 1300f,
            baseColor = Color.Transparent
        )

        // The brush is painted under the card and shows only while displayShimmer is true, because
        // then the container is transparent with no elevation or border; after loading, the white
        // container covers it.
        Card(
            modifier = Modifier
                .constrainAs(card) { constrainLogo() }
                .background(brush, RoundedCornerShape(18.dp)),
            shape = RoundedCornerShape(18.dp),
            colors = if (displayShimmer.value)
                CardDefaults.cardColors(containerColor = Color.Transparent)
            else CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = if (displayShimmer.value) 0.dp else 4.dp),
            border = if (displayShimmer.value) {
                null
            } else BorderStroke(
                width = 0.5.dp,
                color = LocalAppColors.current.outline
            )
        ) {

            val context = LocalContext.current
                // allowHardware(false) makes Coil produce software bitmaps, and the placeholder
                // drawable stays visible while the request is in flight.
                val imageRequest = ImageRequest.Builder(context)
                    .data(cardState.iconUrl)
                    .crossfade(true)
                    .allowHardware(false)
                    .placeholder(R.drawable.logo_error_loading_background)
                    .build()
                // onLoading sets the flat, transparent look again; success and error both clear
                // it, so a failed load still ends with the white, outlined card.
                AsyncImage(
                    model = imageRequest,
                    contentDescription = "Content card header",
                    modifier = Modifier.fillMaxSize().background(Color.Transparent),
                    onLoading = {
                        displayShimmer.value = true
                    },
                    onSuccess = {
                        displayShimmer.value = false
                    },
                    onError = {
                        displayShimmer.value = false
                    },
                    contentScale = ContentScale.Crop
                )
        }

        // The box runs from 16dp right of the logo to 16dp before the parent's end. Its top and
        // bottom are tied to the logo, so the 39dp box is centred on the 56dp logo, with (56 − 39)
        // / 2 = 8.5dp above and below.
        cardState.buttonDetails?.let { button ->
            BoxWithConstraints(
                modifier = Modifier.constrainAs(buttonBox) {
                    top.linkTo(card.top)
                    start.linkTo(card.end, margin = 16.dp)
                    bottom.linkTo(card.bottom)
                    end.linkTo(parent.end, margin = 16.dp)
                    height = Dimension.value(39.dp)
                    width = Dimension.fillToConstraints
                },
                contentAlignment = Alignment.CenterEnd
            ) {

                // widthIn(max = maxWidth) caps the button at the box's measured width, so long
                // text is cut to one ellipsized line while CenterEnd keeps the button
                // right-aligned. The click reads buttonDetails from cardState again and sends it
                // as a CouponClickEvent.
                AppButtons.buttonSmall(
                    text = button.text,
                    modifier = Modifier.widthIn(max = this.maxWidth),
                    contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    onClick = { cardState.buttonDetails?.let { onClickEvent(CardEvent.CouponClickEvent(it)) } }
                )
            }
        }

        cardState.title?.let {
            Text(
                text = it,
                modifier = Modifier.constrainAs(title) {
                    // The logo's top is 12dp down and it is 56dp tall, so the title's top lands at
                    // 12 + 56 + 12 = 80dp.
                    top.linkTo(card.bottom, margin = 12.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                    height = Dimension.wrapContent
                    width = Dimension.fillToConstraints
                },
                color = LocalAppColors.current.onBackground,
                style = AppTextStyles.size20BoldNumeric
            )
        }

        cardState.description?.let {
            Text(
                text = it,
                modifier = Modifier.constrainAs(description) {
                    // Placed 4dp under the title's bottom edge.
                    top.linkTo(title.bottom, margin = 4.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                    height = Dimension.wrapContent
                    width = Dimension.fillToConstraints

                    // Closes the layout when nothing else is shown below the description
                    if (!cardState.hasValidityPeriodOrTerms() && cardState.couponDetails == null) {
                        bottom.linkTo(parent.bottom, margin = 16.dp)
                    }
                },
                color = LocalAppColors.current.onSurface,
                style = AppTextStyles.size13Normal
            )
        }

        cardState.couponDetails?.let { copyCodeDetails ->
            CopyCodeTextBlock(
                modifier = Modifier.constrainAs(copyCodeBox) {
                    // Placed 16dp under the description. It closes the layout itself only when
                    // hasValidityPeriodOrTerms() is false; otherwise it leaves the bottom to the
                    // validity and terms texts, which link to the parent bottom themselves.
                    top.linkTo(description.bottom, margin = 16.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                    width = Dimension.fillToConstraints
                    height = Dimension.wrapContent

                    if (!cardState.hasValidityPeriodOrTerms()) {
                        bottom.linkTo(parent.bottom, margin = 16.dp)
                    }
                },
                copyCode = copyCodeDetails,
                onCopy = { cardState.couponDetails?.code?.let { onClickEvent(CardEvent.CopyCodeEvent(it)) } }
            )
        }

        cardState.validityPeriodText?.let {
            Text(
                text = it,
                modifier = Modifier.constrainAs(validityBox) {
                    // Validity and terms share one row. Both anchor 16dp below the copy block when
                    // there is one, or below the description otherwise, and both link to the
                    // parent bottom; validity hugs the start edge and terms the end edge.
                    top.linkTo(
                        if (cardState.couponDetails == null) description.bottom else copyCodeBox.bottom,
                        margin = 16.dp
                    )
                    start.linkTo(parent.start, margin = 16.dp)
                    bottom.linkTo(parent.bottom, margin = 16.dp)
                    height = Dimension.wrapContent
                    width = Dimension.wrapContent
                },
                color = LocalAppColors.current.onSurface,
                style = AppTextStyles.size13Normal
            )
        }

        cardState.termsAndConditionsDetails?.let { terms ->
            Text(
                text = terms.text,
                modifier = Modifier.constrainAs(termsBox) {
                    // Same anchor choice as the validity text, so the two stay on one line.
                    top.linkTo(
                        if (cardState.couponDetails == null) description.bottom else copyCodeBox.bottom,
                        margin = 16.dp
                    )
                    end.linkTo(parent.end, margin = 16.dp)
                    bottom.linkTo(parent.bottom, margin = 16.dp)
                    height = Dimension.wrapContent
                    width = Dimension.wrapContent
                }.clickable { onClickEvent(CardEvent.CouponClickEvent(terms)) },
                color = LocalAppColors.current.onSurface,
                style = AppTextStyles.size13Bold
            )
        }
    }
}

/**
 * Draws a 44dp-high rounded block with the copy icon on the left and the code's display text
 * filling the rest; the whole inner area is one click target that calls onCopy.
 */
@Composable
private fun CopyCodeTextBlock(
    modifier: Modifier = Modifier,
    copyCode: CopyCode,
    onCopy: () -> Unit
) {
    // A 10px dash, then a 10px gap, starting at phase 0. These intervals and the 4px stroke width
    // are raw pixels, not dp, so they look finer on denser screens.
    val dash = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
    val dashStroke = Stroke(width = 4f, pathEffect = dash)
    val borderColor = LocalAppColors.current.outline
    val backgroundColor = LocalAppColors.current.surface

    // The outer box supplies the filled surface background and the 44dp height; its clip keeps the
    // inner layout's drawing inside the 8dp rounded shape.
    Box(
        modifier = modifier.background(backgroundColor, RoundedCornerShape(8.dp))
            .height(44.dp)
            .clip(RoundedCornerShape(8.dp))
    ) {

        // 1dp of padding on every side leaves an inner height of 44 − 2 × 1 = 42dp, insetting the
        // dashed outline. drawBehind comes before clip in the chain, so the clip shapes the click
        // ripple and content but not the border.
        ConstraintLayout(
            modifier = Modifier.fillMaxWidth()
                .padding(1.dp)
                .height(42.dp)
                .drawBehind {
                    drawDashedBorder(
                        borderColor,
                        dashStroke,
                        this
                    )
                }
                .clip(RoundedCornerShape(8.dp))
                .clickable { onCopy() }
        ) {

            val (text, icon) = createRefs()

            Image(
                painter = painterResource(R.drawable.ic_copy),
                contentDescription = "Content card icon",
                modifier = Modifier.constrainAs(icon) {
                    constrainIcon()
                }
            )

            Text(
                text = copyCode.text,
                modifier = Modifier.constrainAs(text) {
                    // The icon sits 8dp in and is 28dp wide, so the text starts 8 + 28 + 8 = 44dp
                    // from the inner start and fills the width up to 8dp before the end.
                    start.linkTo(icon.end, margin = 8.dp)
                    end.linkTo(parent.end, margin = 8.dp)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    height = Dimension.wrapContent
                    width = Dimension.fillToConstraints
                },
                color = LocalAppColors.current.onBackground,
                style = AppTextStyles.size13Medium
            )
        }
    }
}

/**
 * Strokes a rounded rectangle over the full size of the given scope. The stroke is centred on the
 * edge, so half its width falls outside the bounds. The 8dp corner radius matches the clip shapes.
 * The caller passes this, so the receiver and drawScope are the same scope, and toPx uses that
 * density.
 */
private fun DrawScope.drawDashedBorder(
    color: Color,
    dashStroke: Stroke,
    drawScope: DrawScope
) {
    drawScope.drawRoundRect(
        color = color,
        cornerRadius = CornerRadius(8.dp.toPx(), 8.dp.toPx()),
        style = dashStroke
    )
}
