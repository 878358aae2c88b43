/*
 * Places a fixed 40 by 40 dp square 12 dp in from the parent start.
 */
package app.retail.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object ConstrainStartWithMargin: (ConstrainScope) -> Unit {
    override fun invoke(c: ConstrainScope) {
        c.start.linkTo(
            anchor = c.parent.start,
            margin = 12.dp
        )
        c.top.linkTo(c.parent.top)
        // Linking both top and bottom with a fixed height centres the square vertically, so a 64
        // dp parent leaves 12 dp above and below.
        c.bottom.linkTo(c.parent.bottom)
        c.height = Dimension.value(40.dp)
        c.width = Dimension.value(40.dp)
    }
}
