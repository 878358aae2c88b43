/*
 * Gives a node a fixed content description. `invoke` forwards to `applyDescription`, which callers
 * can also pass directly to `Modifier.semantics` as a reference.
 */
package app.ui.toast

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

// Semantics block that sets the content description to "tvErrorText".
internal object ErrorTextSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        applyDescription(semantics)
    }

    fun applyDescription(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = "tvErrorText"
    }
}
