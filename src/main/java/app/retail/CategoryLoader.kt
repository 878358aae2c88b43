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
 * Use CoroutineScope to make a suspendable request to retrieve categories from the repository.
 *
 * CategoryLoader provides a method to fetch categories asynchronously
 * within a coroutine scope and handle results via a callback.
 *
 * @constructor Creates an instance of CategoryLoader with a repository.
 * @param retailRepository the repository used to retrieve category data.
 */
class CategoryLoader(private val retailRepository: CategoryService) {

    /**
     * Fetches categories from the repository.
     *
     * Handle the fetching within a coroutine scope and invokes a callback
     * with the result of the fetch operation.
     *
     * @param scope the coroutine scope in which to launch the coroutine
     * @param categoryId the category index passed to the repository
     * @param rowsAfter optional cursor of the rows after the last one loaded
     * @param filter optional filter for categories
     * @param onResult the callback that is invoked with the result fetched from the repository
     * @return the job that was launched in the coroutine scope
     */
    fun loadCategories(scope: CoroutineScope,
                       categoryId: Int,
                       rowsAfter: String? = null,
                       filter: String? = null,
                       onResult: (FetchState) -> Unit): Job {
        // Launch a new coroutine using the IO dispatcher.
        return scope.launch(Dispatchers.IO) {
            // Collect the flow of category data
            retailRepository.getCategories(categoryId, rowsAfter, filter)
                .onEach { result ->
                    // Invoke the callback on the main dispatcher after fetching.
                    launch(Dispatchers.Main) {
                        // Each emission gets its own child coroutine on the main dispatcher, so
                        // collecting on IO never waits for the callback to finish. These children
                        // belong to the returned job: cancelling it drops callbacks that have not
                        // run yet, and the job completes only after every callback has run. An
                        // empty flow never calls onResult, and a throwing callback cancels the
                        // whole job.
                        onResult(result)
                    }
                }
                .launchIn(this) // Launch in the current coroutine's scope
        }
    }
}
