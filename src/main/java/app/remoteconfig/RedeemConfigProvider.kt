package app.remoteconfig

import app.fetch.FetchState
import app.config.repository.RemoteConfigApiRepository
import app.util2.dropNonSuccessEmissions
import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherRedeemRemoteConfigDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn

/**
 * Public provider that encapsulates the redeem remote-config fetch flow.
 *
 * - Exposes a cold [Flow] that maps the repository's [FetchState] result into
 *   a concrete [DorrirexVoucherRedeemRemoteConfigDTO].
 * - Hides [FetchState] and repository paths from callers; callers only get the
 *   DTO (with a default on error states).
 */
class RedeemConfigProvider(
    private val remoteConfigApiRepository: RemoteConfigApiRepository
) {
    /**
     * Returns a cold [Flow] that emits the latest redeem configuration DTO.
     */
    fun observeRedeemConfig(): Flow<DorrirexVoucherRedeemRemoteConfigDTO> =
        RedeemConfigMapFlow(
            (
                remoteConfigApiRepository.redeemConfigFlow().flowOn(Dispatchers.IO)
            ).dropNonSuccessEmissions()
                .let {
                    // Only keep Fetched or Error states; drop others like Loading.
                    RedeemResultFilterFlow(it)
                }
        )

    /**
     * Internal flow that only passes through [FetchState.Fetched] and [FetchState.Error] emissions;
     * all other states (e.g. [FetchState.Loading]) are dropped.
     */
    private class RedeemResultFilterFlow(
        private val flow: Flow<FetchState>
    ) : Flow<FetchState> {
        override suspend fun collect(collector: FlowCollector<FetchState>) {
            // Each collection starts a new upstream collection; subscribers share no emissions.
            flow.collect(RedeemResultFilterCollector(collector))
        }

        private class RedeemResultFilterCollector(
            private val collector: FlowCollector<FetchState>
        ) : FlowCollector<FetchState> {
            override suspend fun emit(value: FetchState) {
                // Dropped states never reach the mapper, so the mapper only ever turns an Error
                // into the default DTO.
                if (value is FetchState.Fetched || value is FetchState.Error) {
                    collector.emit(value)
                }
            }
        }
    }

    /**
     * Applied after the filter, because anything that is not Fetched is mapped to a default DTO
     * here.
     */
    private class RedeemConfigMapFlow(
        private val flow: Flow<FetchState>
    ) : Flow<DorrirexVoucherRedeemRemoteConfigDTO> {
        override suspend fun collect(collector: FlowCollector<DorrirexVoucherRedeemRemoteConfigDTO>) {
            flow.collect(RedeemConfigMapCollector(collector))
        }

        private class RedeemConfigMapCollector(
            private val collector: FlowCollector<DorrirexVoucherRedeemRemoteConfigDTO>
        ) : FlowCollector<FetchState> {
            override suspend fun emit(value: FetchState) {
                // The cast throws ClassCastException if a Fetched result holds another type. An
                // Error arriving after a Fetched replaces the real config downstream with a
                // default instance.
                val dto = when (value) {
                    is FetchState.Fetched -> value.result as DorrirexVoucherRedeemRemoteConfigDTO
                    else -> DorrirexVoucherRedeemRemoteConfigDTO() // default for error states
                }
                // Emitted in the collector's coroutine context; only the repository flow runs on
                // Dispatchers.IO.
                collector.emit(dto)
            }
        }
    }
}
