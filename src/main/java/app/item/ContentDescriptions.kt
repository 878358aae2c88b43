package app.item

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Applies one of the card's content-description objects to the node being described.
 */
internal fun SemanticsPropertyReceiver.applyContentDescription(description: (SemanticsPropertyReceiver) -> Unit) =
    description(this)
