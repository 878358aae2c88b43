/*
 * Serves as a semantics lambda that stores one Measurer2 as the receiver's designInfoProvider; the
 * file-level suppressions permit access to internal library declarations.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package app.item

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

class DesignInfoSetter(
    private val measurer: Measurer2,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Each call assigns the same measurer instance, replacing any provider previously set on
        // that receiver.
        receiver.designInfoProvider = measurer
    }
}
