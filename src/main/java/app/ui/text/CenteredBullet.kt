/*
 * Shows a small bullet glyph from a string resource, centered and kept to one line, with 2 dp
 * padding on each side and the theme's bullet color unless a caller passes its own color.
 */
package app.ui.text

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import theme2.LocalAppColors

// A single-line, centered bullet character; nothing is shown when showLabel is false
@Composable
fun CenteredBullet(
    modifier: Modifier = Modifier,
    showLabel: Boolean = true,
    fontSize: TextUnit = 10.sp,
    color: Color = LocalAppColors.current.bulletColor,
) {
    if (showLabel) {
        // The line height is fixed at 8 sp, below the default 10 sp font size, so the bullet's
        // line stays short; a larger fontSize does not raise that line height.
        Text(
            modifier = modifier.padding(start = 2.dp, end = 2.dp),
            text = stringResource(R.string.center_bullet_char),
            color = color,
            fontSize = fontSize,
            textAlign = TextAlign.Center,
            lineHeight = 8.sp,
            maxLines = 1,
        )
    }
}
