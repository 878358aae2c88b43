/*
 * Draws a small age-restriction pill whose label can be scaled by a factor the caller passes in.
 * The factor is kept in a remembered float state and multiplied into the base text style's font
 * size. Font padding is switched off and line height trimmed, so the pill's own uneven padding
 * alone sets its height.
 */
package app.grocery.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.dp
import app.R
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun Over18Pill(scale: Float = 1f) {
    // Recreated whenever the scale argument changes
    val scaleState: MutableFloatState = remember(scale) { mutableFloatStateOf(scale) }
    val colors = LocalAppColors.current
        // A 50 percent corner size rounds by half the shorter side, producing stadium-shaped ends
        // at any text size.
        val pillShape = RoundedCornerShape(50)
        // The padding modifiers stack inside the background, giving 6dp on each side, 1.2dp above
        // and 1.8dp below the label.
        Box(
            modifier = Modifier
                .background(color = colors.over18Background, shape = pillShape)
                .padding(horizontal = 6.dp)
                .padding(top = 1.2.dp,bottom = 1.8.dp),
            contentAlignment = Alignment.TopStart // ensures top aligned text
        ) {
            // The font size is the base size times the scale. For example, with scale 1.5 a 12.sp
            // base becomes 18.sp, and the sp unit is kept. includeFontPadding false drops the
            // platform's extra ascent and descent space, and Trim.Both removes line-height space
            // above the first line and below the last.
            Text(
                text = stringResource(R.string.over_18_pill),
                color = colors.over18Text,
                style = AppTextStyles.size12Bold.copy(
                    fontSize = AppTextStyles.size12Bold.fontSize * scaleState.floatValue,
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.Both
                    )
                )
            )
        }
}
