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
 * Encapsulates the logic to send a product flag to the repository asynchronously.
 *
 * This class provides a method to run the request using a coroutine scope
 * and to hand each result to a callback.
 *
 * @constructor Creates an instance of ProductFlagLoader with a repository.
 * @param retailRepository the data source for category data.
 */
class ProductFlagLoader(private val retailRepository: CategoryService) {

    /**
     * Sends the favorite flag of a product to the repository within the specified coroutine scope.
     *
     * This method utilizes coroutines to handle the asynchronous operation in the background
     * and then delivers the result back to the main thread.
     *
     * @param scope the coroutine scope in which this fetch operation should be launched
     * @param favorite whether the product is marked as favorite or not
     * @param id the category index of the product
     * @param productID the identifier of the product
     * @param onResult the callback to be invoked with the fetched result on the main thread
     * @return the job that is handling the fetch operation, allowing cancellation if needed
     */
    fun loadProductFlag(
        scope: CoroutineScope,
        favorite: Boolean,
        id: Int,
        productID: String,
        onResult: (FetchState) -> Unit
    ): Job {
        // Launch a new coroutine using the IO dispatcher.
        return scope.launch(Dispatchers.IO) {
            // Collect the flow of product data
            retailRepository.loadProductDetails(favorite, id, productID)
                .onEach { result ->
                    // Invoke the callback on the main dispatcher after fetching
                    launch(Dispatchers.Main) {
                        // The callback is posted rather than called inline, so the IO coroutine
                        // keeps collecting from loadProductDetails while earlier results wait for
                        // the main thread. Each callback is a child of the IO coroutine, so an
                        // exception thrown by onResult cancels that coroutine and its other
                        // children. The caller's scope then handles it as it would any failed
                        // child.
                        onResult(result)
                    }
                }
                .launchIn(this) // Launch in the current coroutine's scope
        }
    }
}
