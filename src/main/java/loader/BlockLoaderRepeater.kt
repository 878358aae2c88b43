/*
 * Lays out a given number of copies of one composable along a column or row with a fixed gap,
 * through a custom MeasurePolicy. Each child is measured with the parent's constraints. Children
 * whose size would push the running total past the incoming maximum on that axis are dropped. The
 * kept children are placed one after another from the start edge, and the layout takes the full
 * cross-axis maximum.
 */
package loader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui2.dpToPx
import kotlin.math.min

/**
 * Repeats [content] [count] times in a column or row, separated by [spacing].
 */
@Composable
fun repeatLoaderItems(
    count: Int,
    spacing: Dp = 0.dp,
    orientation: Orientation = Orientation.Vertical,
    content: @Composable () -> Unit,
) {

    // The policy is keyed only on spacing and orientation, the only values it reads. Count and
    // content change the children, not the policy.
    val measurePolicy = remember(spacing, orientation) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints,
            ): MeasureResult {
                return when (orientation) {
                    Orientation.Vertical -> {
                        var heightUsed = 0.dp
                        val placeables = measurables.mapIndexed { index, measurable ->
                            val placeable = measurable.measure(constraints)
                            val gap = if (index > 0) spacing else 0.dp
                            // A child is kept only if the used height plus the gap, converted
                            // through dpToPx, plus its own height stays within maxHeight. A
                            // dropped child adds no gap, and later children are still tested.
                            if ((heightUsed + gap).value.dpToPx() + placeable.height <= constraints.maxHeight) {
                                heightUsed += gap + placeable.height.toDp()
                                placeable
                            } else null
                        }.filterNotNull()

                        // Three 40px children with an 8px gap give 120 + 16 = 136px. With no
                        // children, size - 1 is -1, so the sum becomes minus one gap, and
                        // coerceAtLeast(0) clamps it.
                        val height = min(
                            placeables.sumOf({ it.height }) + spacing.roundToPx() * (placeables.size - 1),
                            constraints.maxHeight
                        ).coerceAtLeast(
                            0
                        )

                        layout(constraints.maxWidth, height) {
                            var y = 0
                            placeables.forEach { placeable ->
                                placeable.place(0, y)
                                y += placeable.height + spacing.roundToPx()
                            }
                        }
                    }

                    Orientation.Horizontal -> {
                        var widthUsed = 0.dp
                        val placeables = measurables.mapIndexed { index, measurable ->
                            val placeable = measurable.measure(constraints)
                            val gap = if (index > 0) spacing else 0.dp
                            if ((widthUsed + gap).value.dpToPx() + placeable.width <= constraints.maxWidth) {
                                widthUsed += gap + placeable.width.toDp()
                                placeable
                            } else null
                        }.filterNotNull()

                        val width = min(
                            placeables.sumOf({ it.width }) + spacing.roundToPx() * (placeables.size - 1),
                            constraints.maxWidth
                        ).coerceAtLeast(0)


                        layout(width, constraints.maxHeight) {
                            var x = 0
                            placeables.forEach { placeable ->
                                val y = (constraints.maxHeight - placeable.height) / 2
                                // Children are centred vertically, e.g. a maxHeight of 100px and a
                                // 40px child give y = 30.
                                placeable.place(x, y)
                                x += placeable.width + spacing.roundToPx()
                            }
                        }
                    }
                }
            }
        }
    }

    // A count of zero or less creates no children, which gives a zero-length main axis.
    Layout(
        content = { for (i in 0 until count) content() },
        measurePolicy = measurePolicy
    )
}
