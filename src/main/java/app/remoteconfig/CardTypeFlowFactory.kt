/*
 * Builds a Flow of accepted card type names from the repository's card type config. The repository
 * flow runs on Dispatchers.IO and passes through dropNonSuccessEmissions. ConfigFilterFlow then
 * keeps only Fetched and Error states, and CardTypeFlow turns each of these into a string array.
 * Every collection of the returned flow starts a new upstream collection, since the wrappers only
 * forward their collect calls.
 */
package app.remoteconfig

import app.fetch.FetchState
import app.config.repository.RemoteConfigApiRepository
import app.util2.dropNonSuccessEmissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn

class CardTypeFlowFactory(
    private val repository: RemoteConfigApiRepository
) {
    fun cardTypeFlow(): Flow<Array<String>> {

        val configFetchStateFlow: Flow<FetchState> = repository.observeCardTypeConfig()
            .flowOn(Dispatchers.IO)
            .dropNonSuccessEmissions()

        class ConfigFilterFlow(private val upstream: Flow<FetchState>) : Flow<FetchState> {
            override suspend fun collect(collector: FlowCollector<FetchState>) {
                upstream.collect(ConfigFilterCollector(collector))
            }

            inner class ConfigFilterCollector(
                private val collector: FlowCollector<FetchState>
            ) : FlowCollector<FetchState> {
                override suspend fun emit(value: FetchState) {
                    // Any other FetchState is dropped, so the mapping below sees only Fetched or
                    // Error.
                    when (value) {
                        is FetchState.Fetched,
                        is FetchState.Error -> collector.emit(value)
                        else -> Unit
                    }
                }

            }
        }

        class CardTypeFlow(private val upstream: Flow<FetchState>) : Flow<Array<String>> {
            override suspend fun collect(collector: FlowCollector<Array<String>>) {
                upstream.collect(CardTypeCollector(collector))
            }

            inner class CardTypeCollector(
                private val collector: FlowCollector<Array<String>>
            ) : FlowCollector<FetchState> {
                override suspend fun emit(value: FetchState) {
                    // Fetched must carry an Array<String> result or the cast throws; an Error
                    // yields the two default names VISA and MASTERCARD, so a failure still emits a
                    // list.
                    val cards = when (value) {
                        is FetchState.Fetched -> value.result as Array<String>
                        else -> arrayOf("VISA", "MASTERCARD")
                    }
                    collector.emit(cards)
                }
            }
        }

        return CardTypeFlow(ConfigFilterFlow(configFetchStateFlow))
    }
}
