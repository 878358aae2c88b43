/*
 * Starts an IO coroutine that collects category rows from CategoryService and hands each emitted
 * FetchState to a callback on the main dispatcher.
 */
package app.retail

import app.fetch.FetchState
import catalog.CategoryService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ProductLoader(private val retailRepository: CategoryService) {

    fun fetchCategory(
        scope: CoroutineScope,
        retailId: Int,
        categoryID: String,
        rowId: String? = null,
        rowsAfter: String? = null,
        position: Int? = null,
        columnsAfter: String? = null,
        onResult: (FetchState) -> Unit
    ): Job {
        // The returned Job is the parent of the collection and of every callback launch, so
        // cancelling it stops collection and undelivered results.
        return scope.launch(Dispatchers.IO) {
            retailRepository.getCategoriesRows(
                retailId, categoryID, rowId, rowsAfter, position, columnsAfter
            ).onEach { fetchState ->
                // Results are delivered on the main thread from the collecting coroutine's scope.
                launch(Dispatchers.Main) { onResult(fetchState) }
            }.launchIn(this)
        }
    }
}
