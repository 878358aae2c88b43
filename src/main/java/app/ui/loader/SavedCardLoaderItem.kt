/*
 * Draws a loading placeholder for a saved-card summary: a 20dp circle and two rounded bars, all in
 * the theme's loader colour, on a rounded card background. The composable tags each box with a
 * layoutId string, and buildConstraintSet looks up those same strings, so the ids must stay
 * identical in both places. The circle anchors to the parent's start, top and bottom. Both bars
 * start 16dp past its end, and the second bar hangs 12dp below the first.
 */
package app.ui.loader

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetScope
import theme2.LocalAppColors

@Composable
fun SavedCardLoaderItem(modifier: Modifier = Modifier) {
    val colors = LocalAppColors.current
    val savedCardsSummaryConstraints = ConstraintSet {
        buildConstraintSet(this)
    }
    // Padding comes after background in the modifier chain, so the 16dp and 24dp insets fall
    // inside the rounded card rather than outside it.
    ConstraintLayout(
        constraintSet = savedCardsSummaryConstraints,
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = colors.cardBackground,
                shape = RoundedCornerShape(14.dp)
            )
            .padding(PaddingValues(horizontal = 16.dp, vertical = 24.dp))
    ) {
        // The boxes have no content, so defaultMinSize alone gives their drawn size: 20 by 20dp
        // here, and 163 by 8 and 123 by 8 for the bars.
        Box(
            modifier = Modifier
                .layoutId("box_1")
                .defaultMinSize(minWidth = 20.dp, minHeight = 20.dp)
                .background(color = LocalAppColors.current.loaderColor(), shape = CircleShape)
        )

        Box(
            modifier = Modifier
                .layoutId("box_2")
                .defaultMinSize(minWidth = 163.dp, minHeight = 8.dp)
                .background(color = LocalAppColors.current.loaderColor(), shape = RoundedCornerShape(5.dp))
        )

        Box(
            modifier = Modifier
                .layoutId("box_3")
                .defaultMinSize(minWidth = 123.dp, minHeight = 8.dp)
                .background(color = LocalAppColors.current.loaderColor(), shape = RoundedCornerShape(5.dp))
        )
    }
}

private fun buildConstraintSet(constraintSetScope: ConstraintSetScope) {
    val boxRef1 = constraintSetScope.createRefFor("box_1")
    val boxRef2 = constraintSetScope.createRefFor("box_2")
    val boxRef3 = constraintSetScope.createRefFor("box_3")

    constraintSetScope.constrain(boxRef1) {
        constrainBox1(this)
    }

    constraintSetScope.constrain(boxRef2) {
        constrainBox2(boxRef1, this)
    }

    constraintSetScope.constrain(boxRef3) {
        constrainBox3(boxRef1, boxRef2, this)
    }
}

private fun constrainBox1(constrainScope: ConstrainScope) {
    // Linking both top and bottom to the parent centres the circle vertically within the padded
    // height.
    constrainScope.top.linkTo(constrainScope.parent.top)
    constrainScope.start.linkTo(constrainScope.parent.start)
    constrainScope.bottom.linkTo(constrainScope.parent.bottom)
}

private fun constrainBox2(box1: ConstrainedLayoutReference, constrainScope: ConstrainScope) {
    // Only the horizontal edge is linked, so nothing in this set positions the first bar
    // vertically.
    constrainScope.start.linkTo(box1.end, margin = 16.dp)
}

private fun constrainBox3(
    box1: ConstrainedLayoutReference,
    box2: ConstrainedLayoutReference,
    constrainScope: ConstrainScope
) {
    constrainScope.start.linkTo(box1.end, margin = 16.dp)
    // With top tied to the first bar and bottom to the parent, this bar sits between them, at
    // least 12dp below the first bar.
    constrainScope.top.linkTo(box2.bottom, margin = 12.dp)
    constrainScope.bottom.linkTo(constrainScope.parent.bottom)
}
