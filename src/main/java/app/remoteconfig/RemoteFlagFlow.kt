/*
 * Exposes a remote boolean flag as a Flow whose repository source always runs on Dispatchers.IO. A
 * filter flow keeps only Fetched and Error states, and a mapping flow wrapped around it turns them
 * into true or false. Collecting the result collects the filter, which collects the repository
 * chain, so values move strictly in that order. Each collection creates its own collectors and
 * keeps no shared state.
 */
package app.remoteconfig

import app.config.repository.RemoteConfigApiRepository
import app.fetch.FetchState
import app.util2.dropNonSuccessEmissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn

class RemoteFlagFlow(private val remoteConfigApiRepository: RemoteConfigApiRepository) {

    /**
     * The chain is cold and rebuilt on every call. flowOn affects only observeFlag's upstream,
     * while the wrappers run in the collector's context.
     */
    fun flagFlow(): Flow<Boolean> =
        BooleanFlagFlow(
            FilteredResultFlow(
                remoteConfigApiRepository.observeFlag()
                    .flowOn(Dispatchers.IO)
                    .dropNonSuccessEmissions()
            )
        )

    // Passes on only fetched and error states.
    private class FilteredResultFlow(private val upstream: Flow<FetchState>) : Flow<FetchState> {
        override suspend fun collect(collector: FlowCollector<FetchState>) {
            upstream.collect(FilteredResultCollector(collector))
        }

        private class FilteredResultCollector(private val downstream: FlowCollector<FetchState>) : FlowCollector<FetchState> {
            override suspend fun emit(value: FetchState) {
                // Other states produce no emission at all, rather than a default value.
                when (value) {
                    is FetchState.Fetched,
                    is FetchState.Error -> downstream.emit(value)
                    else -> Unit
                }
            }
        }
    }

    // Maps a fetched state to its boolean result, anything else to false.
    private class BooleanFlagFlow(private val upstream: Flow<FetchState>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(BooleanFlagCollector(collector))
        }

        private class BooleanFlagCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<FetchState> {
            override suspend fun emit(value: FetchState) {
                // After the filter, else is reached only by Error, giving false, so a failed fetch
                // reads the same as a fetched false. A non-Boolean result throws
                // ClassCastException.
                val flag = when (value) {
                    is FetchState.Fetched -> value.result as Boolean
                    else -> false
                }
                downstream.emit(flag)
            }
        }
    }
}
