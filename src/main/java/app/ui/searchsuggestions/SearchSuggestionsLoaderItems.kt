/*
 * Draws three placeholder rows shown in place of search suggestions, each made of shimmer-colored
 * shapes arranged by a ConstraintLayout. Each composable names references in a ConstraintSet with
 * strings such as "box_1", and every child joins its reference through a matching layoutId. If the
 * two strings disagree, the child gets no constraints from the set. The caller's modifier comes
 * first in each chain, so its settings apply before the width or height set here.
 */
package app.ui.searchsuggestions

import com.galvevo.food.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import theme2.LocalAppColors

/**
 * A 90 by 57 dp block with two bars stacked to its right. The row is 73 dp tall: the block's fixed
 * 57 dp plus the 8 dp top and bottom margins.
 */
@Composable
fun SearchAutoCompleteLoaderItem1(modifier: Modifier = Modifier) {
    ConstraintLayout(
        modifier = modifier.fillMaxWidth(),
        constraintSet = ConstraintSet {
            val box1 = createRefFor("box_1")
            val box2 = createRefFor("box_2")

            // With a fixed height and both vertical edges linked to the parent, the block sets the
            // row's wrapped height rather than stretching to it.
            constrain(box1) {
                start.linkTo(parent.start, margin = 8.dp)
                top.linkTo(parent.top, margin = 8.dp)
                bottom.linkTo(parent.bottom, margin = 8.dp)
                width = Dimension.value(90.dp)
                height = Dimension.value(57.dp)
            }

            // Linking top and bottom to the block's edges centres this column on the block
            // vertically. The column wraps its bars to 26 dp (9 + 8 + 9), so it sits 15.5 dp below
            // the block's top. fillToConstraints gives it the width left between the block's end
            // plus 8 dp and the parent's end.
            constrain(box2) {
                start.linkTo(box1.end, margin = 8.dp)
                top.linkTo(box1.top)
                bottom.linkTo(box1.bottom)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }
        },
    ) {
        // Left rectangle (first loader placeholder)
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(
                    color = LocalAppColors.current.shimmerColor,
                    shape = RoundedCornerShape(8.dp)
                )
                .layoutId("box_1")
        )

        // Right side: two stacked rectangles (loader texts)
        Column(
            modifier = Modifier
                .layoutId("box_2"),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // width() respects incoming constraints. When less than 193 dp remains beside the
            // block, this bar shrinks to the column's width instead of overflowing.
            Box(
                modifier = Modifier
                    .width(193.dp)
                    .height(9.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(
                        color = LocalAppColors.current.shimmerColor,
                        shape = RoundedCornerShape(4.dp)
                    )
            )

            Box(
                modifier = Modifier
                    .width(137.dp)
                    .height(9.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(
                        color = LocalAppColors.current.shimmerColor,
                        shape = RoundedCornerShape(4.dp)
                    )
            )
        }
    }
}

/**
 * A search icon with one bar beside it, in a row whose top corners stay square and whose bottom
 * corners are rounded to 16 dp by the clip. The row's height follows the icon: 45 dp plus 4 dp
 * above and below, 53 dp in all.
 */
@Composable
fun SearchAutoCompleteLoaderItem2(modifier: Modifier = Modifier) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 16.dp, bottomStart = 16.dp)),
        constraintSet = ConstraintSet {
            val image = createRefFor("box_1")
            val box = createRefFor("box_2")

            // Only the width is fixed at 85 dp here. The 45 dp height comes from the Image's own
            // modifier, and the margins then add to it.
            constrain(image) {
                top.linkTo(parent.top, margin = 4.dp)
                bottom.linkTo(parent.bottom, margin = 4.dp)
                start.linkTo(parent.start, margin = 16.dp)
                width = Dimension.value(85.dp)
            }

            // The 136 by 9 dp bar is centred vertically on the icon because both of its vertical
            // edges link to the icon's edges.
            constrain(box) {
                top.linkTo(image.top)
                bottom.linkTo(image.bottom)
                start.linkTo(image.end, margin = 8.dp)
                width = Dimension.value(136.dp)
                height = Dimension.value(9.dp)
            }
        },
    ) {
        // Left image (placeholder)
        Image(
            painter = painterResource(id = R.drawable.search_ic),
            contentDescription = null,
            modifier = Modifier
                .layoutId("box_1")
                .height(45.dp)
        )

        // Right rectangle
        Box(
            modifier = Modifier
                .background(
                    color = LocalAppColors.current.shimmerColor,
                    shape = RoundedCornerShape(8.dp)
                )
                .layoutId("box_2")
        )
    }
}

/**
 * A 20 dp circle and a 136 by 9 dp bar in a row fixed at 47 dp tall, with a divider along the
 * bottom. The height is fixed here, so the circle is centred in the 31 dp left after its margins.
 * Its top lands at 8 + (31 − 20) / 2 = 13.5 dp.
 */
@Composable
fun SearchAutoCompleteLoaderItem3(modifier: Modifier = Modifier) {
    ConstraintLayout(
        modifier = modifier
            .height(47.dp)
            .fillMaxWidth(),
        constraintSet = ConstraintSet {
            val circle = createRefFor("box_1")
            val rect = createRefFor("box_2")
            val divider = createRefFor("divider")

            constrain(circle) {
                top.linkTo(parent.top, margin = 8.dp)
                bottom.linkTo(parent.bottom, margin = 8.dp)
                start.linkTo(parent.start, margin = 8.dp)
                width = Dimension.value(20.dp)
                height = Dimension.value(20.dp)
            }

            constrain(rect) {
                top.linkTo(circle.top)
                bottom.linkTo(circle.bottom)
                start.linkTo(circle.end, margin = 8.dp)
                width = Dimension.value(136.dp)
                height = Dimension.value(9.dp)
            }

            // The divider's start and end link to the parent with fillToConstraints, so it spans
            // the full row width. Its bottom is pinned to the row's bottom edge.
            constrain(divider) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
                width = Dimension.fillToConstraints
            }
        },
    ) {

        // The size comes only from the constraint set. The background is drawn in CircleShape, so
        // the 20 by 20 dp box shows as a circle.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(
                    color = LocalAppColors.current.shimmerColor,
                    shape = CircleShape
                )
                .clip(CircleShape)
                .layoutId("box_1")
        )

        // This Box has no size modifier. The constraint set alone makes it 136 by 9 dp.
        Box(
            modifier = Modifier
                .background(
                    color = LocalAppColors.current.shimmerColor,
                    shape = RoundedCornerShape(8.dp)
                )
                .layoutId("box_2")
        )

        HorizontalDivider(
            modifier = Modifier.layoutId("divider"),
            color = LocalAppColors.current.dividerColor
        )
    }
}
