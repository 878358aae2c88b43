/*
 * Renders a collapsible nudge card from a CalmeZoUiState. CalmeZo owns the expanded flag and
 * passes it down to CalmeZoHeader, whose click reports the toggled value back through a callback.
 * While expanded, CalmeZoDetails is placed below the header and shows the stylized header values,
 * the bullets through CalmeZoList, and an optional button that hands the whole state to
 * onButtonClick. A content-less Card sits behind these parts on a lower zIndex and stretches to
 * cover the header alone or the header plus details.
 */
package app.ui.layout

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.R
import app.ui.AppButton
import app.ui.text.SpannableText
import app.extensions.toStylizedText
import app.cart.nudge.CalmeZoStylizedTextUiState
import app.cart.nudge.CalmeZoUiState
import theme2.AppColorPalette
import theme2.LocalAppColors
import theme2.AppTextStyles.size13Medium
import theme2.AppTextStyles.size16NormalLine22

/**
 * Shows the header always and the details only after an expandable header is tapped; onButtonClick
 * receives the same calmeZoUiState that was passed in, and a null callback makes the button do
 * nothing.
 */
@Composable
fun CalmeZo(
    calmeZoUiState: CalmeZoUiState,
    onButtonClick: ((CalmeZoUiState) -> Unit)? = null,
) {

    // The state starts collapsed and is remembered without a key, so passing a new calmeZoUiState
    // keeps the current expanded value; it resets to false only when CalmeZo leaves the
    // composition.
    var expanded by remember { mutableStateOf(false) }

    // The 1dp outline uses the same 22dp radius as the header and background cards so the border
    // follows their corners; unbounded wrapContentHeight lets the content measure taller than the
    // incoming maximum height.
    val cardModifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 12.dp)
        .border(
            border = BorderStroke(
                width =  1.dp,
                color =  LocalAppColors.current.outline
            ),
            shape = RoundedCornerShape(22.dp)
        )
        .wrapContentHeight(unbounded = true)

    // Constraints are used here, not a Column, because the background card must be sized from the
    // positions of the header and the details.
    ConstraintLayout(modifier = cardModifier) {

        // define references
        val (header, subHeader, card) = createRefs()

        // zIndex 2 draws the header above the background card (zIndex 1), even though that card is
        // declared later in this block.
        val headerModifier = Modifier
            .zIndex(2f)
            .constrainAs(header) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // fillToConstraints makes the width span exactly from parent start to parent end
                // rather than wrapping the content.
                width = Dimension.fillToConstraints
            }

        // The header never changes expanded itself; it reports the new value, and this lambda
        // stores it, which triggers recomposition.
        CalmeZoHeader(
            modifier = headerModifier,
            calmeZoUiState = calmeZoUiState,
            expanded = expanded,
            expandable = calmeZoUiState.expandable,
            onHeaderClick = { isExpanded ->
                expanded = isExpanded
            }
        )

        // place the details only while expanded
        if (expanded) {

            // A null body gives empty lists and a null button text, so the details still lay out
            // with their padding but show no bullets and no button.
            val bodyHeaderValues = calmeZoUiState.body?.headerValues ?: emptyList()
            val bodyBullets = calmeZoUiState.body?.bullets ?: emptyList()
            val bodyButtonText = calmeZoUiState.body?.buttonText

            // The details take the subHeader reference, which the background card reads for its
            // bottom edge while expanded.
            val bodyModifier = Modifier
                .zIndex(2f)
                .constrainAs(subHeader) {
                    top.linkTo(header.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }

            // onClick wraps the optional outer callback, so the details never need to know about
            // CalmeZoUiState.
            CalmeZoDetails(
                modifier = bodyModifier,
                headerValues = bodyHeaderValues,
                bullets = bodyBullets,
                buttonText = bodyButtonText,
                onClick = {
                    onButtonClick?.invoke(calmeZoUiState)
                }
            )
        }

        // Card behind header and details as their background
        Card(
            modifier = Modifier
                .zIndex(1f)
                .constrainAs(card) {
                    top.linkTo(header.top)
                    // The subHeader reference is used only while expanded, because only then is a
                    // composable constrained to it; when collapsed the card ends at header.bottom
                    // and covers just the header.
                    bottom.linkTo(if (expanded) subHeader.bottom else header.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                    // With both dimensions set to fillToConstraints, the card takes its size
                    // entirely from the linked edges instead of from its empty content.
                    height = Dimension.fillToConstraints
                },
            shape = RoundedCornerShape(22.dp),
            colors = CardDefaults.cardColors(
                containerColor = LocalAppColors.current.surface
            ),
            content = {}
        )
    }
}

/**
 * Lays out, top to bottom, the stylized header values, the bullet list and an optional button,
 * inside the modifier supplied by the caller.
 */
@Composable
private fun CalmeZoDetails(
    modifier: Modifier,
    headerValues: List<CalmeZoStylizedTextUiState>,
    bullets: List<String>,
    buttonText: String? = null,
    onClick: (() -> Unit)? = null
) {
    val cardModifier = modifier
        .fillMaxWidth()

    // There is 4dp of horizontal inset and 12dp at the bottom, so the details keep clear of the
    // rounded corners of the background card.
    Column(
        modifier = cardModifier
            .padding(start = 4.dp, top = 0.dp, end = 4.dp, bottom = 12.dp)
            .background(color = Color.Transparent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each CalmeZoStylizedTextUiState is converted with toStylizedText, in list order, and the
        // results are handed to SpannableText together.
        SpannableText(
            textList = headerValues.map { calmeZoValue ->
                calmeZoValue.toStylizedText()
            }
        )

        // Bullet points
        CalmeZoList(
            items = bullets
        )

        // Button
        if (buttonText != null) {
            // The button appears whenever buttonText is non-null, so an empty string still
            // produces a button; it uses the primary color with white content and a fixed 40dp
            // height.
            AppButton(
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 8.dp)
                    .height(40.dp),
                text = buttonText,
                icon = R.drawable.ic_arrow_right2,
                containerColor = AppColorPalette.primary(),
                contentColor = Color.White,
                textStyle = size16NormalLine22,
                onClick = {
                    onClick?.invoke()
                }
            )
        }
    }
}

/**
 * Builds one row per string, each with a chevron and the text; an empty list leaves only the
 * column's 8dp vertical padding.
 */
@Composable
private fun CalmeZoList(items: List<String>) {

    Column(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .background(color = Color.Transparent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each row is its own ConstraintLayout, so the height of a row depends only on its own
        // wrapped text.
        items.forEach { item ->
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = 8.dp)
            ) {
                val (chevron, text) = createRefs()

                // The chevron is fixed at 20dp and pinned to the top-start of its row, so it lines
                // up with the first line of text when that text wraps.
                Image(
                    painter = painterResource(id = R.drawable.ic_right_arrow_small),
                    contentDescription = "chevron",
                    modifier = Modifier
                        .size(20.dp)
                        .constrainAs(chevron) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                        },
                    contentScale = ContentScale.None,
                    colorFilter = ColorFilter.tint(AppColorPalette.primary())
                )

                // The text starts 8dp after the chevron and fills to the parent end, so long
                // bullets wrap under their own start edge rather than under the icon.
                Text(
                    text = item,
                    modifier = Modifier
                        .constrainAs(text) {
                            top.linkTo(chevron.top)
                            start.linkTo(chevron.end, margin = 8.dp)
                            end.linkTo(parent.end)
                            width = Dimension.fillToConstraints
                        },
                    color = LocalAppColors.current.onBackground,
                    style = size13Medium
                )
            }
        }
    }
}

/**
 * Renders the tappable header row; the expandable flag decides both whether the chevron is shown
 * and how much width the text gets.
 */
@Composable
private fun CalmeZoHeader(
    modifier: Modifier,
    calmeZoUiState: CalmeZoUiState,
    expanded: Boolean,
    expandable: Boolean,
    onHeaderClick: ((Boolean) -> Unit)? = null,
) {

    val descriptionMeasured by remember {
        mutableStateOf(true)
    }

    // Taps toggle only when the state is expandable and a callback exists; in every other case the
    // click does nothing.
    Card(
        onClick = {
            // only expandable nudges toggle their details
            if (calmeZoUiState.expandable && onHeaderClick != null) {
                // The header only reports the toggled value; CalmeZo owns the state and decides
                // the new value.
                onHeaderClick.invoke(!expanded)
            }
        },
        modifier = modifier,
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(
            containerColor = LocalAppColors.current.background
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp),
        content = {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(
                        color = LocalAppColors.current.cardBackground
                    )
            ) {
                val (chevron, text) = createRefs()
                // Chevron icon
                if (expandable) {
                    // The chevron is drawn only for expandable headers; it points up while
                    // expanded and down while collapsed, and it is vertically centered at the end
                    // of the row.
                    Image(
                        modifier = Modifier
                            .size(20.dp)
                            .constrainAs(chevron) {
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                                end.linkTo(parent.end)
                            },
                        painter = painterResource(
                            id = if (expanded) R.drawable.ic_chevron_up_blue else R.drawable.ic_chevron_down_blue
                        ),
                        contentDescription = "chevron",
                        contentScale = ContentScale.None,
                        colorFilter = ColorFilter.tint(AppColorPalette.primary())
                    )
                }

                // While descriptionMeasured is true, the header is limited to two lines and longer
                // text is ellipsized; the text shown is header.toString().
                Text(
                    modifier = Modifier
                        .constrainAs(text) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            // When the chevron is present, the text ends at the chevron's start so
                            // the two do not overlap; otherwise the text runs to the parent end.
                            end.linkTo(if (expandable) chevron.start else parent.end)
                            width = Dimension.fillToConstraints
                        },
                    text = calmeZoUiState.header.toString(),
                    color = LocalAppColors.current.onBackground,
                    style = size13Medium,
                    maxLines = if (descriptionMeasured) 2 else Int.MAX_VALUE,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    )
}
