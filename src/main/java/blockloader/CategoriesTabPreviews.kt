/*
 * Holds composable lambdas for the categories tab. One shows the tab itself as visible; the other
 * stacks twelve placeholder items in an evenly spaced column that uses the caller's modifier.
 */
package blockloader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import loader.search.RetailLoaderItem5

object CategoriesTabPreviews {
    private val categoriesTabPreviewLambda: @Composable () -> Unit = {
        BlockLoaderCategoriesTab(visible = true)
    }

    @Composable
    private fun categoriesTabLoaders(
        modifier: Modifier,
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.Start,
        ) {
            repeat(12) {
                RetailLoaderItem5()
            }
        }
    }

    /**
     * The two no-argument callbacks are accepted so the lambda fits the slot's shape, but they are
     * ignored; only the modifier reaches the loader column.
     */
    val categoriesTabLambda: @Composable (
        Modifier,
        () -> Unit,
        () -> Unit,
    ) -> Unit = { modifier, _, _ ->
        categoriesTabLoaders(
            modifier,
        )
    }
}
