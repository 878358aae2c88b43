/*
 * Forwards each FetchState except FetchState.Loading, which is skipped; dropNonSuccessEmissions
 * uses this to filter upstream flows.
 */
package app.util2

import app.fetch.FetchState
import kotlinx.coroutines.flow.FlowCollector

internal class NonSuccessDropCollector(
    private val collector: FlowCollector<FetchState>
) : FlowCollector<FetchState> {
    override suspend fun emit(value: FetchState) {
        if (value is FetchState.Loading) return
        collector.emit(value)
    }
}
