/*
 * Maps the repository's config event stream to nullable strings. A first wrapper forwards only
 * Fetched and Error states, and a second turns Fetched into its result and Error into null. The
 * chain is cold, so each collection of the returned flow subscribes to the repository again.
 */
package app.remoteconfig

import app.fetch.FetchState
import app.config.repository.RemoteConfigApiRepository
import app.util2.dropNonSuccessEmissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn

/**
 * ConfigEventFlowProvider
 *
 * Exposes event-related remote config values.
 *
 * Behavior:
 *  - Passes on Fetched and Error states only
 *  - Emits null on failure
 */
class ConfigEventFlowProvider(
    private val repository: RemoteConfigApiRepository,
) {

    fun createFlow(): Flow<String?> {

        // flowOn moves only the repository flow onto Dispatchers.IO; dropNonSuccessEmissions and
        // the later steps run in the collector's context.
        val rawEventFlow =
            repository.observeConfigEvents()
                .flowOn(Dispatchers.IO)
                .dropNonSuccessEmissions()

        val filteredEvents = object : Flow<FetchState> {
            override suspend fun collect(collector: FlowCollector<FetchState>) {
                rawEventFlow.collect(object : FlowCollector<FetchState> {
                    override suspend fun emit(value: FetchState) {
                        // Any other state is dropped, so nothing is emitted downstream for it.
                        when (value) {
                            is FetchState.Fetched,
                            is FetchState.Error -> collector.emit(value)
                            else -> Unit
                        }
                    }
                })
            }
        }

        return object : Flow<String?> {
            override suspend fun collect(collector: FlowCollector<String?>) {
                filteredEvents.collect(object : FlowCollector<FetchState> {
                    override suspend fun emit(value: FetchState) {
                        // A Fetched result must be a String or null, otherwise the cast throws
                        // ClassCastException; Error and a null result both arrive as null.
                        val text = when (value) {
                            is FetchState.Fetched -> value.result as String?
                            else -> null
                        }
                        collector.emit(text)
                    }
                })
            }
        }
    }
}
