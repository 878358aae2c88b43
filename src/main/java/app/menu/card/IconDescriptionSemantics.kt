/*
 * Sets a node's content description to "ivIcon", matching the icon's layoutId. invoke simply
 * forwards to the named method.
 */
package app.menu.card

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal object IconDescriptionSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    fun applyIconDescription(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "ivIcon"
    }

    override fun invoke(p1: SemanticsPropertyReceiver) {
        applyIconDescription(p1)
    }
}
