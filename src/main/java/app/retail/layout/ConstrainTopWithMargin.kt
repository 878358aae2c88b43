/*
 * Stretches an element across the full parent width, 24 dp below the parent top, with its height
 * wrapping its content.
 */
package app.retail.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object ConstrainTopWithMargin: (ConstrainScope) -> Unit {
    override fun invoke(c: ConstrainScope) {
        c.start.linkTo(c.parent.start)
        c.end.linkTo(c.parent.end)
        c.top.linkTo(
            anchor = c.parent.top,
            margin = 24.dp
        )
        c.width = Dimension.fillToConstraints
        c.height = Dimension.wrapContent
    }
}
