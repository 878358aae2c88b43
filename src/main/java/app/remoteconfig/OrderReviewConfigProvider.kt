package app.remoteconfig

import app.fetch.FetchState
import app.config.repository.RemoteConfigApiRepository
import app.util2.dropNonSuccessEmissions
import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherOrderReviewInfoDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn

/**
 * Public provider that encapsulates the order-review remote-config fetch flow.
 *
 * - Exposes a cold [Flow] that maps the repository's [FetchState] result into
 *   a concrete [DorrirexVoucherOrderReviewInfoDTO].
 * - Hides [FetchState] and repository paths from callers; callers only get the
 *   DTO (with a default on error states).
 */
class OrderReviewConfigProvider(
    private val remoteConfigApiRepository: RemoteConfigApiRepository
) {
    /**
     * Returns a cold [Flow] that emits the latest order-review configuration DTO.
     */
    fun observeOrderReviewInfo(): Flow<DorrirexVoucherOrderReviewInfoDTO> =
        OrderReviewInfoMapFlow(
            (
                remoteConfigApiRepository.orderReviewInfoFlow().flowOn(Dispatchers.IO)
            ).dropNonSuccessEmissions()
                .let {
                    // Only keep Fetched or Error states; drop others like Loading.
                    ResultFilterFlow(it)
                }
        )

    /**
     * Internal flow that only passes through [FetchState.Fetched] and [FetchState.Error] emissions;
     * all other states (e.g. [FetchState.Loading]) are dropped.
     */
    private class ResultFilterFlow(
        private val flow: Flow<FetchState>
    ) : Flow<FetchState> {
        override suspend fun collect(collector: FlowCollector<FetchState>) {
            // Every collection re-collects the upstream, so each subscriber starts its own
            // repository flow; nothing is shared or cached here.
            flow.collect(ResultFilterCollector(collector))
        }

        private class ResultFilterCollector(
            private val collector: FlowCollector<FetchState>
        ) : FlowCollector<FetchState> {
            override suspend fun emit(value: FetchState) {
                // Any state other than Fetched or Error stops here and never reaches the mapper,
                // so it cannot become a default DTO.
                if (value is FetchState.Fetched || value is FetchState.Error) {
                    collector.emit(value)
                }
            }
        }
    }

    /**
     * Must wrap the filter, not the raw flow, because every non-Fetched state falls into the
     * default branch below.
     */
    private class OrderReviewInfoMapFlow(
        private val flow: Flow<FetchState>
    ) : Flow<DorrirexVoucherOrderReviewInfoDTO> {
        override suspend fun collect(collector: FlowCollector<DorrirexVoucherOrderReviewInfoDTO>) {
            flow.collect(OrderReviewInfoMapCollector(collector))
        }

        private class OrderReviewInfoMapCollector(
            private val collector: FlowCollector<DorrirexVoucherOrderReviewInfoDTO>
        ) : FlowCollector<FetchState> {
            override suspend fun emit(value: FetchState) {
                // The cast throws ClassCastException if a Fetched result is not this DTO type. A
                // Fetched followed by an Error emits the real config and then a fresh default.
                val dto = when (value) {
                    is FetchState.Fetched -> value.result as DorrirexVoucherOrderReviewInfoDTO
                    else -> DorrirexVoucherOrderReviewInfoDTO() // default for error states
                }
                // Runs in the collector's context; flowOn(Dispatchers.IO) above moves only the
                // repository flow.
                collector.emit(dto)
            }
        }
    }
}
