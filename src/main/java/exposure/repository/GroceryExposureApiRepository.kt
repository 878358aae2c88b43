package exposure.repository

import app.fetch.FetchState
import com.galvevo.domain.model.exposure.GetGroceryAisleDetailsRequestDTO
import com.galvevo.domain.model.exposure.GetGroceryProductDetailRequestDTO
import kotlinx.coroutines.flow.Flow

/**
 * Grocery exposure API: product and aisle details for the requested stores. Each call emits
 * Loading, then Fetched with the raw response body or Error.
 */
interface GroceryExposureApiRepository {
    fun getGroceryProductDetail2(productId: String, request: GetGroceryProductDetailRequestDTO): Flow<FetchState>

    fun getGroceryAisleDetails(aisleId: Int, request: GetGroceryAisleDetailsRequestDTO): Flow<FetchState>

    fun getAisleDetails(aisleId: Int, request: GetGroceryAisleDetailsRequestDTO) =
        getGroceryAisleDetails(aisleId, request)
}
