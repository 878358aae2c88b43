/*
 * Draws fixed placeholder shapes for a search screen while its content loads, each filled with the
 * theme's placeholder color from LocalAppColors. The aisle item is a square column whose height is
 * split by weights. The circle-and-bar item and the cards item place boxes with ConstraintLayout,
 * and each child's layoutId string must equal the name given to createRefFor. The search bar is a
 * single rounded box, and none of the items hold state.
 */
package loader.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import theme2.LocalAppColors

@Composable
fun SearchLoaderAisleItem(modifier: Modifier = Modifier) {
    // Width fills the parent and aspectRatio(1f) makes the height equal to it, so the weights
    // below split that height into 10 + 0.4 + 1 + 1 = 12.4 parts; at 124dp wide the image slot
    // gets 100dp.
    Column(
        modifier = modifier.fillMaxWidth().aspectRatio(1f),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(modifier = Modifier.weight(10f)) {

            // aspectRatio here keeps the image placeholder square inside its weighted slot instead
            // of stretching to the slot's full width.
            Box(
                modifier = Modifier
                    .aspectRatio(1f)
                    .background(
                        color = LocalAppColors.current.placeholder,
                        shape = RoundedCornerShape(20)
                    )
            )
        }

        Spacer(modifier = Modifier.weight(0.4f))
        // BoxWithConstraints exposes maxWidth, so the label bar is a third of the column width,
        // for example 40dp when the column is 120dp wide.
        BoxWithConstraints(modifier = Modifier.weight(1f)) {
            Spacer(modifier = Modifier.size(maxWidth / 3f, 20.dp).background(color = LocalAppColors.current.placeholder, shape = RoundedCornerShape(20.dp)))
        }
        Spacer(modifier = Modifier.weight(1f)) // extra space
    }
}
//CIRCLE AND BARS
@Composable
fun SearchLoaderItem1(modifier: Modifier = Modifier, showBar: Boolean = true) {
    ConstraintLayout(
        constraintSet = ConstraintSet {

            val box1 = createRefFor("box_1")
            val box2 = createRefFor("box_2")

            constrain(box1) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // When the bar is hidden, the circle is linked on all four sides; when the bar is
                // shown, its bottom stays free so the bar can sit below it.
                if (showBar == false) {
                    bottom.linkTo(parent.bottom)
                }
            }

            // box2 is constrained only when showBar is true, matching the conditional child below;
            // both checks must change together.
            if (showBar) {
                constrain(box2) {
                    top.linkTo(box1.bottom)
                    start.linkTo(parent.start, margin = 8.dp)
                    end.linkTo(parent.end, margin = 8.dp)
                    // fillToConstraints stretches the bar between the two 8dp margins rather than
                    // using its own measured width.
                    width = Dimension.fillToConstraints
                }
            }
        },
        modifier = modifier.wrapContentSize().padding(PaddingValues(8.dp))) {

        Box(modifier = Modifier.layoutId("box_1").defaultMinSize(70.dp, 70.dp).background(color = LocalAppColors.current.placeholder, shape = CircleShape))
        if(showBar) {
            // Padding comes before background, so the top 10dp of the 25dp minimum stays
            // uncolored, leaving a gap under the circle and a visible bar at least 15dp tall.
            Box(modifier = Modifier.layoutId("box_2").defaultMinSize(minHeight = 25.dp).fillMaxWidth().padding(top = 10.dp).background(color = LocalAppColors.current.placeholder, shape = RoundedCornerShape(20.dp)))
        }
    }
}
// SEARCH BAR
@Composable
fun SearchLoaderItem2(modifier: Modifier = Modifier) {
    // A full-width rounded box at least 50dp tall.
    Box(modifier = modifier.fillMaxWidth().defaultMinSize(minHeight = 50.dp).background(color = LocalAppColors.current.placeholder, shape = RoundedCornerShape(20.dp)))
}
// CARDS VIEW
@Composable
fun SearchLoaderItem3(modifier: Modifier = Modifier) {
    ConstraintLayout(
        constraintSet = ConstraintSet {
            val box1 = createRefFor("box_1")
            val box2 = createRefFor("box_2")
            val box3 = createRefFor("box_3")

            // The 107dp-tall image box is linked to both the top and bottom of the container, and
            // its height sets how tall the card row is.
            constrain(box1) {
                top.linkTo(parent.top, margin = 8.dp)
                start.linkTo(parent.start)
                bottom.linkTo(parent.bottom)
            }

            constrain(box2) {
                // The first text line starts 32dp down and 8dp right of the image, and stretches
                // to the parent's end.
                top.linkTo(parent.top, margin = 32.dp)
                start.linkTo(box1.end, margin = 8.dp)
                end.linkTo(parent.end)
               width = Dimension.fillToConstraints
            }

            constrain(box3) {
                top.linkTo(box2.bottom, margin = 8.dp)
                start.linkTo(box1.end, margin = 8.dp)
                // The 64dp end margin makes the second line shorter than the first; it sits 8dp
                // below the first line.
                end.linkTo(parent.end, margin = 64.dp)
                width = Dimension.fillToConstraints
            }
        },
        modifier = modifier.fillMaxWidth().padding(PaddingValues(8.dp))) {

        Box(modifier = Modifier.layoutId("box_1").defaultMinSize(120.dp, 107.dp).background(color = LocalAppColors.current.placeholder, shape = RoundedCornerShape(30.dp)))
        Box(modifier = Modifier.layoutId("box_2").defaultMinSize(120.dp, 17.dp).background(color = LocalAppColors.current.placeholder, shape = RoundedCornerShape(30.dp))) {}
        Box(modifier = Modifier.layoutId("box_3").defaultMinSize(120.dp, 17.dp).background(color = LocalAppColors.current.placeholder, shape = RoundedCornerShape(30.dp))) {}
    }
}
