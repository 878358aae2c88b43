package app.order.flow

import app.flow.Outcome
import app.util2.successValueOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.data.RestaurantOrderDataRepository

/**
 * UseCase for providing restaurant order data flow
 *
 * Usage:
 *   val orders = useCase.observeOrders()
 *   orders.collect { orders -> ... }
 *
 * Note: Does NOT expose loading/error states - only data
 */
class OrderDataUseCase(
    private val repository: RestaurantOrderDataRepository
) {

    /**
     * Observes restaurant orders data
     */
    fun observeOrders(): Flow<List<*>> {
        // The order matters: non-Success outcomes are dropped first, so every list emitted
        // downstream comes from a Success outcome.
        return repository.observeOrders()
            .let { flow -> MappedOrdersFlow(flow) }  // Keep only Success outcomes
            .let { flow -> NonNullOrdersFlow(flow) }  // Unwrap the order list, empty if absent
    }

    /**
     * Flow that only passes on Success outcomes
     */
    private class MappedOrdersFlow(
        private val upstream: Flow<Outcome<*>>
    ) : Flow<Outcome<*>> {

        /**
         * Each collect starts a new collection of the repository flow, and nothing is shared
         * between collectors.
         */
        override suspend fun collect(collector: FlowCollector<Outcome<*>>) {
            upstream.collect(MappedOrdersCollector(collector))
        }

        /**
         * Only forwards Success outcomes
         */
        private class MappedOrdersCollector(
            private val collector: FlowCollector<Outcome<*>>
        ) : FlowCollector<Outcome<*>> {

            override suspend fun emit(value: Outcome<*>) {
                // Loading, error and any other outcomes are dropped without notice, so collectors
                // see nothing until the first Success arrives.
                if (value is Outcome.Success) {
                    collector.emit(value)
                }
            }
        }
    }

    /**
     * Flow that maps each outcome to its order list, or an empty list when there is none
     */
    private class NonNullOrdersFlow(
        private val upstream: Flow<Outcome<*>>
    ) : Flow<List<*>> {

        override suspend fun collect(collector: FlowCollector<List<*>>) {
            upstream.collect(NonNullOrdersCollector(collector))
        }

        /**
         * Forwards the success list, falling back to an empty list
         */
        private class NonNullOrdersCollector(
            private val collector: FlowCollector<List<*>>
        ) : FlowCollector<Outcome<*>> {

            override suspend fun emit(value: Outcome<*>) {
                // The success value must be a List or null. Any other type makes this cast throw
                // ClassCastException, which ends the collection.
                val successData = value.successValueOrNull() as List<*>?
                val nonNullItem = successData ?: emptyList<Any?>()
                collector.emit(nonNullItem)
            }
        }
    }
}
