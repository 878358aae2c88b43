/*
 * Sends three kinds of tracking requests through the online sales service and reports each one as
 * a stream of FetchState values. Each method builds a cold flow: once collected, it emits Loading,
 * gets the service from the ApiProvider, makes the call, then emits one Fetched or Error. Nothing
 * is sent until the flow is collected, and each new collection repeats the request.
 */
package app.tracking2

import app.api.ApiProvider
import app.fetch.FetchState
import lorrono.LorroNoService
import com.google.gson.JsonObject
import com.galvevo.domain.api.online_sales.OnlineSalesApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class ImpressionTracker(private val apiProvider: ApiProvider) : LorroNoService {
    override fun trackAppsFlyerImpression(params: Map<String, String>) =
        flow<FetchState> {
            emit(FetchState.Loading)

            val response = apiProvider
                .getService(OnlineSalesApiInterface::class.java)
                .trackAppsFlyerImpression(params)
            if (response.isSuccessful) {
                // A successful reply with no body still counts as fetched and carries an empty
                // JsonObject, so collectors never get a null result.
                response.body()?.let {
                    this.emit(FetchState.Fetched(it))
                } ?: this.emit(FetchState.Fetched(JsonObject()))
            } else {
                // A non-success reply does not throw; the response itself is wrapped into the
                // error.
                this.emit(FetchState.Error(ErrorResponseDTO(response)))
            }
        }.catch {
            // catch handles only exceptions from upstream, such as a failed network call;
            // exceptions thrown inside the collector are not turned into Error here.
            this.emit(FetchState.Error(ErrorResponseDTO(it)))
        }

    override fun trackAdImpression(params: Map<String, String>) =
        flow<FetchState> {
            emit(FetchState.Loading)

            val response = apiProvider
                .getService(OnlineSalesApiInterface::class.java)
                .trackAdImpression(params)
            if (response.isSuccessful) {
                response.body()?.let {
                    this.emit(FetchState.Fetched(it))
                } ?: this.emit(FetchState.Fetched(JsonObject()))
            } else {
                this.emit(FetchState.Error(ErrorResponseDTO(response)))
            }
        }.catch {
            this.emit(FetchState.Error(ErrorResponseDTO(it)))
        }

    /**
     * This method follows the same Loading, then Fetched or Error, sequence as the two above.
     */
    override fun trackAClickImpression(params: Map<String, String>) =
        flow<FetchState> {
            emit(FetchState.Loading)

            val response = apiProvider
                .getService(OnlineSalesApiInterface::class.java)
                .trackAClickImpression(params)
            if (response.isSuccessful) {
                response.body()?.let {
                    this.emit(FetchState.Fetched(it))
                } ?: this.emit(FetchState.Fetched(JsonObject()))
            } else {
                this.emit(FetchState.Error(ErrorResponseDTO(response)))
            }
        }.catch {
            this.emit(FetchState.Error(ErrorResponseDTO(it)))
        }
}
