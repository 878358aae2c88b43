/*
 * Maps the repository's config status stream to nullable strings by wrapping it in two flows. The
 * first forwards only Fetched and Error states, and the second emits a Fetched result, or null for
 * an Error. createFlow only builds this chain: work starts on collection, and each collect runs
 * observeConfigStatus again.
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
 * ConfigStatusFlowProvider
 *
 * Exposes status-related remote config values.
 *
 * Behavior:
 *  - Passes on Fetched and Error states only
 *  - Emits null on failure
 */
class ConfigStatusFlowProvider(
    private val repository: RemoteConfigApiRepository,
) {

    fun createFlow(): Flow<String?> {

        // Dispatchers.IO applies only to observeConfigStatus, because flowOn changes the context
        // of the operators above it.
        val rawStatusFlow =
            repository.observeConfigStatus()
                .flowOn(Dispatchers.IO)
                .dropNonSuccessEmissions()

        val filteredStatus = object : Flow<FetchState> {
            override suspend fun collect(collector: FlowCollector<FetchState>) {
                rawStatusFlow.collect(object : FlowCollector<FetchState> {
                    override suspend fun emit(value: FetchState) {
                        // Other states match neither branch and produce no emission.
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
                filteredStatus.collect(object : FlowCollector<FetchState> {
                    override suspend fun emit(value: FetchState) {
                        // An Error and a Fetched with a null result both become null, so a
                        // collector cannot tell them apart; a non-String result makes the cast
                        // throw.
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
