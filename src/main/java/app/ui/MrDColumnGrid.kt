/*
 * Lays out a list as a fixed-column grid: items are split into rows of columns, each cell takes an
 * equal weight of the row width, and a short last row is padded with weighted spacers so cells
 * stay aligned. The callback receives each item with its position in the original list.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun <T> MrDColumnGrid(
    items: List<T>,
    columns: Int,
    modifier: Modifier = Modifier,
    horizontalSpacing: Dp = 4.dp,
    verticalSpacing: Dp = 4.dp,
    itemContent: @Composable (item: T, columnIndex: Int) -> Unit,
) {
    // chunked would throw on zero, so this fails early with IllegalArgumentException for any
    // non-positive count.
    require(columns > 0) { "columns must be > 0" }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(verticalSpacing), // 行间距
        horizontalAlignment = Alignment.Start
    ) {
        items.chunked(columns).forEachIndexed { rowIndex, rowItems ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(horizontalSpacing), // 列之间的间距
                verticalAlignment = Alignment.Top
            ) {
                rowItems.forEachIndexed { columnIndex, item ->
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // This is a flat index: with columns = 3, the item at row 1, column 2
                        // receives 5.
                        itemContent(item, rowIndex * columns + columnIndex)
                    }
                }

                // With 7 items and 3 columns the last row holds 1 item, so 2 spacers keep that
                // item at a third of the width.
                repeat(columns - rowItems.size) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}
