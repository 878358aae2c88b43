package exposure.repository

import app.fetch.FetchState
import com.galvevo.domain.model.exposure.GetGroceryAisleDetailsRequestDTO
import com.galvevo.domain.model.exposure.GetGroceryProductDetailRequestDTO
import kotlinx.coroutines.flow.Flow

/**
 * Grocery deep-link details. Every call returns the fetch states of one request: Loading, then
 * Fetched or Error.
 */
interface GroceryExposureApiRepository {

    fun getGroceryProductDetail2(productId: String, request: GetGroceryProductDetailRequestDTO): Flow<FetchState>

    fun getGroceryAisleDetails(aisleId: Int, request: GetGroceryAisleDetailsRequestDTO): Flow<FetchState>
}
