/*
 * Places a 28dp square icon 8dp from its parent's start, centred between the parent's top and
 * bottom.
 */
package app.coupons.card

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

fun ConstrainScope.constrainIcon() {
    start.linkTo(parent.start, margin = 8.dp)
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
    height = Dimension.value(28.dp)
    width = Dimension.value(28.dp)
}
