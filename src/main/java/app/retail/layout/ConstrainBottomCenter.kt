/*
 * Pins an element to the parent bottom and centres it horizontally, leaving its size unchanged.
 */
package app.retail.layout

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainBottomCenter: (ConstrainScope) -> Unit {
    override fun invoke(c: ConstrainScope) {
        c.start.linkTo(c.parent.start)
        c.end.linkTo(c.parent.end)
        c.bottom.linkTo(c.parent.bottom)
    }
}
