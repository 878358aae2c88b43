package exposure.repository

import app.fetch.FetchState
import com.galvevo.domain.model.exposure.GetPreferredSectionForStoreRequestDTO
import kotlinx.coroutines.flow.Flow

/**
 * Exposure API: the preferred section (store and products) to show for a product, department,
 * category, campaign or product identifier. Each call emits Loading, then Fetched or Error.
 */
interface ExposureApiRepository {
    fun getPreferredStoreProductDetails(productId: String, request: GetPreferredSectionForStoreRequestDTO): Flow<FetchState>

    fun getPreferredStoreDepartment(departmentId: String, request: GetPreferredSectionForStoreRequestDTO): Flow<FetchState>

    fun getPreferredStoreCategory(categoryId: String, request: GetPreferredSectionForStoreRequestDTO): Flow<FetchState>

    fun getPreferredStoreCampaign(campaignUuid: String, request: GetPreferredSectionForStoreRequestDTO): Flow<FetchState>

    fun getProductDetailsByIdentifier(
        identifierType: String,
        identifier: String,
        request: GetPreferredSectionForStoreRequestDTO
    ): Flow<FetchState>
}
