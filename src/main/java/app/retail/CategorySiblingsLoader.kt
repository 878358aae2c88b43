package app.retail

import app.fetch.FetchState
import catalog.CategoryService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Helper class to handle fetching category siblings.
 */
class CategorySiblingsLoader(
    private val retailRepository: CategoryService
) {
    /**
     * Fetch category siblings with a callback.
     *
     * @param scope the scope to launch the work in
     * @param id the id
     * @param categoryId the categoryId filter
     * @param onResult Callback to receive the result
     * @return Job that can be cancelled if needed
     */
    fun loadCategorySiblings(
        scope: CoroutineScope,
        id: Int,
        categoryId: String,
        onResult: (FetchState) -> Unit
    ): Job {
        // Collection runs on IO as a child of the returned Job; cancelling that Job ends it.
        return scope.launch(Dispatchers.IO) {
            // onResult is dispatched to Dispatchers.Main for every emitted result.
            retailRepository.getCategoriesSiblings(
                id, categoryId
            )
                .onEach { result ->
                    launch(Dispatchers.Main) { onResult(result) }
                }
                .launchIn(this)
        }
    }
}
