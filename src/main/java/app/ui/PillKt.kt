/*
 * Composable pill-shaped labels: rounded surfaces with a text, an optional icon, optional shadow
 * and optional border. LargePill draws its fill, flat or gradient, through a background modifier
 * and can show a tinted icon, while Pill and PillCollect take their fill from the Surface color
 * and pass their text to ScalingTextView. PillCollect puts a fixed heart drawable before the text
 * and stretches across the width it is offered. PillError takes its colors from LocalAppColors and
 * the system dark setting. LabelPill, LabelPillCollect, AppPill and AppPillCollect only rename
 * parameters and forward them to Pill or PillCollect.
 */
package app.ui

import com.galvevo.food.R

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * The Surface supplies clipping, shadow and border, while the fill is painted by a background
 * modifier on the inner Row; both use the same 14 dp corners so the fill lines up with the border.
 */
@Composable
fun LargePill(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle,
    textColor: Color,
    backgroundColors: List<Color>,
    icon: Painter? = null,
    iconColor: Color = Color.Unspecified,
    elevation: Dp = 0.dp,
    border: BorderStroke? = null,
    // Replaces the 5 dp top and bottom padding around the content with one value for both.
    contentPadding: Dp? = null
) {
    // Several colors give a gradient, a single one (or none) a flat fill
    val backgroundModifier = if (backgroundColors.size > 1) {
        // Two or more colors become a linear gradient, which by default runs from the top-left to
        // the bottom-right corner, e.g. [red, blue] fades diagonally across the pill.
        Modifier.background(
            brush = Brush.linearGradient(colors = backgroundColors),
            shape = RoundedCornerShape(14.dp)
        )
    } else {
        // One color gives a flat fill, and an empty list falls back to transparent, leaving only
        // the border and shadow visible.
        Modifier.background(
            color = backgroundColors.firstOrNull() ?: Color.Transparent,
            shape = RoundedCornerShape(14.dp)
        )
    }

    // The Surface color stays transparent so it does not cover the Row's background; the pill is
    // never shorter than 17 dp.
    Surface(
        modifier = modifier.defaultMinSize(minHeight = 17.dp),
        shape = RoundedCornerShape(14.dp),
        color = Color.Transparent,
        shadowElevation = elevation,
        border = border
    ) {
        // Padding comes after the background in the chain, so the fill also covers the padded
        // area; with contentPadding = 3.dp the pill gets 8 dp at the sides and 3 dp above and
        // below.
        Row(
            modifier = backgroundModifier.padding(
                start = 8.dp,
                top = contentPadding ?: 5.dp,
                end = 8.dp,
                bottom = contentPadding ?: 5.dp
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            icon?.let {
                // The 21 by 16 dp box includes the 5 dp end padding, so the icon is drawn in 16 by
                // 16 dp with a 5 dp gap before the text.
                Image(
                    painter = it,
                    contentDescription = null,
                    modifier = Modifier
                        .size(width = 21.dp, height = 16.dp)
                        .padding(end = 5.dp),
                    colorFilter = ColorFilter.tint(iconColor)
                )
            }
            Text(
                text = text,
                color = textColor,
                style = textStyle
            )
        }
    }
}

/**
 * Unlike LargePill, the fill here is the Surface color itself, with smaller 10 dp corners and no
 * icon.
 */
@Composable
fun Pill(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle,
    textColor: Color,
    backgroundColor: Color,
    elevation: Dp = 0.dp,
    border: BorderStroke? = null,
    // Replaces the 1 dp top and 2 dp bottom text padding with one value for both.
    verticalPadding: Dp? = null,
    // Replaces the 5 dp start and 4 dp end text padding with one value for both.
    horizontalPadding: Dp? = null
) {
    Surface(
        modifier = modifier.defaultMinSize(minHeight = 17.dp),
        shape = RoundedCornerShape(10.dp),
        color = backgroundColor,
        shadowElevation = elevation,
        border = border
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Each null padding keeps its own default: horizontalPadding = 6.dp with
            // verticalPadding = null gives 6 dp at both sides, 1 dp on top and 2 dp below.
            ScalingTextView(
                modifier = Modifier.padding(
                    start = horizontalPadding ?: 5.dp,
                    top = verticalPadding ?: 1.dp,
                    end = horizontalPadding ?: 4.dp,
                    bottom = verticalPadding ?: 2.dp
                ),
                text = text,
                textStyle = textStyle,
                color = textColor
            )
        }
    }
}

/**
 * Same Surface as Pill, but the content is centered in a full-width column with a heart icon
 * before the text.
 */
@Composable
fun PillCollect(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle,
    textColor: Color,
    backgroundColor: Color,
    elevation: Dp = 0.dp,
    border: BorderStroke? = null,
    // The row's vertical padding, 2 dp unless given.
    verticalPadding: Dp = 2.dp
) {
    Surface(
        modifier = modifier.defaultMinSize(minHeight = 17.dp),
        shape = RoundedCornerShape(10.dp),
        color = backgroundColor,
        shadowElevation = elevation,
        border = border
    ) {
        // fillMaxWidth makes the pill take the full width it is offered unless the caller's
        // modifier limits it; the row is then centered inside.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 2.dp, vertical = verticalPadding),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Padding is added after the 12 dp height, so it widens the image by a 4 dp gap on
                // its left without changing its height.
                Image(
                    painter = painterResource(id = R.drawable.ic_heart_frame_red),
                    contentDescription = null,
                    modifier = Modifier
                        .height(12.dp)
                        .padding(start = 4.dp)
                )
                ScalingTextView(
                    modifier = Modifier.padding(top = 0.dp, end = 4.dp, bottom = 1.dp),
                    text = text,
                    textStyle = textStyle,
                    color = textColor
                )
            }
        }
    }
}

/**
 * Colors are not parameters: the container and outline come from LocalAppColors, and the text
 * color from the system dark setting.
 */
@Composable
fun PillError(
    text: String,
    minHeight: Dp = 24.dp,
    textStyle: TextStyle = AppTextStyles.size12Medium.copy(
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.Both
        )
    ),
    elevation: Dp = 4.dp,
    borderWidth: Dp = 1.dp
) {
    val shape = RoundedCornerShape(14.dp)
    val appColors = LocalAppColors.current
    // The choice follows isSystemInDarkTheme(), not any theme the app applies itself.
    val textColor = if (isSystemInDarkTheme()) appColors.darkContentColor() else appColors.lightContentColor()
    val containerColor = appColors.surface

    // Modifier order matters: the minimum size is set before the 4 dp padding, so with the
    // defaults the visible card is at least 75 by 16 dp, and the padding leaves room around the
    // card for the shadow drawn after it.
    Card(
        modifier = Modifier
            .defaultMinSize(minWidth = 83.dp, minHeight = minHeight)
            .padding(4.dp)
            .shadow(elevation = elevation, shape = shape),
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = containerColor
        ),
        border = BorderStroke(borderWidth, appColors.outline)
    ) {
        Box(
            modifier = Modifier.padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 4.dp),
            contentAlignment = Alignment.Center
        ) {
            // Center alignment of the text lines works together with the Box's centering when the
            // text wraps or the card is wider than the text.
            ScalingTextView(
                text = text,
                textStyle = textStyle.copy(
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center
                ),
                color = textColor
            )
        }
    }
}

/** Small label pill: [fill] behind text drawn in [fillActive]. */
@Composable
fun LabelPill(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle,
    fill: Color,
    fillActive: Color,
    fillSizePadding: Dp? = null
) {
    // fill becomes the background and fillActive the text color; a null fillSizePadding keeps
    // Pill's 1 dp top and 2 dp bottom padding.
    Pill(
        modifier = modifier,
        text = text,
        textStyle = textStyle,
        textColor = fillActive,
        backgroundColor = fill,
        verticalPadding = fillSizePadding
    )
}

/** Small label pill: [textColor] text over [backGroundColor], kept [paddingEnd] from what follows. */
@Composable
fun LabelPill(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle,
    textColor: Color,
    backGroundColor: Color,
    paddingEnd: Dp = 0.dp
) {
    // The end padding is applied to the modifier outside the Surface, so the gap lies beyond the
    // pill's fill and border.
    Pill(
        modifier = modifier.padding(end = paddingEnd),
        text = text,
        textStyle = textStyle,
        textColor = textColor,
        backgroundColor = backGroundColor
    )
}

/** Full-width collect pill: [fill] behind text drawn in [fillActive]. */
@Composable
fun LabelPillCollect(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle,
    fill: Color,
    fillActive: Color,
    fillSizePadding: Dp = 2.dp
) {
    // The 2 dp default matches PillCollect's own default vertical padding.
    PillCollect(
        modifier = modifier,
        text = text,
        textStyle = textStyle,
        textColor = fillActive,
        backgroundColor = fill,
        verticalPadding = fillSizePadding
    )
}

/** Small pill with [color] behind [textColor] text. */
@Composable
fun AppPill(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle,
    color: Color,
    textColor: Color,
    borderWidth: Dp? = null
) {
    // borderWidth is passed as Pill's vertical padding; no BorderStroke is given, so the pill is
    // drawn without a border.
    Pill(
        modifier = modifier,
        text = text,
        textStyle = textStyle,
        textColor = textColor,
        backgroundColor = color,
        verticalPadding = borderWidth
    )
}

/** Full-width collect pill with [color] behind [textColor] text. */
@Composable
fun AppPillCollect(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle,
    color: Color,
    textColor: Color,
    borderWidth: Dp = 2.dp
) {
    // Here too borderWidth only sets the row's vertical padding of PillCollect, 2 dp by default,
    // and no border is drawn.
    PillCollect(
        modifier = modifier,
        text = text,
        textStyle = textStyle,
        textColor = textColor,
        backgroundColor = color,
        verticalPadding = borderWidth
    )
}
