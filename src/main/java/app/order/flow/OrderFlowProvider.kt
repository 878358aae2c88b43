package app.order.flow

import app.data.orders
import app.flow.Outcome
import app.data.RestaurantOrderDataRepository
import app.util2.successValueOrNull
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO as Order
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OrderFlowProvider(
    private val restaurantOrderDataRepository: RestaurantOrderDataRepository,
) {
    /**
     * Non-success outcomes are dropped before mapping, so subscribers get no emission while the
     * source is loading or failing, not an empty list. They keep the last list they saw.
     */
    fun observeOrders() = ResultOnlyFlow(restaurantOrderDataRepository.orders).mapToList()

    fun observeOrder(id: Int) = ResultOnlyByIdFlow(restaurantOrderDataRepository.streamOrder(id) as Flow<Outcome<Order?>>).mapToItem()
}

private class ResultOnlyFlow(private val source: Flow<Outcome<List<Order>>>) :
    Flow<Outcome<List<Order>>> {
    override suspend fun collect(collector: FlowCollector<Outcome<List<Order>>>) {
        source.collect(ResultOnlyCollector(collector))
    }

    class ResultOnlyCollector(private val downstream: FlowCollector<Outcome<List<Order>>>) :
        FlowCollector<Outcome<List<Order>>> {
        override suspend fun emit(value: Outcome<List<Order>>) {
            // Any other Outcome variant is swallowed here and never reaches the downstream
            // collector.
            if (value is Outcome.Success) downstream.emit(value)
        }
    }
}

private fun Flow<Outcome<List<Order>>>.mapToList(): Flow<List<Order>> {
    return ListOrEmptyFlow(this)
}

private class ListOrEmptyFlow(private val source: Flow<Outcome<List<Order>>>) :
    Flow<List<Order>> {
    override suspend fun collect(collector: FlowCollector<List<Order>>) {
        source.collect(ListOrEmptyCollector(collector))
    }

    class ListOrEmptyCollector(private val downstream: FlowCollector<List<Order>>) :
        FlowCollector<Outcome<List<Order>>> {
        override suspend fun emit(value: Outcome<List<Order>>) {
            // A success that carries no value becomes an empty list, so the downstream list is
            // never null.
            val list = value.successValueOrNull() as List<Order>? ?: emptyList()
            downstream.emit(list)
        }
    }
}

private class ResultOnlyByIdFlow(private val source: Flow<Outcome<Order?>>) :
    Flow<Outcome<Order?>> {
    override suspend fun collect(collector: FlowCollector<Outcome<Order?>>) {
        source.collect(ResultOnlyByIdCollector(collector))
    }

    class ResultOnlyByIdCollector(private val downstream: FlowCollector<Outcome<Order?>>) :
        FlowCollector<Outcome<Order?>> {
        override suspend fun emit(value: Outcome<Order?>) {
            if (value is Outcome.Success) downstream.emit(value)
        }
    }
}

private fun Flow<Outcome<Order?>>.mapToItem(): Flow<Order?> {
    return MappedItemFlow(this)
}

private class MappedItemFlow(private val source: Flow<Outcome<Order?>>) :
    Flow<Order?> {
    override suspend fun collect(collector: FlowCollector<Order?>) {
        source.collect(MappedItemCollector(collector))
    }

    class MappedItemCollector(private val downstream: FlowCollector<Order?>) :
        FlowCollector<Outcome<Order?>> {
        override suspend fun emit(value: Outcome<Order?>) {
            // Null here can mean a success with no matching order or a missing success value.
            // Downstream cannot tell these apart.
            downstream.emit(value.successValueOrNull() as Order?)
        }
    }
}
