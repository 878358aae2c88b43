/*
 * Fills the row_6 LazyColumn with eight SearchLoaderItem3 placeholders through the shared
 * itemsDividerLambda instance.
 */
package loader.search

import androidx.compose.foundation.lazy.LazyListScope

internal object LazyColumnContent {
    fun addItems(scope: LazyListScope) {
        with(scope) {
            items(
                count = 8,
                itemContent = BlockLoaderSearchSingletons.itemsDividerLambda
            )
        }
    }
}
