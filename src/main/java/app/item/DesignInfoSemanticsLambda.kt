/*
 * Stores the given Measurer2 as a semantics node's designInfoProvider; the suppressions let this
 * file reach members Kotlin would otherwise hide.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.item

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

// Exposes the ConstraintLayout measurer to design tooling through semantics
internal class DesignInfoSemanticsLambda(
    private val measurer: Measurer2,
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(it: SemanticsPropertyReceiver) {
        // Repeated calls store the same instance.
        it.designInfoProvider = measurer
    }
}
