/*
 * Maps the repository's config string stream to nullable strings, using the same two-stage chain
 * as the event and status providers: a filter passing Fetched and Error, then a mapper giving a
 * Fetched result or null. The dispatcher for the repository flow is a constructor parameter that
 * defaults to Dispatchers.IO, so a test can pass its own.
 */
package app.remoteconfig

import app.fetch.FetchState
import app.config.repository.RemoteConfigApiRepository
import app.util2.dropNonSuccessEmissions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn

/**
 * ConfigFlowProvider
 *
 * Exposes remote config string values (Fetched + Error -> String?).
 */
class ConfigFlowProvider(
    private val repository: RemoteConfigApiRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    fun createFlow(): Flow<String?> {

        // Only observeConfigStrings runs on ioDispatcher; dropNonSuccessEmissions and the steps
        // below run wherever the returned flow is collected.
        val rawStringFlow =
            repository
                .observeConfigStrings()
                .flowOn(ioDispatcher)
                .dropNonSuccessEmissions()

        // Keep only Fetched and Error states
        val filteredStates = object : Flow<FetchState> {
            override suspend fun collect(collector: FlowCollector<FetchState>) {
                rawStringFlow.collect(object : FlowCollector<FetchState> {
                    override suspend fun emit(value: FetchState) {
                        // States other than Fetched and Error produce no emission at all, rather
                        // than a null.
                        when (value) {
                            is FetchState.Fetched,
                            is FetchState.Error -> collector.emit(value)
                            else -> Unit
                        }
                    }
                })
            }
        }

        // Extract String
        return object : Flow<String?> {
            override suspend fun collect(collector: FlowCollector<String?>) {
                filteredStates.collect(object : FlowCollector<FetchState> {
                    override suspend fun emit(value: FetchState) {
                        // For example, a Fetched with result "on" emits "on" and an Error emits
                        // null; a non-null result of another type makes the cast throw.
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
