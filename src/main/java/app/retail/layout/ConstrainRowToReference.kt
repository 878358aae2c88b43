/*
 * Constraint lambda that places a composable beside a reference inside the parent, 12dp from the
 * parent top; it can be passed straight to constrainAs.
 */
package app.retail.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ConstrainRowToReference(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainRowToReference(scope)
    }

    fun constrainRowToReference(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top, 12.dp)
        constrainAs.start.linkTo(reference.end, 12.dp)
        constrainAs.end.linkTo(constrainAs.parent.end, 64.dp)
        // Wraps content but may shrink to fit between the reference end plus 12dp and the parent
        // end minus 64dp.
        constrainAs.width = Dimension.preferredWrapContent
    }
}
