/*
 * Defines the semantics block that labels the image card with the description "cvImage".
 */
package app.ui.aisle

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal val CvImageSemantics: SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = "cvImage"
}
