/*
 * Shows a centered spinning progress indicator across the full width, with an optional caption
 * under it. Color, size and stroke width default to the theme's primary color, 32dp and 3dp. The
 * caption color is picked from the system dark-mode setting and does not follow the color passed
 * in.
 */
package app.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.progressSemantics
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun LoadingProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = LocalAppColors.current.primary,
    size: Dp = 32.dp,
    strokeWidth: Dp = 3.dp,
    text: String? = "Loading..."
) {
    // fillMaxWidth is applied before the caller's modifier, so the caller's modifiers are chained
    // on top of the full-width default.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        Arrangement.Top,
        Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(
            Modifier
                .progressSemantics()
                .height(size)
                .width(size)
                .padding(0.dp, 0.dp, 0.dp, 8.dp),
            color,
            strokeWidth
        )
        // Passing null drops the caption, but an empty string still lays out a Text with its 4dp
        // top padding.
        if (text != null) {
            Text(
                text,
                Modifier.padding(0.dp, 4.dp, 0.dp, 0.dp),
                if (isSystemInDarkTheme()) {
                    LocalAppColors.current.darkThemeText
                } else {
                    LocalAppColors.current.lightThemeText
                },
                style = AppTextStyles.size15Normal
            )
        }
    }
}
