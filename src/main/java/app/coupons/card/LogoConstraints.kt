/*
 * Pins a 56dp square logo 16dp from the parent's start and 12dp from its top, leaving the other
 * edges unconstrained.
 */
package app.coupons.card

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

fun ConstrainScope.constrainLogo() {
    start.linkTo(parent.start, margin = 16.dp)
    top.linkTo(parent.top, margin = 12.dp)
    height = Dimension.value(56.dp)
    width = Dimension.value(56.dp)
}
