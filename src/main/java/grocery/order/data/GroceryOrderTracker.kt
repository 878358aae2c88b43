/*
 * Keeps a session's grocery order state in a shared session repository: one state flow per order,
 * a map and count of active orders, and a list of orders to show. saveOrder first rewrites the
 * order's tracking messages, then updates each of these in turn, taking the expiry time from
 * remote config with a local fallback. An order counts as active while it is tracking or awaiting
 * feedback and not expired. clearSession empties all of this state.
 */
package grocery.order.data

import app.util2.awaitDataValue
import core.CoreConfigProvider
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.order.hasExpired
import com.galvevo.domain.model.objects.CustomObject
import com.galvevo.domain.model.order.createdDate
import com.galvevo.domain.model.order.isAwaitingFeedback
import com.galvevo.domain.model.order.isDeliverySuccess
import com.galvevo.domain.model.order.isFailed
import com.galvevo.domain.model.order.isTracking
import com.galvevo.domain.model.order.message.TrackingMessageDTO
import com.galvevo.domain.model.order.updatedDate
import app.config.repository.RemoteConfigApiRepository
import grocery.GroceryOrderDataRepository
import grocery.GroceryOrderSessionRepository
import kotlinx.coroutines.flow.MutableStateFlow

internal class GroceryOrderTracker(
    private val groceryOrderSessionRepository: GroceryOrderSessionRepository,
    private val remoteConfigApiRepository: RemoteConfigApiRepository,
    private val coreConfigProvider: CoreConfigProvider,
) : GroceryOrderDataRepository {
    override suspend fun clearSession() {
        groceryOrderSessionRepository.orderFlowsById.clear()
        // New empty instances, since a state flow does not emit the same instance again.
        groceryOrderSessionRepository.activeOrdersById.value = mutableMapOf()
        groceryOrderSessionRepository.activeOrderCount.value = CustomObject(0)
        groceryOrderSessionRepository.orderList.value = mutableListOf()
    }

    /**
     * Suspends while waiting for the remote config value; saving the same id again overwrites the
     * stored order rather than duplicating it.
     */
    override suspend fun saveOrder(order: GroceryOrderDTO) {
        val order = updateTrackingMessages(order) ?: order

        // The order's flow is created on first save; later saves set its value, so existing
        // collectors see the update.
        if (!groceryOrderSessionRepository.orderFlowsById.containsKey(order.id)) {
            groceryOrderSessionRepository.orderFlowsById[order.id] = MutableStateFlow(order)
        } else {
            groceryOrderSessionRepository.orderFlowsById[order.id]?.value = order
        }

        // Uses activeOrderExpiryTime only when the config is a RemoteConfigDTO carrying that
        // value, otherwise the core config's orderExpiryTime.
        val activeOrderExpiryCount =
            (remoteConfigApiRepository.remoteConfig
                .awaitDataValue() as? com.galvevo.domain.model.remote_config.RemoteConfigDTO)
                ?.activeOrderExpiryTime
                ?.value
                ?: coreConfigProvider.config.orderExpiryTime
        // The shared map is changed in place; an order that stops tracking or has expired is
        // removed, which lowers the count.
        if ((order.isTracking || order.isAwaitingFeedback) && !order.hasExpired(activeOrderExpiryCount.toLong())) {
            groceryOrderSessionRepository.activeOrdersById.value[order.id] = order
        } else {
            groceryOrderSessionRepository.activeOrdersById.value.remove(order.id)
        }

        groceryOrderSessionRepository.activeOrdersById.value = groceryOrderSessionRepository.activeOrdersById.value
        // The count is rebuilt from the map size, so two active orders give CustomObject(2).
        groceryOrderSessionRepository.activeOrderCount.value =
            CustomObject(groceryOrderSessionRepository.activeOrdersById.value.size)

        /**
         * Grocery Order List
         */
        val existedOrder =
            groceryOrderSessionRepository.orderList.value.firstOrNull { it.id == order.id }
        val indexOfOrder = groceryOrderSessionRepository.orderList.value.indexOf(existedOrder ?: 0)
        // A known order is replaced at its position; a new order is listed only when awaiting
        // feedback, tracking or failed.
        if (existedOrder != null) {
            groceryOrderSessionRepository.orderList.value[indexOfOrder] = order
        } else {
            if (order.isAwaitingFeedback || order.isTracking || order.isFailed) {
                groceryOrderSessionRepository.orderList.value.add(order)
            }
        }
        try {
            // Sorted newest first; a single-entry list is left unsorted.
            if (groceryOrderSessionRepository.orderList.value.size > 1) {
                groceryOrderSessionRepository.orderList.value.sortWith(CreatedDateComparator())
            }

            groceryOrderSessionRepository.orderList.emit(groceryOrderSessionRepository.orderList.value)
        } catch (e: Exception) {
        }
    }

    /**
     * On delivery success the first message moves to state 1 and a closing state-2 message is
     * appended. Returns the updated copy; a null dto gives null.
     */
    fun updateTrackingMessages(dto: GroceryOrderDTO?): GroceryOrderDTO? {
        val newDto = dto?.copy()
        val trackingMessages = newDto?.trackingMessages?.toMutableList() ?: mutableListOf()
        // The closing message takes its time from the order's updated date, or 0 when that is
        // missing.
        if (newDto?.isDeliverySuccess == true) {
            val firstOrNull = trackingMessages.firstOrNull()
            firstOrNull?.let {
                val indexOf = trackingMessages.indexOf(it)
                // The first message becomes state 1 whatever its earlier state.
                trackingMessages[indexOf] = it.copy(state = 1)
            }
            trackingMessages.add(
                TrackingMessageDTO(
                    "Enjoy your order!",
                    "",
                    "",
                    "food-delivered",
                    state = 2,
                    timeMillis = dto?.updatedDate?.time ?: 0,
                ),
            )
        }
        // Every message after the first one in state 2 is moved to state 3
        var changeStates = false
        // The flag is set after the check, so the first state-2 message keeps its state: states
        // [0, 2, 0, 2] become [0, 2, 3, 3].
        trackingMessages.forEachIndexed { index, message ->
            if (changeStates) {
                trackingMessages[index] = message.copy(state = 3)
            }

            if (message.state == 2) {
                changeStates = true
            }
        }
        // The incoming dto keeps its own message list, since edits went to a copied list.
        return newDto?.copy(trackingMessages = trackingMessages)
    }

    /**
     * Swapping the arguments to compareValues sorts by createdDate descending, so later orders
     * come first.
     */
    class CreatedDateComparator : Comparator<GroceryOrderDTO> {
        override fun compare(o1: GroceryOrderDTO, o2: GroceryOrderDTO): Int {
            return compareValues(o2.createdDate, o1.createdDate)
        }
    }
}
