/*
 * Fills the vertical space between the parent top and the top of the given reference, centred
 * horizontally between the parent edges.
 */
package app.retail.layout

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ConstrainBelowReference(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(c: ConstrainScope) {
        c.top.linkTo(c.parent.top)
        c.bottom.linkTo(reference.top)
        c.start.linkTo(c.parent.start)
        c.end.linkTo(c.parent.end)
        // With the reference top at 700px and the parent top at 0, the height becomes 700px.
        c.height = Dimension.fillToConstraints
    }
}
