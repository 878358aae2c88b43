/*
 * Places a fixed box 62 dp wide and 44 dp tall at the parent's start with a 12 dp margin. Its top
 * and bottom are linked to the parent with 12 dp margins, so it is vertically centred. It mirrors
 * EndSideConstraint on the opposite side.
 */
package app.ui.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object HeaderBoxConstraint : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        applyHeaderBoxConstraints(constrainScope)
    }

    private fun applyHeaderBoxConstraints(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(
            constrainScope.parent.start,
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
        constrainScope.height = Dimension.value(44.dp)
        constrainScope.width = Dimension.value(62.dp)
    }

}
