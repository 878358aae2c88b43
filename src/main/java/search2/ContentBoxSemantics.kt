/*
 * Sets a constant content description on the semantics receiver; being a function object, it can
 * be passed straight in as a semantics block.
 */
package search2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal object ContentBoxSemantics : (SemanticsPropertyReceiver) -> Unit {

    fun applySemantics(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = "contentBox"
    }

    override fun invoke(p1: SemanticsPropertyReceiver) {
        applySemantics(p1)
    }

}
