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
 * Provides functionality to load a product within a coroutine scope.
 *
 * This loader runs the asynchronous request to the repository and
 * executes a callback with the fetched data.
 *
 * @constructor Creates a ProductByIdLoader with a specific repository component responsible for data retrieval.
 * @param retailRepository the data source for fetching category data.
 */
class ProductByIdLoader(private val retailRepository: CategoryService) {

    /**
     * Sends the hidden state of a product to the repository within the specified coroutine scope.
     *
     * @param scope the coroutine scope in which this fetch operation should be launched
     * @param hidden whether the product should be hidden or not
     * @param id the category index of the product
     * @param productID the identifier of the product
     * @param onResult the callback to be invoked with the fetched result on the main thread
     * @return the job that is handling the fetch operation, allowing cancellation if needed
     */
    fun loadProductById(
        scope: CoroutineScope, hidden: Boolean, id: Int, productID: String, onResult: (FetchState) -> Unit
    ): Job {
        // Launch a new coroutine using the IO dispatcher.
        return scope.launch(Dispatchers.IO) {
            // Collect the flow of product data
            retailRepository.loadAddToCartComponent(hidden, id, productID)
                .onEach { result ->
                    // Invoke the callback on the main dispatcher after fetching.
                    launch(Dispatchers.Main) {
                        // Results from loadAddToCartComponent reach the callback through one launch per
                        // emission, so onResult is called once for each FetchState the flow emits,
                        // which may be several times for a single request. If the returned job is
                        // cancelled before a posted callback runs, that result is never delivered,
                        // even if the repository has already emitted it.
                        onResult(result)
                    }
                }
                .launchIn(this) // Launch in the current coroutine's scope
        }
    }
}
