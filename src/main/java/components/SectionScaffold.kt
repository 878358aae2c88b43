package components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme2.AppTheme
import theme2.LocalAppColors

/**
 * Root of a Compose section hosted in a view screen: the app theme, and a full-size surface in the
 * theme's background colour under [content].
 */
@Composable
fun SectionScaffold(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    AppTheme {
        Surface(
            modifier = modifier.fillMaxSize(),
            color = LocalAppColors.current.background
        ) {
            content()
        }
    }
}
