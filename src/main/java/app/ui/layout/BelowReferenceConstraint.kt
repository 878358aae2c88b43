/*
 * Positions an element just below a given reference inside a ConstraintLayout. It spans the
 * parent's width with 16 dp side margins, starts 12 dp under the reference's bottom edge and wraps
 * its content height. It is passed as a constrainAs block and runs against the element's
 * ConstrainScope.
 */
package app.ui.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class BelowReferenceConstraint(
    private val reference: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        applyBelowConstraints(constrainScope)
    }

    private fun applyBelowConstraints(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(
            constrainScope.parent.start,
            margin = 16.dp
        )
        constrainScope.end.linkTo(
            constrainScope.parent.end,
            margin = 16.dp
        )
        constrainScope.top.linkTo(
            reference.bottom,
            margin = 12.dp
        )
        // fillToConstraints sets the width to the space left between the two 16 dp margins, so a
        // 360 dp parent gives a width of 328 dp.
        constrainScope.width = Dimension.fillToConstraints
        constrainScope.height = Dimension.preferredWrapContent
    }

}
