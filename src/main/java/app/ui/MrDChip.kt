/*
 * Draws a pill-shaped, selectable text chip whose surface and label colors come from
 * LocalAppColors, chosen by both the system dark theme and the selected flag. Clicks run through a
 * Row inside the Surface with no ripple, and the label turns bold when selected.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun MrDChip(
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    text: String,
    onClick: () -> Unit,
) {
    val colors = LocalAppColors.current

    // Used for the label text
    val backgroundColor = if (isSystemInDarkTheme()) {
        // In dark theme a selected label uses primary and an unselected one onPrimary; the light
        // branch inverts this pair.
        if (selected) colors.primary else colors.onPrimary
    } else {
        if (selected) colors.onPrimary else colors.primary
    }

    // Used for the chip surface
    val contentColor = if (isSystemInDarkTheme()) {
        // The surface differs from outline only when selected: onPrimary in dark theme, primary in
        // light theme.
        if (selected) colors.onPrimary else colors.outline
    } else {
        if (selected) colors.primary else colors.outline
    }


    // Short labels still get at least 70 by 36 dp; the 48 dp corner radius exceeds half that
    // height, so both ends render fully round.
    Surface(
        modifier = modifier.defaultMinSize(
            minWidth = 70.dp,
            minHeight = 36.dp
        ),
        shape = RoundedCornerShape(48.dp),
        color = contentColor
    ) {
        // Remembered so one interaction source survives recomposition; with indication null,
        // presses show no visual feedback.
        val interactionSource = remember { MutableInteractionSource() }
        // Clicks register only within the Row's bounds, which the padded label sizes.
        Row(
            modifier = Modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
        ) {
            Text(
                modifier = Modifier
                    .padding(
                        start = 12.dp,
                        end = 12.dp
                    ),
                text = text,
                color = backgroundColor,
                style = if (selected) AppTextStyles.size14Bold else AppTextStyles.size14Medium
            )
        }
    }

}
