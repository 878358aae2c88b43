/*
 * Tokenizes card details through PayU by wrapping a single createToken call in an anonymous
 * PageFetcher, whose execute() turns the work into a Flow of FetchState. fetchRemote runs the
 * network call on the IO dispatcher and hands its Response, or null, to processResponse, which
 * builds the value the flow reports.
 */
package payu

import app.api.ApiProvider
import app.fetch.FetchState
import app.fetch.PageFetcher
import kotlinx.coroutines.flow.Flow
import com.galvevo.domain.api.payu.PayUApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.saved_cards.PayUCreateTokenDTO
import payu.PayUApi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class PayUCardTokenRepository(private val apiProvider: ApiProvider) : PayUApi {

    /**
     * Asks apiProvider for the API interface on every fetch instead of keeping it in a field.
     */
    private fun getPayUApi(): PayUApiInterface {
        return apiProvider.create(PayUApiInterface::class.java)
    }

    override fun tokenizeCard(
        xPaymentsOsEnv: String,
        publicKey: String,
        merchantId: String?,
        createToken: PayUCreateTokenDTO
    ): Flow<FetchState> {
        return object : PageFetcher {
            // Any failure while calling the API yields no response
            override suspend fun fetchRemote(): Response<*>? {
                return try {
                    withContext(Dispatchers.IO) {
                        // The first parameter keeps its default value
                        getPayUApi().createToken(
                            xPaymentsOsEnv = xPaymentsOsEnv,
                            publicKey = publicKey,
                            idempotencyKey = merchantId,
                            body = createToken
                        )
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown before the general catch, so a cancelled coroutine
                    // stops instead of being reported as a missing response.
                    throw e
                } catch (e: Exception) {
                    null
                }
            }

            override suspend fun processResponse(response: Response<*>?): Any? {
                if (response != null) {
                    // A non-null response is wrapped in an ErrorResponseDTO whatever its status
                    // code.
                    return ErrorResponseDTO(response)
                }
                // A null response comes only from a caught exception and becomes an
                // ErrorResponseDTO around a Throwable with a fixed message.
                return ErrorResponseDTO(Throwable("Could not tokenize card details"))
            }

        }.execute()
    }

}
