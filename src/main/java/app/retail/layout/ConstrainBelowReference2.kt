/*
 * Constraint lambda that places a composable just under a reference, 2dp below its bottom edge and
 * aligned to its start; invoke forwards to the named method.
 */
package app.retail.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowReference2(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainBelowReference(scope)
    }

    fun constrainBelowReference(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(reference.bottom, 2.dp)
        constrainAs.start.linkTo(reference.start)
    }
}
