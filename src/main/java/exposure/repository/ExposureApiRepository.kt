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

    fun getProductSection(productId: String, request: GetPreferredSectionForStoreRequestDTO) =
        getPreferredStoreProductDetails(productId, request)

    fun getDepartmentSection(departmentId: String, request: GetPreferredSectionForStoreRequestDTO) =
        getPreferredStoreDepartment(departmentId, request)

    fun getCategorySection(categoryId: String, request: GetPreferredSectionForStoreRequestDTO) =
        getPreferredStoreCategory(categoryId, request)

    fun getCampaignSection(campaignUuid: String, request: GetPreferredSectionForStoreRequestDTO) =
        getPreferredStoreCampaign(campaignUuid, request)

    fun getIdentifierSection(identifierType: String, identifier: String, request: GetPreferredSectionForStoreRequestDTO) =
        getProductDetailsByIdentifier(identifierType, identifier, request)
}
