/*
 * Pins an element to the parent top and stretches it across the full parent width, with its height
 * wrapping its content.
 */
package app.retail.layout

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object ConstrainFillWidth: (ConstrainScope) -> Unit {
    override fun invoke(c: ConstrainScope) {
        c.start.linkTo(c.parent.start)
        c.end.linkTo(c.parent.end)
        c.top.linkTo(c.parent.top)
        c.width = Dimension.fillToConstraints
        c.height = Dimension.wrapContent
    }
}
