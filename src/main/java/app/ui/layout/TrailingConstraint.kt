/*
 * Places an element between a leading reference and an end boundary, with 12 dp margins on every
 * side. The element fills the horizontal gap and wraps its height. The end boundary comes from
 * uiState.expandable, which is read each time the block runs.
 */
package app.ui.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.cart.nudge.CalmeZoUiState

class TrailingConstraint(
    private val leadingReference: ConstrainedLayoutReference,
    private val uiState: CalmeZoUiState,
    private val trailingReference: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        applyTrailingConstraints(constrainScope)
    }

    private fun applyTrailingConstraints(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(
            leadingReference.end,
            margin = 12.dp
        )
        // When expandable is true, the end stops at the trailing reference's start so the two do
        // not overlap. Otherwise the element extends to the parent's end.
        val endTarget = if (uiState.expandable) {
            trailingReference.start
        } else {
            constrainScope.parent.end
        }
        constrainScope.end.linkTo(
            endTarget,
            margin = 12.dp
        )
        constrainScope.top.linkTo(
            constrainScope.parent.top,
            margin = 12.dp
        )
        constrainScope.bottom.linkTo(
            constrainScope.parent.bottom,
            margin = 12.dp
        )
        // The width is the gap between the two links minus both margins. For example, a leading
        // end at 74 dp and a trailing start at 300 dp give 300 − 74 − 24 = 202 dp.
        constrainScope.width = Dimension.fillToConstraints
        constrainScope.height = Dimension.wrapContent
    }

}
