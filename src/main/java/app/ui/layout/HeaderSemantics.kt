/*
 * Semantics block that gives a node the fixed content description "header text". Accessibility
 * services and semantics-based lookups can find the header by this label.
 */
package app.ui.layout

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

object HeaderSemantics : Function1<SemanticsPropertyReceiver, Unit> {

    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        describeHeader(semanticsPropertyReceiver)
    }

    private fun describeHeader(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver.contentDescription = "header text"
    }

}
