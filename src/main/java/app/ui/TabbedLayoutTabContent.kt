package app.ui

import androidx.compose.runtime.Composable

/**
 * Draws nothing for any arguments.
 */
internal val TabbedLayoutTabContent: @Composable (Any?, Int, Boolean) -> Unit = { _, _, _ ->
    // Intentionally empty.
}
