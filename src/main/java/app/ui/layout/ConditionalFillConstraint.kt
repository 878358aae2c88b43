/*
 * Pins an element to the parent's start, end and top at full width with a wrapped height. Its
 * bottom is tied to the parent only while details are hidden.
 */
package app.ui.layout

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class ConditionalFillConstraint(
    private val detailsVisible: MutableState<Boolean>
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        applyConstraints(constrainScope)
    }

    private fun applyConstraints(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.top.linkTo(constrainScope.parent.top)
        // While details are visible the bottom stays unlinked, so the height is pure wrap content.
        // When details are hidden, preferredWrapContent wraps the content but is held within the
        // space between the parent's top and bottom.
        if (!isDetailsVisible(detailsVisible)) {
            constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        }
        constrainScope.width = Dimension.fillToConstraints
        constrainScope.height = Dimension.preferredWrapContent
    }

}
