/*
 * Sets a node's accessibility content description to "icChevronRight", the same string the chevron
 * uses as its layoutId. Calling invoke and calling the named method have the same effect.
 */
package app.menu.card

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal object ChevronSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    fun applyChevronDescription(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "icChevronRight"
    }

    override fun invoke(p1: SemanticsPropertyReceiver) {
        applyChevronDescription(p1)
    }
}
