/*
 * Sets a node's content description to "tvSoldOut", matching the sold-out label's layoutId. invoke
 * delegates to the named method.
 */
package app.menu.card

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal object SoldOutSemantics2 : Function1<SemanticsPropertyReceiver, Unit> {
    fun applySoldOutDescription(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "tvSoldOut"
    }

    override fun invoke(p1: SemanticsPropertyReceiver) {
        applySoldOutDescription(p1)
    }
}
