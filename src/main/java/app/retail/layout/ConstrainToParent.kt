/*
 * Singleton constraint lambda that pins a composable to the parent bottom and links both
 * horizontal sides, which centres it horizontally; its top stays unconstrained.
 */
package app.retail.layout

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainToParent : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainToParent(scope)
    }

    fun constrainToParent(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
