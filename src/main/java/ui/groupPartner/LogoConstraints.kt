/*
 * Anchors the banner's header logo at the top-start corner, 20dp in and 24dp down, with an 18dp
 * height and a wrapped width.
 */
package ui.groupPartner

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object LogoConstraints {
    fun applyLogoConstraints(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, margin = 20.dp)
        scope.top.linkTo(scope.parent.top, margin = 24.dp)
        scope.height = Dimension.value(18.dp)
        scope.width = Dimension.wrapContent
    }
}
