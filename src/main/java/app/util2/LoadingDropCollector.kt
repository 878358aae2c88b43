/*
 * Forwards each Outcome to the wrapped collector except Outcome.Empty, which is silently skipped.
 * dropLoadingEmissions uses it to filter upstream flows.
 */
package app.util2

import app.flow.Outcome
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingDropCollector<T>(
    private val collector: FlowCollector<Outcome<T>>
) : FlowCollector<Outcome<T>> {
    override suspend fun emit(value: Outcome<T>) {
        if (value is Outcome.Empty) return
        collector.emit(value)
    }
}
