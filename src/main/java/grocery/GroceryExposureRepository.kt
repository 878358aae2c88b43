/*
 * Fetches grocery product and aisle details from the grocery exposure API and returns each result
 * as a Flow of FetchState. Both methods build an anonymous PageFetcher whose fetchRemote calls the
 * API with the given id and request and whose processResponse turns the result into an
 * ErrorResponseDTO, then call execute() to get the flow.
 */
package grocery

import com.galvevo.domain.api.grocery.GroceryExposureApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.exposure.GetGroceryAisleDetailsRequestDTO
import com.galvevo.domain.model.exposure.GetGroceryProductDetailRequestDTO
import app.fetch.FetchState
import app.fetch.PageFetcher
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import exposure.repository.GroceryExposureApiRepository
import retrofit2.Response

class GroceryExposureRepository(private val groceryApiInterface: GroceryExposureApiInterface) :
    GroceryExposureApiRepository {

    override fun getGroceryProductDetail2(
        productId: String,
        request: GetGroceryProductDetailRequestDTO
    ): Flow<FetchState> = object : PageFetcher {
        override suspend fun fetchRemote(): Response<*> = groceryApiInterface.getGroceryProductDetail(productId, request)
        // A null response leads to an ErrorResponseDTO built from a Throwable with a fixed message
        // naming what was being fetched.
        override suspend fun processResponse(response: Response<*>?): Any? = if (response != null) {
            ErrorResponseDTO(response)
        } else
            ErrorResponseDTO(Throwable("Could not get grocery product detail"))
    }.execute()

    override fun getGroceryAisleDetails(
        aisleId: Int,
        request: GetGroceryAisleDetailsRequestDTO
    ): Flow<FetchState> = object : PageFetcher {
        override suspend fun fetchRemote(): Response<*> = groceryApiInterface.getAisleDetails(aisleId, request)
        override suspend fun processResponse(response: Response<*>?): Any? = if (response != null) {
            ErrorResponseDTO(response)
        } else
            ErrorResponseDTO(Throwable("Could not get grocery aisle details"))
    }.execute()
}
