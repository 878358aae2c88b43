/*
 * Streams a remote timeout setting as milliseconds, or null when the fetch fails. The repository
 * flow runs on ioDispatcher, which defaults to Dispatchers.IO and can be replaced, for example in
 * tests. A filter flow keeps Fetched and Error states, and an outer flow converts those to Long?.
 * Collection runs from the outer collector inward to the repository, with new collectors per
 * collect and no shared state.
 */
package app.remoteconfig

import app.config.repository.RemoteConfigApiRepository
import app.fetch.FetchState
import app.util2.dropNonSuccessEmissions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn

class TimeoutFlow(
    private val remoteConfigApiRepository: RemoteConfigApiRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Returns a cold chain; flowOn moves only observeTimeout's upstream onto ioDispatcher, not the
     * wrappers after it.
     */
    fun timeoutFlow(): Flow<Long?> =
        TimeoutMillisFlow(
            TimeoutResultFlow(
                remoteConfigApiRepository.observeTimeout()
                    .flowOn(ioDispatcher)
                    .dropNonSuccessEmissions()
            )
        )

    // Passes on only fetched and error states.
    private class TimeoutResultFlow(private val upstream: Flow<FetchState>) : Flow<FetchState> {
        override suspend fun collect(collector: FlowCollector<FetchState>) {
            upstream.collect(TimeoutResultCollector(collector))
        }

        private class TimeoutResultCollector(private val downstream: FlowCollector<FetchState>) : FlowCollector<FetchState> {
            override suspend fun emit(value: FetchState) {
                // States other than Fetched and Error are swallowed, so no null is sent while a
                // fetch is still pending.
                when (value) {
                    is FetchState.Fetched,
                    is FetchState.Error -> downstream.emit(value)
                    else -> Unit
                }
            }
        }
    }

    // Converts a fetched timeout in seconds to milliseconds, anything else to null.
    private class TimeoutMillisFlow(private val upstream: Flow<FetchState>) : Flow<Long?> {
        override suspend fun collect(collector: FlowCollector<Long?>) {
            upstream.collect(TimeoutMillisCollector(collector))
        }

        private class TimeoutMillisCollector(private val downstream: FlowCollector<Long?>) : FlowCollector<FetchState> {
            override suspend fun emit(value: FetchState) {
                val millis = when (value) {
                    is FetchState.Fetched -> {
                        // Any Number is accepted, and a non-Number throws ClassCastException.
                        // toLong truncates toward zero: 1.5 seconds gives 1500, and 0.0015 gives
                        // 1.5, which becomes 1. NaN becomes 0, and out-of-range values clamp to
                        // the Long limits.
                        val seconds = (value.result as Number).toDouble()
                        (seconds * 1000).toLong()
                    }
                    else -> null
                }
                // null reaches downstream only from an Error, because the filter lets nothing else
                // through to the else branch.
                downstream.emit(millis)
            }
        }
    }
}
