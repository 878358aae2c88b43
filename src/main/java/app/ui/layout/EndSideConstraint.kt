/*
 * Places a fixed 40 by 40 dp element at the parent's end with a 12 dp margin. Its top and bottom
 * are both linked to the parent with 12 dp margins, so it sits vertically centred. Being an
 * object, a single instance serves every caller.
 */
package app.ui.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object EndSideConstraint : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        applyEndSideConstraints(constrainScope)
    }

    private fun applyEndSideConstraints(constrainScope: ConstrainScope) {
        constrainScope.end.linkTo(
            constrainScope.parent.end,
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
        constrainScope.width = Dimension.value(40.dp)
        constrainScope.height = Dimension.value(40.dp)
    }

}
