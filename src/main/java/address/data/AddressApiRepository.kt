/*
 * Fetches address data from the remote address API and caches the JSON of auto address lookups,
 * keyed by location and query. Each public operation builds an anonymous PageFetcher that supplies
 * the remote call, the error mapping and the cache hooks, then returns the Flow of FetchState from
 * its execute(). Area votes and address updates share one remote call and use no cache.
 */
package address.data

import address.repository.AddressCacheRepository
import app.fetch.FetchState
import android.location.Location
import app.address2.FendeLiaResponseEntity
import app.fetch.PageFetcher
import app.api.ApiProvider
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.galvevo.domain.api.address.AddressApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.FendeLiaResponseDTO
import com.galvevo.domain.model.areanotserviced.AreaNotServicedDTO
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import retrofit2.Response

class AddressApiRepository(
    private val apiProvider: ApiProvider,
    private val addressCacheRepository: AddressCacheRepository
) : address.AddressApiRepository {

    /**
     * With a null address only the email is filled in, and every address field of the vote is sent
     * as null.
     */
    override fun voteForArea(email: String, addressDTO: AddressDTO?): Flow<FetchState> =
        object : PageFetcher {
            override suspend fun fetchRemote(): Response<*> = addressApi().voteAreaNotServiced(
                AreaNotServicedDTO(
                    email = email,
                    streetNumber = addressDTO?.streetNumber,
                    streetName = addressDTO?.streetName,
                    suburb = addressDTO?.suburb,
                    postalCode = addressDTO?.postalCode,
                    latitude = addressDTO?.latitudeString,
                    longitude = addressDTO?.longitudeString,
                )
            )

            // A missing response still yields an error object, built from a throwable with the
            // fixed vote message.
            override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO =
                response?.let {
                    ErrorResponseDTO(it)
                } ?: ErrorResponseDTO(Throwable("Could not vote for area"))
        }.execute()

    override fun fetchFendeLia(location: Location?, query: String?, cacheTtlMinutes: Long): Flow<FetchState> {
        // Raw values go in through string templates, so a null location gives lat=null&lng=null;
        // latitude 1.5, longitude 2.0 and query x give /auto-address?lat=1.5&lng=2.0&q=x.
        val cacheKey = "$CACHE_KEY?lat=${location?.latitude}&lng=${location?.longitude}&q=$query"
        return object : PageFetcher {

            override suspend fun readCache(stale: Any?) = try {
                // Only malformed JSON is caught and turned into null; the cast expects the entity
                // type that loadCache returns.
                Gson().fromJson((stale as FendeLiaResponseEntity?)?.data, FendeLiaResponseDTO::class.java)
            } catch (e:JsonSyntaxException){
                null
            }

            /**
             * first() waits for the first value of the observed row and then stops collecting.
             */
            override suspend fun loadCache() = addressCacheRepository.findByKey(cacheKey).first()

            // The cached entry counts only if it has data and its time to live has not passed yet.
            override suspend fun shouldStore(stale: Any?): Boolean {
                val entity = stale as FendeLiaResponseEntity?
                return entity?.data.isNullOrBlank()
                    .not() && entity?.timestamp != null && entity.ttl != null && entity.timestamp + entity.ttl > System.currentTimeMillis()
            }

            /**
             * The call from getFendeLia is executed in place, and a network IOException becomes a
             * null response instead of propagating.
             */
            override suspend fun fetchRemote(): Response<FendeLiaResponseDTO>? {
                return try {
                    addressApi()
                        .getFendeLia(location?.latitude, location?.longitude, query)
                        .execute()
                } catch (e: IOException) {
                    null
                }
            }

            override suspend fun onResponse(response: Response<*>?) {
                // A null response or a null body leaves the cache untouched.
                val body = response?.body() ?: return
                try {
                    addressCacheRepository.insertAll(
                        FendeLiaResponseEntity(
                            cacheKey,
                            Gson().toJson(body),
                            System.currentTimeMillis(),
                            cacheTtlMinutes * 60 * 1000
                        )
                    )
                } catch (e: Exception) {
                    // Failing to write the cache is ignored.
                }
            }

            override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO {
                return response?.let {
                    ErrorResponseDTO(it)
                } ?: ErrorResponseDTO(Throwable("Auto address failed"))
            }
        }.execute()
    }

    /** The address update is the area vote: the email with the address it is for. */
    override fun updateAddress(email: String, addressDTO: AddressDTO?): Flow<FetchState> =
        voteForArea(email, addressDTO)

    /**
     * The interface is requested from apiProvider on each use rather than held in a field.
     */
    fun addressApi() = apiProvider.create(AddressApiInterface::class.java)

    companion object {
        // Base of the cache key; the query and location are appended to it.
        private const val CACHE_KEY = "/auto-address"
    }
}
