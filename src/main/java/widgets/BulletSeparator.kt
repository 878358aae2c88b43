package widgets

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles.size13Normal
import theme2.LocalAppColors

/**
 * The "•" between two texts of a card's info row. Draws nothing when disabled, i.e. when no item
 * comes before it.
 */
@Composable
fun BulletSeparator(enabled: Boolean) {
    if (!enabled) return
    Text(
        text = "•",
        modifier = Modifier.padding(horizontal = 4.dp),
        maxLines = 1,
        color = LocalAppColors.current.accent,
        style = size13Normal,
    )
}
