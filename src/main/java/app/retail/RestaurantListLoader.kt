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
 * Helper class to handle fetching restaurants.
 */
class RestaurantListLoader(
    private val retailRepository: CategoryService
) {
    /**
     * Fetch restaurant with a callback.
     *
     * @param scope The scope to launch the work in
     * @param id The id filter
     * @param rowId The row to load, or null for the rows page
     * @param rowsAfter The cursor of the rows after the last one loaded
     * @param position The position filter
     * @param count The count filter
     * @param componentId The cursor of the components after the last one loaded in the row
     * @param onResult Callback to receive the result
     * @return Job that can be cancelled if needed
     */
    fun fetchRestaurants(
        scope: CoroutineScope,
        id: Int,
        rowId: String? = null,
        rowsAfter: String? = null,
        position: Int? = null,
        count: Int? = null,
        componentId: String? = null,
        onResult: (FetchState) -> Unit
    ): Job {
        // The returned Job is the parent of the collection started by launchIn(this), so
        // cancelling it stops further results reaching onResult.
        return scope.launch(Dispatchers.IO) {
            // Each emitted result is handed to onResult in its own child coroutine on
            // Dispatchers.Main, so the callback always runs on the main thread while collection
            // stays on IO.
            retailRepository.getBrowseRows(
                id = id,
                clazz = rowId,
                section = rowsAfter,
                count = position,
                page = count,
                query = componentId
            )
            .onEach { result ->
                launch(Dispatchers.Main) { onResult(result) }
            }
            .launchIn(this)
        }
    }
}
