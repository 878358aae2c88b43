package app.util2

import app.flow.Outcome
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingDropCollector(
    private val collector: FlowCollector<Outcome>
) : FlowCollector<Outcome> {
    override suspend fun emit(value: Outcome) {
        // Empty is dropped. Other outcomes go downstream in order.
        if (value is Outcome.Empty) return
        collector.emit(value)
    }
}
