package exposure.repository

import app.fetch.FetchState
import com.galvevo.domain.model.exposure.GetPreferredSectionForStoreRequestDTO
import kotlinx.coroutines.flow.Flow

/**
 * Deep-link sections of the retail landing, each looked up for the preferred store. Every call
 * returns the fetch states of one request: Loading, then Fetched or Error.
 */
interface ExposureApiRepository {

    fun getPreferredStoreProductDetails(productId: String, request: GetPreferredSectionForStoreRequestDTO): Flow<FetchState>

    fun getPreferredStoreDepartment(departmentId: String, request: GetPreferredSectionForStoreRequestDTO): Flow<FetchState>

    fun getPreferredStoreCategory(categoryId: String, request: GetPreferredSectionForStoreRequestDTO): Flow<FetchState>

    fun getPreferredStoreCampaign(campaignUuid: String, request: GetPreferredSectionForStoreRequestDTO): Flow<FetchState>

    fun getProductDetailsByIdentifier(identifierType: String, identifier: String, request: GetPreferredSectionForStoreRequestDTO): Flow<FetchState>
}
