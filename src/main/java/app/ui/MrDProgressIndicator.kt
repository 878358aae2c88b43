package app.ui

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme2.LocalAppColors

/**
 * The app's indeterminate spinner, in the theme's progress indicator colour.
 */
@Composable
fun MrDProgressIndicator(modifier: Modifier = Modifier) {
    CircularProgressIndicator(
        modifier = modifier,
        color = LocalAppColors.current.progressIndicator(),
    )
}
