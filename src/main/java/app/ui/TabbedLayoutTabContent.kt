package app.ui

import androidx.compose.runtime.Composable

/**
 * Draws nothing for any arguments; the Void? argument can only be null.
 */
internal val TabbedLayoutTabContent: @Composable (Void?, Int, Boolean) -> Unit = { _, _, _ ->
    // Intentionally empty.
}
