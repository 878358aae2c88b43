/*
 * UI states for an order screen: idle, loading, success for restaurant and shop orders or for
 * grocery orders, and two error forms. Every state that carries data also carries coupon and
 * vertical. The data classes and data objects compare by value, so two identical emissions are
 * equal.
 */
package app.order.ui

import app.model2.SearchCategory
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO

sealed class OrderState {
    data object None : OrderState()
    data object Loading : OrderState()

    data class RestaurantAndShopSuccess(
        val order: RestaurantOrderDTO,
        val coupon: String,
        val responseCode: Int,
        val vertical: SearchCategory
    ) : OrderState()

    data class Error(
        val orderId: Int,
        val title: String,
        val message: String,
        val errorCode: Int,
        val errorStatusCode: String,
        val isOtpNotEmpty: Boolean,
        val coupon: String,
        val vertical: SearchCategory
    ) : OrderState()

    /**
     * Has the same fields as Error plus actions; its elements are typed Any, so consumers must
     * check each element's type before using it.
     */
    data class ErrorWithActions(
        val orderId: Int,
        val title: String,
        val message: String,
        val errorCode: Int,
        val errorStatusCode: String,
        val isOtpNotEmpty: Boolean,
        val actions: List<Any>,
        val coupon: String,
        val vertical: SearchCategory,
    ) : OrderState()

    data class GrocerySuccess(
        val order: GroceryOrderDTO,
        val coupon: String,
        val responseCode: Int,
        val vertical: SearchCategory,
    ) : OrderState()
}
