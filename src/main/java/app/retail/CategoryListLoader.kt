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
 * Helper class to handle fetching categories.
 */
class CategoryListLoader(
    private val retailRepository: CategoryService
) {
    /**
     * Fetch categories with a callback.
     *
     * @param scope The scope to launch the work in
     * @param id The id
     * @param categoryId The categoryId filter
     * @param parentId The parentId filter
     * @param pageCursor The cursor of the page after the last one loaded
     * @param limit The limit
     * @param onResult Callback to receive the result
     * @return Job that can be cancelled if needed
     */
    fun loadCategories(
        scope: CoroutineScope,
        id: Int,
        categoryId: String,
        parentId: Int? = null,
        pageCursor: String? = null,
        limit: Int? = null,
        onResult: (FetchState) -> Unit
    ): Job {
        // Cancelling the returned Job also cancels the launchIn child collecting the flow, so no
        // result arrives after cancellation.
        return scope.launch(Dispatchers.IO) {
            // Arguments are positional, so their order must match getCategoriesProductGrid's parameters.
            retailRepository.getCategoriesProductGrid(
                id, categoryId, parentId, pageCursor, limit
            )
                .onEach { result ->
                    launch(Dispatchers.Main) { onResult(result) }
                }
                .launchIn(this)
        }
    }
}
