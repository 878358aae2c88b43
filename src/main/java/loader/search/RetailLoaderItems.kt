/*
 * Draws loading placeholders for search results: each composable lays out rounded boxes filled
 * with the theme's surfaceVariant colour from LocalAppColors, roughly tracing the shape of content
 * that has not arrived yet. Items 1 and 3 place their boxes with a ConstraintSet whose references
 * are matched to children by layoutId strings, so each string must be spelled the same in both
 * places. Item 4 puts three copies of item 3 side by side under a label bar inside a rounded card.
 * Items 2 and 5 use plain Box and Row layout. The boxes have no content of their own, so their
 * sizes come only from minimum sizes, weights and constraints.
 */
package loader.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import theme2.LocalAppColors

/**
 * Shows either a lone 48dp square or the square above a wide bar. When descriptionVisible is
 * false, box_1 is also linked to the parent bottom, so it gives the layout its bottom edge. When
 * it is true, box_2 is placed 12dp below the square and gives the bottom edge instead.
 */
@Composable
fun RetailLoaderItem1(modifier: Modifier = Modifier, descriptionVisible: Boolean = true) {
    ConstraintLayout(
        ConstraintSet {
            val box_1 = createRefFor("box_1")
            val box_2 = createRefFor("box_2")
            constrain(box_1) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                if(!descriptionVisible){
                    bottom.linkTo(parent.bottom)
                }
            }
            if(descriptionVisible){
                constrain(box_2) {
                    top.linkTo(box_1.bottom, 12.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // fillToConstraints stretches box_2 between the parent's start and end, so the
                    // bar follows the layout's width rather than its own empty content.
                    width = Dimension.fillToConstraints
                }
            }
        },
        modifier = modifier
            .wrapContentSize()
            .padding(PaddingValues(12.dp))
    ) {
        Box(
            modifier = Modifier
                .layoutId("box_1")
                .defaultMinSize(
                    minWidth = 48.dp,
                    minHeight = 48.dp
                )
                .background(LocalAppColors.current.surfaceVariant, RoundedCornerShape(14.dp))
        )
        // Uses the same condition as the box_2 constraint, so a child with id box_2 exists only
        // when it has constraints.
        if(descriptionVisible){
            Box(
                modifier = Modifier
                    .layoutId("box_2")
                    .defaultMinSize(minHeight = 25.dp)
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .background(LocalAppColors.current.surfaceVariant, RoundedCornerShape(20.dp))
            )
        }
    }
}

/**
 * A single full-width bar with a minimum height of 50dp.
 */
@Composable
fun RetailLoaderItem2(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 50.dp)
            .background(LocalAppColors.current.surfaceVariant, RoundedCornerShape(20.dp))
    )
}

/**
 * A tile with a 64dp block inset 24dp from the top and sides. Below it are three 17dp-tall pills
 * with minimum widths 40, 90 and 60dp, all aligned to the start edge. The first pill sits 30dp
 * under the block, and each later pill sits 8dp under the one before.
 */
@Composable
fun RetailLoaderItem3(modifier: Modifier = Modifier) {
    ConstraintLayout(
        ConstraintSet {
            val box_1 = createRefFor("box_1")
            val box_2 = createRefFor("box_2")
            val box_3 = createRefFor("box_3")
            val box_4 = createRefFor("box_4")
            constrain(box_1) {
                top.linkTo(parent.top, 24.dp)
                start.linkTo(parent.start, 24.dp)
                end.linkTo(parent.end, 24.dp)
            }
            constrain(box_2) {
                top.linkTo(box_1.bottom, 30.dp)
                start.linkTo(parent.start)
            }
            constrain(box_3) {
                top.linkTo(box_2.bottom, 8.dp)
                start.linkTo(parent.start)
            }
            constrain(box_4) {
                top.linkTo(box_3.bottom, 8.dp)
                start.linkTo(parent.start)
                width = Dimension.fillToConstraints
            }
        },
        modifier = modifier.padding(PaddingValues(8.dp))
    ) {
        Box(
            modifier = Modifier
                .layoutId("box_1")
                .defaultMinSize(
                    minWidth = 64.dp,
                    minHeight = 64.dp
                )
                .background(LocalAppColors.current.surfaceVariant, RoundedCornerShape(14.dp))
        )
        Box(
            modifier = Modifier
                .layoutId("box_2")
                .defaultMinSize(
                    minWidth = 40.dp,
                    minHeight = 17.dp
                )
                .background(LocalAppColors.current.surfaceVariant, RoundedCornerShape(30.dp))

        ) {}
        Box(
            modifier = Modifier
                .layoutId("box_3")
                .defaultMinSize(
                    minWidth = 90.dp,
                    minHeight = 17.dp
                )
                .background(LocalAppColors.current.surfaceVariant, RoundedCornerShape(30.dp))

        ) {}
        Box(
            modifier = Modifier
                .layoutId("box_4")
                .defaultMinSize(
                    minWidth = 60.dp,
                    minHeight = 17.dp
                )
                .background(LocalAppColors.current.surfaceVariant, RoundedCornerShape(30.dp))

        ) {}
    }
}

/**
 * The caller's modifier is applied to the inner Column, not the Surface, so any padding or size it
 * carries takes effect inside the rounded card.
 */
@Composable
fun RetailLoaderItem4(modifier: Modifier = Modifier) {
    Surface(
        shape = RoundedCornerShape(35.dp),
        color = LocalAppColors.current.surface
    ) {
        Column(
            modifier = modifier
                .padding(PaddingValues(horizontal = 16.dp, vertical = 24.dp))
        ) {
            Box(
                modifier = Modifier
                    .layoutId("box_2")
                    .defaultMinSize(
                        minWidth = 88.dp,
                        minHeight = 17.dp
                    )
                    .background(LocalAppColors.current.surfaceVariant, RoundedCornerShape(30.dp))
            ) {}
            Row {
                // Each of the three tiles adds its own 8dp padding and 24dp block insets, and the
                // Row adds no spacing between them.
                repeat(3) {
                    RetailLoaderItem3()
                }
            }
        }
    }
}

/**
 * A 64dp square followed by a bar in one row. The bar is centred vertically against the square.
 */
@Composable
fun RetailLoaderItem5(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(PaddingValues(12.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .defaultMinSize(
                    minWidth = 64.dp,
                    minHeight = 64.dp
                )
                .background(LocalAppColors.current.surfaceVariant, RoundedCornerShape(14.dp))
        )
        Box(
            modifier = Modifier
                .defaultMinSize(
                    minHeight = 25.dp
                )
                .weight(1f)
                .padding(horizontal = 12.dp)
                .background(LocalAppColors.current.surfaceVariant, RoundedCornerShape(20.dp))
        )
    }
}
