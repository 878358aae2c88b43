package app.order.history

import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO

/*
 * The order history lists hold the orders as the repositories return them: OrderStatusViewModel
 * copies the fetched RestaurantOrderDTO and GroceryOrderDTO lists straight into the UI states.
 */

typealias OrderHistoryRestaurantItemUIState = RestaurantOrderDTO

typealias OrderHistoryGroceryItemUIState = GroceryOrderDTO
