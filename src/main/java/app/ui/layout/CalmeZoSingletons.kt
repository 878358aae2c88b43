package app.ui.layout

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

// Empty card content lambda, kept as a single shared instance.
object CalmeZoSingletons {
    /**
     * Draws nothing. Reusing this one instance keeps the argument identical between compositions.
     */
    val content: @Composable ColumnScope.() -> Unit = {}
}
