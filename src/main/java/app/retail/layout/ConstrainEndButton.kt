/*
 * Places a fixed 40 by 40 dp square in the parent's top-end corner, inset 8 dp from the top and
 * end edges.
 */
package app.retail.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object ConstrainEndButton: (ConstrainScope) -> Unit {
    override fun invoke(c: ConstrainScope) {
        c.width = Dimension.value(40.dp)
        c.height = Dimension.value(40.dp)
        c.top.linkTo(
            anchor = c.parent.top,
            margin = 8.dp
        )
        c.end.linkTo(
            anchor = c.parent.end,
            margin = 8.dp
        )
    }
}
