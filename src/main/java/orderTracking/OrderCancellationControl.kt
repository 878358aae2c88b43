/*
 * Draws a square, rounded, outlined tile showing an icon above the word Cancel, and reports taps
 * through a callback. The public composable wraps the private content in
 * ComposeUtils.provideIdealDensity and passes its modifier and callback straight through. Callers
 * size and place the tile from outside, while the content sets the shape, colors and layout.
 * Colors come from LocalAppColors, so the tile follows whatever colors are provided where it is
 * used.
 */
package orderTracking

import com.galvevo.food.R

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.ComposeUtils

@Composable
fun OrderCancellationControl(
    modifier: Modifier = Modifier,
    onCancelClick: () -> Unit
) = ComposeUtils.provideIdealDensity {
    CancelButtonContent(
        modifier = modifier,
        onCancelClick = onCancelClick
    )
}

@Composable
private fun CancelButtonContent(
    modifier: Modifier,
    onCancelClick: () -> Unit
) {
    // The caller's modifier comes before background, border and aspectRatio(1f), so its size and
    // placement apply first. The 1:1 ratio then makes the tile square; for example, a slot 96dp
    // wide gives a tile 96dp tall.
    Box(
        modifier = modifier
            .background(
                color = LocalAppColors.current.surface,
                shape = RoundedCornerShape(20)
            )
            .border(
                width = 1.dp,
                color = LocalAppColors.current.outline,
                shape = RoundedCornerShape(20)
            )
            .aspectRatio(1f),
        contentAlignment = Alignment.TopStart
    ) {
        // Clipping to the same 20 percent corner shape before clickable keeps the press ripple
        // inside the rounded outline, so it does not spill into the square corners.
        Box(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(20)
                )
                .clickable(
                    onClick = onCancelClick
                ),
            contentAlignment = Alignment.TopStart
        ) {

            // fillMaxSize makes the column fill the tile, and 12dp of padding on every side keeps
            // the centred icon and label clear of the border.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        horizontal = 12.dp,
                        vertical = 12.dp
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.reject_circle_fill0_wght400_grad0_opsz24),
                    contentDescription = "",
                    modifier = Modifier.size(28.dp),
                    tint = LocalAppColors.current.contentColor
                )
                // The label and the icon tint both use contentColor, so they change together with
                // the provided colors.
                Text(
                    text = "Cancel",
                    color = LocalAppColors.current.contentColor,
                    textAlign = TextAlign.Center,
                    style = AppTextStyles.size12Medium
                )
            }

        }
    }
}
