/*
 * Exposes the repository's order streams as plain flows of order data, with non-success outcomes
 * filtered out. Each public method chains two hand-written Flow wrappers: the first passes on only
 * Outcome.Success values, and the second unwraps the success value. In the list stream a missing
 * value becomes an empty list, while in the single-order stream it passes through as null. The
 * wrappers keep nothing beyond their source and downstream, so each collect builds a fresh
 * collector chain over the repository flow.
 */
package app.order.flow

import app.data.orders
import app.flow.Outcome
import app.data.RestaurantOrderDataRepository
import app.util2.successValueOrNull
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OrderFlowProvider(
    private val restaurantOrderDataRepository: RestaurantOrderDataRepository,
) {
    fun observeOrders() = ResultOnlyFlow(restaurantOrderDataRepository.orders).mapToList()

    /**
     * The repository stream is cast to a flow of nullable orders so it fits the by-id wrappers;
     * collectors then get null whenever the success value is null.
     */
    fun observeOrder(id: Int) = ResultOnlyByIdFlow(restaurantOrderDataRepository.streamOrder(id) as Flow<Outcome<RestaurantOrderDTO?>>).mapToItem()
}

private class ResultOnlyFlow(private val source: Flow<Outcome<List<RestaurantOrderDTO>>>) :
    Flow<Outcome<List<RestaurantOrderDTO>>> {
    override suspend fun collect(collector: FlowCollector<Outcome<List<RestaurantOrderDTO>>>) {
        source.collect(ResultOnlyCollector(collector))
    }

    class ResultOnlyCollector(private val downstream: FlowCollector<Outcome<List<RestaurantOrderDTO>>>) :
        FlowCollector<Outcome<List<RestaurantOrderDTO>>> {
        override suspend fun emit(value: Outcome<List<RestaurantOrderDTO>>) {
            // Any other outcome is dropped without emitting, so downstream never sees it and just
            // waits for the next value.
            if (value is Outcome.Success) downstream.emit(value)
        }
    }
}

private fun Flow<Outcome<List<RestaurantOrderDTO>>>.mapToList(): Flow<List<RestaurantOrderDTO>> {
    return ListOrEmptyFlow(this)
}

private class ListOrEmptyFlow(private val source: Flow<Outcome<List<RestaurantOrderDTO>>>) :
    Flow<List<RestaurantOrderDTO>> {
    override suspend fun collect(collector: FlowCollector<List<RestaurantOrderDTO>>) {
        source.collect(ListOrEmptyCollector(collector))
    }

    class ListOrEmptyCollector(private val downstream: FlowCollector<List<RestaurantOrderDTO>>) :
        FlowCollector<Outcome<List<RestaurantOrderDTO>>> {
        override suspend fun emit(value: Outcome<List<RestaurantOrderDTO>>) {
            // Example: a Success holding three orders emits that list of three; if
            // successValueOrNull gives null, an empty list is emitted instead.
            val list = value.successValueOrNull() as List<RestaurantOrderDTO>? ?: emptyList()
            downstream.emit(list)
        }
    }
}

private class ResultOnlyByIdFlow(private val source: Flow<Outcome<RestaurantOrderDTO?>>) :
    Flow<Outcome<RestaurantOrderDTO?>> {
    override suspend fun collect(collector: FlowCollector<Outcome<RestaurantOrderDTO?>>) {
        source.collect(ResultOnlyByIdCollector(collector))
    }

    class ResultOnlyByIdCollector(private val downstream: FlowCollector<Outcome<RestaurantOrderDTO?>>) :
        FlowCollector<Outcome<RestaurantOrderDTO?>> {
        override suspend fun emit(value: Outcome<RestaurantOrderDTO?>) {
            if (value is Outcome.Success) downstream.emit(value)
        }
    }
}

private fun Flow<Outcome<RestaurantOrderDTO?>>.mapToItem(): Flow<RestaurantOrderDTO?> {
    return MappedItemFlow(this)
}

private class MappedItemFlow(private val source: Flow<Outcome<RestaurantOrderDTO?>>) :
    Flow<RestaurantOrderDTO?> {
    override suspend fun collect(collector: FlowCollector<RestaurantOrderDTO?>) {
        source.collect(MappedItemCollector(collector))
    }

    class MappedItemCollector(private val downstream: FlowCollector<RestaurantOrderDTO?>) :
        FlowCollector<Outcome<RestaurantOrderDTO?>> {
        override suspend fun emit(value: Outcome<RestaurantOrderDTO?>) {
            // There is no fallback here, so a null from successValueOrNull is passed on as a null
            // order.
            downstream.emit(value.successValueOrNull() as RestaurantOrderDTO?)
        }
    }
}
