/*
 * Wraps a measurer in a function object that takes a semantics receiver, so it can be handed over
 * wherever such a block is expected. Each call sets that measurer as the receiver's design info
 * provider.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package app.ui.toast

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Semantics block that registers [measurer] as the design info provider.
 */
@Suppress("unused")
internal class DesignInfoSetter(private val measurer: Measurer2) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Each invocation replaces any provider already set on this receiver.
        receiver.designInfoProvider = measurer
    }
}
