/*
 * Semantics block that gives its node the content description "ivRatingStar", usable wherever a
 * SemanticsPropertyReceiver lambda is expected.
 */
package app.item

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

object IvRatingStarDescription : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = "ivRatingStar"
    }
}
