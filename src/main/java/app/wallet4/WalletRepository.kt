/*
 * Wraps three wallet network calls in cold flows that report progress as FetchState values. Each
 * flow emits Loading first, then Fetched with the result or Error with an ErrorResponseDTO built
 * from the failed response or the caught exception. The request and the emissions inside each flow
 * block run on the IO dispatcher. Because onStart sits after flowOn, Loading is emitted in the
 * collector's context. Every collection sends a new request through the injected api interface.
 */
package app.wallet4

import kotlinx.coroutines.Dispatchers
import app.fetch.FetchState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.api.wallet.WalletApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import app.api.WalletApiService

class WalletRepository(
val walletApiInterface: WalletApiInterface,
) : WalletApiService {
    /**
     * Calls the same endpoint as getWallet with the same arguments, but emits only the balance
     * field. A null balance becomes 0, so a body with no balance yields Fetched(0).
     */
    override fun getBalance(
        walletId: Int,
        type: BalanceRequestType,
    ):Flow<FetchState> = flow{
        try {
            val response = walletApiInterface.getWalletRefunds(walletId, type.value)
            if(response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    emit(FetchState.Fetched(body.balance ?: 0))
                } else {
                    // A successful status with an empty body is reported as an error rather than
                    // as a zero balance.
                    emit(FetchState.Error(ErrorResponseDTO(response, "Response body is null")))
                }
            }else{
                val errorDto = ErrorResponseDTO(
                    response,
                    "Error retrieving wallet",
                )
                emit(FetchState.Error(errorDto))
            }
        }catch (e:Exception){
            val errorDto = ErrorResponseDTO(
                e,
                "Error retrieving wallet",
            )
            emit(FetchState.Error(errorDto))
            // Log the exception using Firebase Crashlytics
            FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString()))
        }
    }.flowOn(Dispatchers.IO).onStart {
        // Runs before the upstream flow is collected, so Loading always reaches the collector
        // ahead of any result.
        emit(FetchState.Loading)
    }

    /**
     * Emits the whole response body, so collectors must cast Fetched's payload to the wallet
     * response type.
     */
    override fun getWallet(walletId: Int, type: BalanceRequestType): Flow<FetchState> = flow{
        try {
            val response = walletApiInterface.getWalletRefunds(walletId, type.value)
            if(response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    emit(FetchState.Fetched(body))
                } else {
                    emit(FetchState.Error(ErrorResponseDTO(response, "Response body is null")))
                }
            }else{
                val errorDto = ErrorResponseDTO(
                    response,
                    "Error retrieving wallet",
                )
                emit(FetchState.Error(errorDto))
            }
        }catch (e:Exception){
            val errorDto = ErrorResponseDTO(
                e,
                "Error retrieving wallet",
            )
            emit(FetchState.Error(errorDto))
            // Log the exception using Firebase Crashlytics
            FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString()))
        }
    }.flowOn(Dispatchers.IO).onStart {
        emit(FetchState.Loading)
    }

    override fun requestPayout(walletId: Int): Flow<FetchState> = flow {
        try {
            val response = walletApiInterface.requestRefund(walletId)
            if(response.isSuccessful){
                // A successful payout with no body emits nothing after Loading, and the flow
                // completes without Fetched or Error.
                response.body()?.also {
                    emit(FetchState.Fetched(it))
                }
            }else{
                val errorDto = ErrorResponseDTO(
                    response,
                    "Error requesting wallet payout",
                )
                // Unlike the two read calls, a payout that fails with an error status is also
                // recorded in Crashlytics.
                emit(FetchState.Error(errorDto))
                // Log the exception using Firebase Crashlytics
                FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString()))
            }
        }catch (e:Exception){
            val errorDto = ErrorResponseDTO(
                e,
                "Error requesting wallet payout",
            )
            emit(FetchState.Error(errorDto))
            // Log the exception using Firebase Crashlytics
            FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString()))
        }
    }.flowOn(Dispatchers.IO).onStart {
        emit(FetchState.Loading)
    }

}
