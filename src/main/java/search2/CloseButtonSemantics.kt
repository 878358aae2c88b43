/*
 * Semantics block setting a fixed content description on a node; invoke delegates to
 * applySemantics so it can be passed as a lambda.
 */
package search2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal object CloseButtonSemantics : (SemanticsPropertyReceiver) -> Unit {

    fun applySemantics(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = "btnClose"
    }

    override fun invoke(p1: SemanticsPropertyReceiver) {
        applySemantics(p1)
    }

}
