/*
 * Arranges items in a centred column of rows, each holding up to `columns` cells, and passes each
 * cell's index and a shared width to the caller's content lambda. The width comes from screenSize,
 * so every cell gets the same size, and only the count of items is used.
 */
package department

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import screen.screenSize
import kotlin.math.ceil

@Composable
fun DepartmentGrid(
    modifier: Modifier = Modifier,
    items: List<Any> = emptyList(),
    columns: Int = 4,
    horizontalPadding: Dp = 16.dp,
    itemSpacing: Dp = 4.dp,
    gridItemContent: @Composable (Int, Dp) -> Unit
) {
    val horizontalArrangement = Arrangement.spacedBy(itemSpacing)

    // Rounds up so a partial last row still renders: 5 items over 4 columns give ceil(1.25) = 2
    // rows. With a 360dp screen, 16dp padding and 4dp spacing, each cell is (360 - 32 - 12) / 4 =
    // 79dp.
    val rows = ceil(items.size / columns.toDouble()).toInt()
    // Screen width minus the outer padding and the gaps between columns, shared evenly
    val shopCategoryItemWidth = (screenSize().width - horizontalPadding * 2 -
            itemSpacing * (columns - 1)) / columns

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        for (i in 0 until rows) {
            // Only start padding is set here, and rows after the first add a 16dp top gap.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        if (i == 0)
                            Modifier.padding(start = horizontalPadding)
                        else
                            Modifier.padding(start = horizontalPadding, top = 16.dp)
                    ),
                horizontalArrangement = horizontalArrangement,
                verticalAlignment = Alignment.Top
            ) {
                for (j in 0 until columns) {
                    // Row-major index. Slots at or beyond items.size stay empty, so the last row
                    // may be short.
                    val index = i * columns + j

                    if (index < items.size) {
                        gridItemContent(index, shopCategoryItemWidth)
                    }
                }
            }
        }
    }
}
