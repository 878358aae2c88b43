/*
 * Turns the repository's observed flag state into a stream of booleans, with the repository flow
 * running on the injected dispatcher. Two nested wrapper flows sit on top of it. Collecting the
 * outer one wraps the caller's collector and collects the inner one, which wraps again and
 * collects the repository chain. Each value therefore passes through the repository, then the
 * filter, then the boolean mapping. Every collect builds fresh collectors, so no state is shared
 * between collections.
 */
package app.remoteconfig

import app.config.repository.RemoteConfigApiRepository
import app.fetch.FetchState
import app.util2.dropNonSuccessEmissions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn

class DispatchedFlagFlow(
    private val remoteConfigApiRepository: RemoteConfigApiRepository,
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * Each call builds a new cold chain, and nothing is asked of the repository until it is
     * collected. flowOn moves only observeFlagState's upstream onto the dispatcher; the wrapper
     * collectors run where the result is collected.
     */
    fun flagFlow(): Flow<Boolean> =
        DispatchedBooleanFlagFlow(
            DispatchedResultFlow(
                remoteConfigApiRepository.observeFlagState()
                    .flowOn(dispatcher)
                    .dropNonSuccessEmissions()
            )
        )

    // Passes on only fetched and error states.
    private class DispatchedResultFlow(private val upstream: Flow<FetchState>) : Flow<FetchState> {
        override suspend fun collect(collector: FlowCollector<FetchState>) {
            upstream.collect(DispatchedResultCollector(collector))
        }

        private class DispatchedResultCollector(private val downstream: FlowCollector<FetchState>) : FlowCollector<FetchState> {
            override suspend fun emit(value: FetchState) {
                // Any other FetchState subtype is dropped without emitting, so downstream sees
                // nothing until a fetch finishes or fails.
                when (value) {
                    is FetchState.Fetched,
                    is FetchState.Error -> downstream.emit(value)
                    else -> Unit
                }
            }
        }
    }

    // Maps a fetched state to its boolean result, anything else to false.
    private class DispatchedBooleanFlagFlow(private val upstream: Flow<FetchState>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(DispatchedBooleanFlagCollector(collector))
        }

        private class DispatchedBooleanFlagCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<FetchState> {
            override suspend fun emit(value: FetchState) {
                // Only Error can reach the else branch, because the filter passes nothing else, so
                // an Error becomes false. A Fetched whose result is not a Boolean throws
                // ClassCastException out of collect.
                val flag = when (value) {
                    is FetchState.Fetched -> value.result as Boolean
                    else -> false
                }
                downstream.emit(flag)
            }
        }
    }
}
