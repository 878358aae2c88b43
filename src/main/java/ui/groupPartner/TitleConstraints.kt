/*
 * Places the title text 16dp below the header logo and aligns it with the logo's start, so it
 * shares the 20dp inset. It stretches to 20dp before the parent's end, and long text wraps onto
 * more lines.
 */
package ui.groupPartner

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

class TitleConstraints(
    private val logo: ConstrainedLayoutReference
) {
    fun applyTitleConstraints(scope: ConstrainScope) {
        scope.start.linkTo(logo.start)
        scope.end.linkTo(scope.parent.end, margin = 20.dp)
        scope.top.linkTo(logo.bottom, margin = 16.dp)
        scope.height = Dimension.wrapContent
        scope.width = Dimension.fillToConstraints
    }
}
