/*
 * Makes an element cover the horizontal extent of first, running from first's top down to a bottom
 * edge chosen from the detailsVisible state each time the block is applied. Width and height both
 * use fillToConstraints, so the element takes exactly the box its links describe.
 */
package app.ui.layout

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class BetweenReferencesConstraint(
    private val first: ConstrainedLayoutReference,
    private val second: ConstrainedLayoutReference,
    private val detailsVisible: MutableState<Boolean>
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        applyBetweenConstraints(constrainScope)
    }

    private fun applyBetweenConstraints(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(first.start)
        constrainScope.end.linkTo(first.end)
        constrainScope.top.linkTo(first.top)
        // When isDetailsVisible reports true, the bottom reaches second's bottom and the element
        // covers both references; otherwise it ends at first's bottom.
        constrainScope.bottom.linkTo(
            if (isDetailsVisible(detailsVisible)) second.bottom else first.bottom
        )
        constrainScope.width = Dimension.fillToConstraints
        constrainScope.height = Dimension.fillToConstraints
    }

}
