/*
 * Converts restaurant orders to and from Gson JSON; an OrderEntity keeps the order as JSON in its
 * data field. toRestaurantOrderWithLocalState parses that JSON and pairs it with the entity's
 * orderRatingDismissed flag.
 */
package app.util2

import app.order.OrderEntity
import com.google.gson.Gson
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderWithLocalState

fun RestaurantOrderDTO.toJson2(): String {
    return Gson().toJson(this)
}

fun OrderEntity.toRestaurantOrderDTO(): RestaurantOrderDTO {
    // Gson throws JsonSyntaxException if data holds malformed JSON.
    return Gson().fromJson(data, RestaurantOrderDTO::class.java)
}

fun OrderEntity.toRestaurantOrderWithLocalState(): RestaurantOrderWithLocalState {
    val restaurantOrderDTO = toRestaurantOrderDTO()
    return RestaurantOrderWithLocalState(
        order = restaurantOrderDTO,
        orderRatingDismissed = orderRatingDismissed
    )
}
