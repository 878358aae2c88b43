/*
 * Implements account linking against the remote API by returning cold flows of FetchState. Link
 * and unlink each get the API interface from the provider, make one call and map the response to a
 * Fetched or Error state. onStart comes after flowOn, so Loading is emitted first in the
 * collector's context while the request runs on the IO dispatcher. The two overriding aliases just
 * forward to these flows.
 */
package dorrirex.more.account

import app.api.ApiProvider
import app.fetch.FetchState
import com.galvevo.domain.api.ta_more.DorrirexApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.syvovex.TaMoreSubscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import accountlinking.AccountLinkingRepository

class SyvoVexAccountRepository(private val apiProvider: ApiProvider) : AccountLinkingRepository {

    /**
     * Emits Loading, then at most one more state; a successful response with a null body ends the
     * flow after Loading alone.
     */
    override fun unlinkAccount(): Flow<FetchState> = flow {
        try {
            val tai = apiProvider.get(DorrirexApiInterface::class.java)
            val response = tai.unlinkDorrirexAccount()
            if (response.isSuccessful) {
                response.body()?.let {
                    emit(FetchState.Fetched(it))
                }
            } else {
                if (response.code() != 200) {
                    emit(FetchState.Error(ErrorResponseDTO(response, "Account unlinking failed")))
                }
            }
        } catch (e: Exception) {
            emit(
                FetchState.Error(
                    ErrorResponseDTO(
                        Throwable("Account unlinking failed caught exception"),
                        "Account unlinking failed."
                    )
                )
            )
        }
    }
        .flowOn(Dispatchers.IO)
        .onStart { emit(FetchState.Loading) }


    override fun linkAccount(accountId: String): Flow<FetchState> = flow {
        try {
            val tai = apiProvider.get(DorrirexApiInterface::class.java)
            // The account id is wrapped in a TaMoreSubscribe request body before the call.
            val tasub = TaMoreSubscribe(accountId)
            val response = tai.linkDorrirexAccount(tasub)
            if (response.isSuccessful) {
                response.body()?.let {
                    emit(FetchState.Fetched(it))
                }
            } else {
                if (response.code() != 200) {
                    emit(FetchState.Error(ErrorResponseDTO(response, "Account linking failed")))
                }
            }
        } catch (e: Exception) {
            emit(
                FetchState.Error(
                    ErrorResponseDTO(
                        Throwable("Account linking failed caught exception"),
                        "Account linking failed."
                    )
                )
            )
        }
    }
        .flowOn(Dispatchers.IO)
        .onStart { emit(FetchState.Loading) }

    /**
     * The link call under the name the linking use case (TaMoreFetcher) uses.
     */
    override fun getTalMore(accountId: String): Flow<FetchState> = linkAccount(accountId)

    /**
     * The unlink call under the name the unlinking use case (MoreApiCollector) uses.
     */
    override fun observeFetchState(): Flow<FetchState> = unlinkAccount()
}
