package order

import com.galvevo.domain.model.address.latLng
import com.galvevo.domain.model.order.isCollect
import com.galvevo.domain.model.order.item.OrderResponseItemDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.collectEtaMillis
import com.google.android.gms.maps.model.LatLng

/**
 * A restaurant order being tracked, with the values the tracking and collection screens show.
 */
class ActiveRestaurantOrder(val order: RestaurantOrderDTO) {

    /** When the order can be collected, in millis; 0 without an estimate. */
    val collectionTime: Long
        get() = order.collectEtaMillis

    val restaurantName: String?
        get() = order.restaurant?.name

    val restaurantLatLng: LatLng?
        get() = order.restaurant?.address?.latLng

    val invoiceNumber: String?
        get() = order.invoiceNumber

    val items: List<OrderResponseItemDTO>
        get() = order.items ?: emptyList()

    val isCollectOnly: Boolean
        get() = order.isCollect
}
