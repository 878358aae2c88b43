/*
 * Places the banner's divider 16dp below the title, inset 20dp at the start but flush with the end
 * edge, stretched across the remaining width.
 */
package ui.groupPartner

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class DividerConstraints(
    private val title: ConstrainedLayoutReference
) {
    fun applyDividerConstraints(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, margin = 20.dp)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(title.bottom, margin = 16.dp)
        // The wrapped height lets the divider's own thickness set its height.
        scope.height = Dimension.wrapContent
        scope.width = Dimension.fillToConstraints
    }
}
