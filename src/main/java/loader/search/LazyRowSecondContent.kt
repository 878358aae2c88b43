/*
 * Supplies six SearchLoaderItem1 entries, built with Modifier and false, to the row_4 LazyRow
 * through itemsBlockLambda.
 */
package loader.search

import androidx.compose.foundation.lazy.LazyListScope

internal object LazyRowSecondContent {
    fun addItems(scope: LazyListScope) {
        with(scope) {
            items(
                count = 6,
                itemContent = BlockLoaderSearchSingletons.itemsBlockLambda
            )
        }
    }
}
