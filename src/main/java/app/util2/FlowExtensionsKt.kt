/*
 * Filters intermediate emissions out of Outcome and FetchState flows and awaits the first value
 * left. Each drop function wraps the upstream in an anonymous Flow whose collect routes every
 * emission through a filtering collector. The await functions take the first surviving item and
 * unwrap its result only for the success or fetched case.
 */
package app.util2

import app.fetch.FetchState
import app.flow.Outcome
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull

fun <T> Flow<Outcome<T>>.dropLoadingEmissions(): Flow<Outcome<T>> =
    object : Flow<Outcome<T>> {
        override suspend fun collect(collector: FlowCollector<Outcome<T>>) {
            this@dropLoadingEmissions.collect(LoadingDropCollector(collector))
        }
    }

fun Flow<FetchState>.dropNonSuccessEmissions(): Flow<FetchState> =
    object : Flow<FetchState> {
        override suspend fun collect(collector: FlowCollector<FetchState>) {
            this@dropNonSuccessEmissions.collect(NonSuccessDropCollector(collector))
        }
    }

/**
 * Returns null both when the flow completes with nothing left after filtering and when the first
 * remaining Outcome is not Success.
 */
suspend fun Flow<Outcome<*>>.awaitSuccessValue(): Any? =
    dropLoadingEmissions().firstOrNull()?.successValueOrNull()

suspend fun Flow<FetchState>.awaitDataValue(): Any? =
    dropNonSuccessEmissions().firstOrNull()?.dataValueOrNull()

fun Outcome<*>.successValueOrNull(): Any? = (this as? Outcome.Success)?.result

fun FetchState.dataValueOrNull(): Any? = (this as? FetchState.Fetched)?.result
