package components

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import theme2.AppTheme
import theme2.LocalAppColors

/**
 * The app theme and its surface colour under a section of Compose content hosted in a view
 * screen.
 */
@Composable
fun SectionScaffold(content: @Composable () -> Unit) {
    AppTheme {
        Surface(color = LocalAppColors.current.surface) {
            content()
        }
    }
}
