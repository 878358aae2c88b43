/*
 * Five internal objects, one per card element, each assigning its own fixed string to the content
 * description of the semantics receiver it is handed, with no other state or logic.
 */
package app.menu.card

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/*
 * Each gives its product card node that node's layout id string as content description.
 */

internal object TitleSemantics {
    /**
     * The assignment replaces any content description already on the receiver rather than adding
     * to it, and the same holds for each object below.
     */
    fun applyContentDescription(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "tvTitle"
    }
}

internal object PriceSemantics {
    fun applyContentDescription(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "tvPrice"
    }
}

internal object SoldOutSemantics {
    fun applyContentDescription(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "tvSoldOut"
    }
}

internal object CollectOnlySemantics {
    fun applyContentDescription(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "tvCollectOnly"
    }
}

internal object OverlaySemantics {
    fun applyContentDescription(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "overlay"
    }
}
