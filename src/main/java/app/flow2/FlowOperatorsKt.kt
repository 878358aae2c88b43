/*
 * Wraps kotlinx combine for two or three flows. combineTriple and combinePairTransform build the
 * combined flow only when it is collected. combinePair returns combine's flow directly.
 */
package app.flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

fun <T1, T2, T3, R> combineTriple(
    flow: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    transform: suspend (T1, T2, T3) -> R
) : Flow<R> = object : Flow<R> {
    // Each collect call builds a new combine, so every collector gets its own upstream collection.
    override suspend fun collect(collector: FlowCollector<R>) {
        collector.emitAll(combine(flow, flow2, flow3, transform))
    }
}

fun <T1, T2, R> combinePair(
    flow: Flow<T1>,
    flow2: Flow<T2>,
    transform: suspend (T1, T2) -> R
) : Flow<R> = combine(flow, flow2, transform)

fun <T1, T2, R> combinePairTransform(
    flow: Flow<T1>,
    flow2: Flow<T2>,
    transform: suspend (T1, T2) -> R
) : Flow<R> = object : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) {
        collector.emitAll(combine(flow, flow2, transform))
    }
}

// Array factory handed to the combiner; it always yields null.
fun nullSupplier(): () -> Nothing? = nullFunction()

/**
 * Returns the shared object, so every call gives the same function instance.
 */
private fun nullFunction(): () -> Nothing? = NullFunctionHolder
