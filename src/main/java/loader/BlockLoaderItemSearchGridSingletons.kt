/*
 * Keeps composable lambdas as object-level values, so every read returns the same instance; the
 * public one draws a small block loader item sized to its content.
 */
package loader

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object BlockLoaderItemSearchGridSingletons {
    @Composable
    private fun SearchGridPreview() {
        BlockLoaderItemSearchGrid(visible = true)
    }

    /**
     * Both Int arguments are ignored, and every call draws the same wrap-content loader item.
     */
    val wrapContentLambda: @Composable (Int, Int) -> Unit = { _, _ -> WrapContentLoaderItem() }
    private val searchGridLambda: @Composable () -> Unit = { BlockLoaderItemSearchGridSingletons.SearchGridPreview() }

    @Composable
    private fun WrapContentLoaderItem() {
        BlockLoaderItemSmall(modifier = Modifier.wrapContentSize())
    }
}
