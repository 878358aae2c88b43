/*
 * Semantics block that sets the given measurer as the node's designInfoProvider, so anything
 * reading that semantics property queries this measurer. The suppressions permit the non-public
 * reference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package app.menu.card

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

class DesignInfoBinderFirst(
    private val measurer: Measurer2
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(p0: SemanticsPropertyReceiver) {
        p0.designInfoProvider = measurer
    }
}
