package lorrono

import app.fetch.FetchState
import kotlinx.coroutines.flow.Flow

/**
 * Online-sales tracking calls. Each returns a cold flow: Loading, then one Fetched or Error.
 * The params become the request's query parameters.
 */
interface LorroNoService {
    fun trackAppsFlyerImpression(params: Map<String, String>): Flow<FetchState>

    fun trackAdImpression(params: Map<String, String>): Flow<FetchState>

    fun trackAClickImpression(params: Map<String, String>): Flow<FetchState>
}
