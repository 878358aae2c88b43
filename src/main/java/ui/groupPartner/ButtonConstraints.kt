/*
 * Positions the banner's link button directly below the divider with no gap, at a fixed 52dp
 * height.
 */
package ui.groupPartner

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ButtonConstraints(
    private val divider: ConstrainedLayoutReference
) {
    fun applyButtonConstraints(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(divider.bottom)
        scope.height = Dimension.value(52.dp)
        // The start and end are linked to the parent with no margin, so the button spans the full
        // card width, unlike the divider's 20dp start inset.
        scope.width = Dimension.fillToConstraints
    }
}
