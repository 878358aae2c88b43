/*
 * Semantics block that gives a node the fixed content description "header sub-text". This label
 * sets the sub-header apart from the node that HeaderSemantics labels "header text".
 */
package app.ui.layout

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

object SubHeaderSemantics : Function1<SemanticsPropertyReceiver, Unit> {

    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        describeSubHeader(semanticsPropertyReceiver)
    }

    private fun describeSubHeader(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver.contentDescription = "header sub-text"
    }

}
