/*
 * Stretches the link label from the parent's start to the logo's start and centers it vertically
 * by linking its top and bottom to the parent, so its width is whatever remains beside the logo.
 */
package ui.groupPartner

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class TextConstraints(
    private val image: ConstrainedLayoutReference
) {
    fun applyTextConstraints(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.end.linkTo(image.start)
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.wrapContent
    }
}
