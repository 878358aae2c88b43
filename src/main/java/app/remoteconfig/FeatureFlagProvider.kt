package app.remoteconfig

import app.fetch.FetchState
import app.config.repository.RemoteConfigApiRepository
import app.util2.dropNonSuccessEmissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn

/**
 * Public provider that encapsulates the feature-flags remote-config fetch flow.
 *
 * - Exposes a cold [Flow] that maps the repository's [FetchState] result into
 *   a concrete [Boolean] indicating whether the feature is enabled.
 * - Hides [FetchState] and repository paths from callers; callers only get the
 *   flag (false on error states).
 */
class FeatureFlagProvider(
    private val remoteConfigApiRepository: RemoteConfigApiRepository
) {
    /**
     * Returns a cold [Flow] that emits the latest feature-flag enabled state (true = enabled).
     */
    fun observeFeatureFlag(): Flow<Boolean> =
        FeatureFlagMapFlow(
            (
                remoteConfigApiRepository.featureFlagFlow().flowOn(Dispatchers.IO)
            ).dropNonSuccessEmissions()
                .let {
                    // Only keep Fetched or Error states; drop others like Loading.
                    FeatureFlagResultFilterFlow(it)
                }
        )

    /**
     * Internal flow that only passes through [FetchState.Fetched] and [FetchState.Error] emissions;
     * all other states (e.g. [FetchState.Loading]) are dropped.
     */
    private class FeatureFlagResultFilterFlow(
        private val flow: Flow<FetchState>
    ) : Flow<FetchState> {
        override suspend fun collect(collector: FlowCollector<FetchState>) {
            // Each collection re-runs the upstream repository flow; nothing is cached.
            flow.collect(FeatureFlagResultFilterCollector(collector))
        }

        private class FeatureFlagResultFilterCollector(
            private val collector: FlowCollector<FetchState>
        ) : FlowCollector<FetchState> {
            override suspend fun emit(value: FetchState) {
                // States other than Fetched and Error are dropped, so they never become a false
                // flag below.
                if (value is FetchState.Fetched || value is FetchState.Error) {
                    collector.emit(value)
                }
            }
        }
    }

    /**
     * Must wrap the filtered flow; otherwise every non-Fetched state would emit false.
     */
    private class FeatureFlagMapFlow(
        private val flow: Flow<FetchState>
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect(FeatureFlagMapCollector(collector))
        }

        private class FeatureFlagMapCollector(
            private val collector: FlowCollector<Boolean>
        ) : FlowCollector<FetchState> {
            override suspend fun emit(value: FetchState) {
                // A null or non-Boolean Fetched result makes the cast throw. An Error after a
                // Fetched true flips collectors to false.
                val enabled = when (value) {
                    is FetchState.Fetched -> value.result as Boolean
                    else -> false // default for error states
                }
                // Runs in the collector's context, not on Dispatchers.IO.
                collector.emit(enabled)
            }
        }
    }
}
