/*
 * Pins an element to the parent top and centres it horizontally, keeping its own size.
 */
package app.retail.layout

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopFill: (ConstrainScope) -> Unit {
    override fun invoke(c: ConstrainScope) {
        c.start.linkTo(c.parent.start)
        c.end.linkTo(c.parent.end)
        c.top.linkTo(c.parent.top)
    }
}
