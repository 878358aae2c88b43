/*
 * Draws a full-width announcement card with a diagonal gradient fill and gradient outline, holding
 * a bold centered title above a smaller centered subtitle. Colors come from AppColorPalette and
 * text styles from AppTextStyles, so the card's look follows whatever those return; the function
 * keeps no state of its own.
 */
package app.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import theme2.AppColorPalette
import theme2.AppTextStyles

@Composable
fun announcementBanner(title: String, subTitle: String) {
    // Both brushes are rebuilt on each recomposition, and linearGradient with default offsets runs
    // from the top-left to the bottom-right of the drawn bounds.
    val gradientColors = AppColorPalette.bannerBackgroundColors()
    val backgroundBrush = Brush.linearGradient(colors = gradientColors)

    val borderGradientColors = AppColorPalette.bannerBorderColors()
    val borderBrush = Brush.linearGradient(colors = borderGradientColors)

    // Padding is applied before background and border, so the 16dp start, top and end inset lies
    // outside the card; there is no bottom inset. Fill and outline share one 14dp shape, so the
    // border follows the rounded corners.
    Column(
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .fillMaxWidth()
            .background(
                brush = backgroundBrush, shape = RoundedCornerShape(
                    14.dp
                )
            )
            .border(
                width = 1.dp,
                brush = borderBrush,
                shape = RoundedCornerShape(14.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title's 4dp bottom padding plus the subtitle's 0dp top gives a 4dp gap, while both
        // keep 12dp from the card's sides.
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 4.dp),
            color = AppColorPalette.bannerTextColor(),
            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
            style = AppTextStyles.size15Bold
        )

        Text(
            text = subTitle,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 12.dp, end = 12.dp, top = 0.dp,
                    bottom = 12.dp
                ),
            color = AppColorPalette.bannerTextColor(),
            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
            style = AppTextStyles.size13Normal
        )
    }

}
