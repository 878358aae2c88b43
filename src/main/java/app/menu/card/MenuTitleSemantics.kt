/*
 * Sets a node's content description to "tvMenuTitle", the same string as the title's layoutId.
 * invoke forwards to the named method.
 */
package app.menu.card

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal object MenuTitleSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    fun applyMenuTitleDescription(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "tvMenuTitle"
    }

    override fun invoke(p1: SemanticsPropertyReceiver) {
        applyMenuTitleDescription(p1)
    }
}
