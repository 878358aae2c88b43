/*
 * Each repository method wraps one call on the exposure API in an anonymous PageFetcher and
 * returns the Flow<FetchState> from that fetcher's execute(). The fetcher's fetchRemote sends the
 * request with the caller's id and request body. Its processResponse turns the Response, or its
 * absence, into an ErrorResponseDTO. The five methods differ only in the endpoint called and the
 * message used when there is no response, and they share no state except the injected api.
 */
package exposure

import app.fetch.FetchState
import app.fetch.PageFetcher
import kotlinx.coroutines.flow.Flow
import com.galvevo.domain.api.exposure.ExposureApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.exposure.GetPreferredSectionForStoreRequestDTO
import exposure.repository.ExposureApiRepository
import retrofit2.Response

/**
 * Every fetcher built here captures this api along with its own method's arguments.
 */
class ExposureRepository2 (
    private val api: ExposureApiInterface
) : ExposureApiRepository {

    /**
     * A new fetcher object is made on each call, so each returned Flow is bound to its own
     * productId and request.
     */
    override fun getPreferredStoreProductDetails(productId: String, request: GetPreferredSectionForStoreRequestDTO): Flow<FetchState> = object : PageFetcher {

        override suspend fun fetchRemote(): Response<*>? {
            return api.getProductDetailsForPreferredStore(productId, request)
        }

        override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO {
            // A non-null response goes to the ErrorResponseDTO constructor that takes a Response,
            // while null becomes an ErrorResponseDTO built from a Throwable with a fixed message.
            return response?.let(::ErrorResponseDTO) ?: ErrorResponseDTO(Throwable(message = "Could not get product details for preferred store"))
        }
    }.execute()

    override fun getPreferredStoreDepartment(departmentId: String, request: GetPreferredSectionForStoreRequestDTO): Flow<FetchState> = object : PageFetcher {

        override suspend fun fetchRemote(): Response<*>? {
            return api.getDepartmentForPreferredStore(departmentId, request)
        }

        override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO {
            return response?.let(::ErrorResponseDTO) ?: ErrorResponseDTO(Throwable(message = "Could not get department for preferred store"))
        }
    }.execute()

    override fun getPreferredStoreCategory(categoryId: String, request: GetPreferredSectionForStoreRequestDTO): Flow<FetchState> = object : PageFetcher {

        override suspend fun fetchRemote(): Response<*>? {
            return api.getCategoryForPreferredStore(categoryId, request)
        }

        override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO {
            return response?.let(::ErrorResponseDTO) ?: ErrorResponseDTO(Throwable(message = "Could not get category for preferred store"))
        }
    }.execute()

    override fun getPreferredStoreCampaign(campaignUuid: String, request: GetPreferredSectionForStoreRequestDTO): Flow<FetchState> = object : PageFetcher {

        override suspend fun fetchRemote(): Response<*>? {
            return api.getCampaignForPreferredStore(campaignUuid, request)
        }

        override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO {
            return response?.let(::ErrorResponseDTO) ?: ErrorResponseDTO(Throwable(message = "Could not get campaign for preferred store"))
        }
    }.execute()

    override fun getProductDetailsByIdentifier(identifierType: String, identifier: String, request: GetPreferredSectionForStoreRequestDTO): Flow<FetchState> = object : PageFetcher {

        override suspend fun fetchRemote(): Response<*>? {
            // Both identifiers are Strings, so naming the arguments keeps identifierType and
            // identifier from being passed in swapped order.
            return api.getProductDetailsForPreferredStoreForDorrirex(identifierType = identifierType, identifier = identifier, request = request)
        }

        override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO {
            // This reuses the product-details message, so a null response here reads the same as
            // in getPreferredStoreProductDetails.
            return response?.let(::ErrorResponseDTO) ?: ErrorResponseDTO(Throwable(message = "Could not get product details for preferred store"))
        }
    }.execute()
}
