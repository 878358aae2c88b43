/*
 * Supplies six identical SearchLoaderItem1 entries to the row_2 LazyRow through the shared
 * rowItemsOneLambda instance.
 */
package loader.search

import androidx.compose.foundation.lazy.LazyListScope

internal object LazyRowFirstContent {
    fun addItems(scope: LazyListScope) {
        with(scope) {
            items(
                count = 6,
                itemContent = BlockLoaderSearchSingletons.rowItemsOneLambda
            )
        }
    }
}
