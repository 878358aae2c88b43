package grocery

import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.objects.CustomObject
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The grocery orders of this app session, kept in memory only: one flow per order, the active
 * orders and their count for the order badge, and the order list. The data repository fills it
 * as orders arrive and empties it on logout; one shared instance is meant to serve the app.
 */
class GroceryOrderSessionRepository {

    /** One flow per order id, created on the first save, so screens can follow a single order. */
    val orderFlowsById: MutableMap<Int, MutableStateFlow<GroceryOrderDTO>> = mutableMapOf()

    /** The orders still tracking or awaiting feedback, by id. */
    val activeOrdersById: MutableStateFlow<MutableMap<Int, GroceryOrderDTO>> = MutableStateFlow(mutableMapOf())

    /**
     * The number of active orders. CustomObject never equals another, so every update is emitted
     * even when the count stays the same.
     */
    val activeOrderCount: MutableStateFlow<CustomObject<Int>> = MutableStateFlow(CustomObject(0))

    /** The orders shown in the order list, newest first once sorted by the data repository. */
    val orderList: MutableStateFlow<MutableList<GroceryOrderDTO>> = MutableStateFlow(mutableListOf())
}
