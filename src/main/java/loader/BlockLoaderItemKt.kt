/*
 * Draws two loading-placeholder skeletons as a square tile above grey bars, each built from an
 * empty Box placed by a ConstraintLayout. Each Box is tied to its rule in the ConstraintSet only
 * by its layoutId string, which must match the createRefFor name. The bars stack downward because
 * each one's top links to the bottom of the box above. Both variants add 8dp of padding after the
 * caller's modifier and take colours from LocalAppColors.
 */
package loader

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import theme2.LocalAppColors

@Composable
fun BlockLoaderItemMerch(modifier: Modifier = Modifier) {
    val constraints = ConstraintSet {
        val box1 = createRefFor("box_1")
        val box2 = createRefFor("box_2")
        val box3 = createRefFor("box_3")
        val box4 = createRefFor("box_4")
        val box5 = createRefFor("box_5")

        // Linking both start and end to the parent centres the tile horizontally.
        constrain(box1) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
        constrain(box2) {
            // The 10.dp margin leaves the vertical gap outside the bar, so the bar's full height
            // keeps the background colour.
            top.linkTo(box1.bottom, 10.dp)
            start.linkTo(parent.start)
            // A fixed width here sets minimum and maximum width to 60dp, so the 75dp width given
            // by defaultMinSize is ignored. Only its 17dp minimum height still applies.
            width = Dimension.value(60.dp)
        }
        constrain(box3) {
            top.linkTo(box2.bottom, 10.dp)
            start.linkTo(parent.start)
            width = Dimension.value(120.dp)
        }
        constrain(box4) {
            top.linkTo(box3.bottom, 10.dp)
            start.linkTo(parent.start)
            width = Dimension.value(90.dp)
        }
        constrain(box5) {
            top.linkTo(box4.bottom, 10.dp)
            start.linkTo(parent.start)
            width = Dimension.value(60.dp)
        }
    }

    ConstraintLayout(
        modifier = modifier.padding(8.dp),
        constraintSet = constraints
    ) {
        // Read inside the content lambda, so every box uses the same colours.
        val colors = LocalAppColors.current
        // Box 1
        Box(
            modifier = Modifier
                .layoutId("box_1")
                .defaultMinSize(100.dp, 100.dp)
                .aspectRatio(1f)
                .background(
                    colors.surface,
                    RoundedCornerShape(20)
                )
        )
        // Box 2
        Box(
            modifier = Modifier
                .layoutId("box_2")
                .defaultMinSize(75.dp, 17.dp)
                .background(
                    colors.surfaceVariant,
                    RoundedCornerShape(10.dp)
                )
        )
        // Box 3
        Box(
            modifier = Modifier
                .layoutId("box_3")
                .defaultMinSize(300.dp, 17.dp)
                .background(
                    colors.surfaceVariant,
                    RoundedCornerShape(10.dp)
                )
        )
        // Box 4
        Box(
            modifier = Modifier
                .layoutId("box_4")
                .defaultMinSize(150.dp, 17.dp)
                .background(
                    colors.surfaceVariant,
                    RoundedCornerShape(10.dp)
                )
        )
        // Box 5
        Box(
            modifier = Modifier
                .layoutId("box_5")
                .defaultMinSize(75.dp, 17.dp)
                .background(
                    colors.surfaceVariant,
                    RoundedCornerShape(10.dp)
                )
        )
    }
}

@Composable
fun BlockLoaderItemSmallMerch(modifier: Modifier = Modifier, shape: RoundedCornerShape = RoundedCornerShape(10)) {
    val constraints = ConstraintSet {
        val box1 = createRefFor("box_1")
        val box2 = createRefFor("box_2")
        val box3 = createRefFor("box_3")
        val box4 = createRefFor("box_4")

        constrain(box1) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
        constrain(box2) {
            // No margin here. Each bar's gap comes from its own top padding.
            top.linkTo(box1.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
        constrain(box3) {
            top.linkTo(box2.bottom)
            // Only the start is linked, so these two bars stay left-aligned at their minimum
            // widths.
            start.linkTo(parent.start)
        }
        constrain(box4) {
            top.linkTo(box3.bottom)
            start.linkTo(parent.start)
        }
    }

    ConstraintLayout(
        modifier = modifier.padding(8.dp),
        constraintSet = constraints
    ) {
        val colors = LocalAppColors.current
        // Box 1
        Box(
            modifier = Modifier
                .layoutId("box_1")
                .defaultMinSize(100.dp, 100.dp)
                .aspectRatio(1f)
                .background(
                    colors.surface,
                    RoundedCornerShape(20)
                )
        )
        // Box 2
        Box(
            modifier = Modifier
                .layoutId("box_2")
                .defaultMinSize(minHeight = 20.dp)
                .fillMaxWidth()
                .padding(top = 10.dp)
                .background(
                    colors.surface,
                    shape
                )
        )
        // Box 3
        Box(
            modifier = Modifier
                .layoutId("box_3")
                .defaultMinSize(69.dp, 20.dp)
                .padding(top = 10.dp)
                .background(
                    colors.surface,
                    shape
                )
        )
        // Box 4
        Box(
            modifier = Modifier
                .layoutId("box_4")
                .defaultMinSize(93.dp, 20.dp)
                .padding(top = 10.dp)
                .background(
                    colors.surface,
                    shape
                )
        )
    }
}
