package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import theme2.AppTheme

/**
 * Hosts compose content inside the app theme. With [withSurface] the content is drawn on a
 * surface of the theme's background colour; otherwise it sits directly on the host view.
 */
@Composable
fun ComposeSurface(withSurface: Boolean, content: @Composable () -> Unit) {
    AppTheme {
        if (withSurface) {
            Surface(color = MaterialTheme.colorScheme.background) { content() }
        } else {
            content()
        }
    }
}
