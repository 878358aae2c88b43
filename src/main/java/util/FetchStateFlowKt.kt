package util

import app.fetch.FetchState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull

/**
 * For flows whose element type is not declared (Java sources): passes on the FetchState
 * emissions, except Loading, and drops anything that is not a FetchState.
 */
fun Flow<*>.dropNonSuccessEmissions(): Flow<FetchState> =
    object : Flow<FetchState> {
        override suspend fun collect(collector: FlowCollector<FetchState>) {
            this@dropNonSuccessEmissions.collect { value ->
                if (value is FetchState && value !is FetchState.Loading) collector.emit(value)
            }
        }
    }

/**
 * The fetched result as a T, or null when this is not Fetched or the result is not a T.
 */
inline fun <reified T> FetchState.dataValueOrNull(): T? = (this as? FetchState.Fetched)?.result as? T

/**
 * Suspends until the first state other than Loading and gives its fetched result, or null when
 * that state is not Fetched or the flow ends first.
 */
suspend fun Flow<*>.awaitDataValue(): Any? =
    (dropNonSuccessEmissions().firstOrNull() as? FetchState.Fetched)?.result
