/*
 * Holds one composable lambda that the product grid uses as item content for its trailing spacer
 * cells.
 */
package retail.productgrid

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ProductGridSingletons {

    /**
     * Each cell is a full-width spacer 56dp tall, and the cell index is ignored.
     */
    val gridSpacerLambda: @Composable LazyGridItemScope.(Int) -> Unit = {
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(56.dp)
        )
    }
}
