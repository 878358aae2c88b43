/*
 * Supplies a focus-direction callback that ignores every direction it receives.
 */
package search.compose.list

import app.ui.list.FocusDirection

object NoOpItemHandler : Function1<FocusDirection, Unit> {
    override fun invoke(it: FocusDirection) = Unit
}
