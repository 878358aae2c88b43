/*
 * Pins the link-row logo to the parent's end and centers it vertically by linking both top and
 * bottom, at a fixed 18dp height.
 */
package ui.groupPartner

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object ImageConstraints {
    fun applyImageConstraints(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
        scope.top.linkTo(scope.parent.top)
        scope.end.linkTo(scope.parent.end)
        scope.height = Dimension.value(18.dp)
        scope.width = Dimension.wrapContent
    }
}
