/*
 * Shows a loading state: a full-width rounded card, filled with the theme's surface color, that
 * holds a centered indeterminate progress spinner.
 */
package ui.syvovex.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme2.LocalAppColors

@Composable
internal fun SyvoVexBenefitsLoadingComponent() {
    val shape = RoundedCornerShape(16.dp)
    // clip comes before padding, so the rounded shape clips the full width and the 16dp padding
    // sits inside that outline.
    Surface(
        modifier = Modifier
            .clip(shape)
            .fillMaxWidth()
            .padding(16.dp),
        shape = shape,
        color = LocalAppColors.current.surface,
        tonalElevation = 0.dp,
        border = BorderStroke(0.dp, Color.Transparent),
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // With no progress argument, the indicator is indeterminate.
            CircularProgressIndicator()
        }
    }
}
