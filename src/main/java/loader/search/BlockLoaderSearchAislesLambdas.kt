/*
 * Holds composable lambdas for the aisle search loader as object fields; the grid preview draws
 * every cell with the shared item lambda.
 */
package loader.search

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.list.VerticalGridListView

object BlockLoaderSearchAislesLambdas{
    /**
     * Both callbacks are ignored; items 1 to 36 in 4 columns give 9 rows, passed with visible set
     * to false.
     */
    val loaderSearchAislesPreview: @Composable (Modifier, () -> Unit, () -> Unit) -> Unit = { m, _, _ -> VerticalGridListView(m, (1..36).toList(), 4, visible=false, item=aisleItemLambda) }
    private val previewLambda: @Composable () -> Unit = { BlockLoaderSearchAisles(visible=true) }
    private val aisleItemLambda: @Composable (Int, Int) -> Unit = { _, _ -> SearchLoaderAisleItem() }
}
