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
 * Encapsulates the logic to fetch a list of products in a specific category asynchronously.
 *
 * This class provides methods to load products using a coroutine scope with specified filters.
 *
 * @constructor Creates an instance of ProductListLoader with a repository to fetch and search for data.
 * @param retailRepository the data source for fetching categories data.
 */
class ProductListLoader(private val retailRepository: CategoryService) {

    /**
     * Requests a list of products in a specific category from the repository in the specified coroutine scope.
     *
     * This method utilizes coroutines to handle the asynchronous fetch operation in the background
     * and then delivers the result back to the main thread.
     *
     * @param scope the coroutine scope in which this fetch operation should be launched
     * @param categoryId the category index passed to the repository
     * @param rowId the deals row to load, or null for the rows page
     * @param limit an optional limit value
     * @param componentId the cursor of the row's components after the last one loaded
     * @param onResult the callback to be invoked with the fetched result on the main thread
     * @return the job that is handling the fetch operation, allowing cancellation if needed
     */
    fun loadProductList(
        scope: CoroutineScope,
        categoryId: Int,
        rowId: String? = null,
        limit: Int? = null,
        componentId: String? = null,
        onResult: (FetchState) -> Unit
    ): Job {
        // Launch a new coroutine using the IO dispatcher.
        return scope.launch(Dispatchers.IO) {
            // Collect the flow of product data
            retailRepository.getDealsRows(categoryId, rowId, limit, componentId)
                .onEach { result ->
                    // Invoke the callback on the main dispatcher after fetching.
                    launch(Dispatchers.Main) {
                        // onResult runs on the main dispatcher, so it may touch state confined to
                        // the main thread, and a Main dispatcher must be available wherever this
                        // runs. The launch is a child of the IO coroutine, so the job returned to
                        // the caller stays active until collection and every posted callback are
                        // done. If onResult throws, that failure cancels the job and stops
                        // delivery of any further results.
                        onResult(result)
                    }
                }
                .launchIn(this) // Launch in the current coroutine's scope
        }
    }
}
