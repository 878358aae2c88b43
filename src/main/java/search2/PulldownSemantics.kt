/*
 * Semantics lambda that labels a node with a fixed content description; invoke and applySemantics
 * do the same thing.
 */
package search2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal object PulldownSemantics : (SemanticsPropertyReceiver) -> Unit {

    fun applySemantics(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = "cvPulldown"
    }

    override fun invoke(p1: SemanticsPropertyReceiver) {
        applySemantics(p1)
    }

}
