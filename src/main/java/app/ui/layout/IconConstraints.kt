/*
 * Constraint block that pins a reference to the parent's top-start corner and fixes its size to a
 * 20dp by 20dp square.
 */
package app.ui.layout

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object IconConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            width = Dimension.value(20.dp)
            height = Dimension.value(20.dp)
        }
    }
}
