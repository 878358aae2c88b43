/*
 * Sets the description "toastCheck", the same string `ToastContent` uses as that icon's layoutId.
 * `invoke` forwards to `applyDescription`, which is passed as a reference.
 */
package app.ui.toast

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

// Semantics block that sets the content description to "toastCheck".
internal object ToastCheckSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        applyDescription(semantics)
    }

    fun applyDescription(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = "toastCheck"
    }
}
