/*
 * Runs one grocery-order API call as a coroutine on the caller's scope and hands exactly one
 * result back to the callback after the Loading signal. The returned Job lets the caller cancel
 * the request, and cancelling the scope stops it as well.
 */
package cancellation

import app.api.ApiProvider
import com.galvevo.domain.api.grocery_order.GroceryOrderApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.order.GroceryCancellationReasonsDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resource.Resource

/**
 * Loads the reasons a grocery order can be cancelled for. Loading is reported first, then the
 * list or the error, all on the main dispatcher.
 */
class FetchOrderCancellationReasonsUseCase(private val apiProvider: ApiProvider) {

    operator fun invoke(
        scope: CoroutineScope,
        onResult: (Resource<List<GroceryCancellationReasonsDTO>>) -> Unit
    ): Job = scope.launch(Dispatchers.Main) {
        onResult(Resource.Loading)
        // The request runs on the IO dispatcher so that the main thread never blocks. The
        // callbacks before and after this block run on Main.
        val result: Resource<List<GroceryCancellationReasonsDTO>> = withContext(Dispatchers.IO) {
            try {
                val response = apiProvider.get(GroceryOrderApiInterface::class.java).getCancellationReasons()
                val body = response.body()
                // A successful status with a null body counts as a failure, so ResourceSuccess
                // always carries a non-null list.
                if (response.isSuccessful && body != null) {
                    Resource.ResourceSuccess(body)
                } else {
                    Resource.Failure(ErrorResponseDTO(response, "Error fetching cancellation reasons"))
                }
            } catch (e: Exception) {
                // A thrown exception, such as a network error, becomes a Failure with the same
                // message instead of escaping the launch.
                Resource.Failure(ErrorResponseDTO(e, "Error fetching cancellation reasons"))
            }
        }
        onResult(result)
    }
}
