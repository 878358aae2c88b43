package com.galvevo.food.core.notification

import android.content.Context
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.model.Order
import com.google.gson.Gson

/**
 * Order notifications for the legacy cached [Order]. The notifications read the domain order, so
 * the order's last server response is carried over to it through its JSON form; an order that is
 * not loaded has nothing to notify about.
 */
object NotificationHelper {

    @JvmStatic
    fun forOrder(context: Context, order: Order): OrderAlarms = OrderAlarms(context, order.id, toDomain(order))

    /**
     * Shows the order's status notification if the signed-in user's order has news to show.
     */
    @JvmStatic
    fun notifyOrder(context: Context, order: Order) {
        val dto = toDomain(order) ?: return
        OrderNotification(context, dto).notifyIfNeeded()
    }

    private fun toDomain(order: Order): RestaurantOrderDTO? {
        val details = order.getDetails() ?: return null
        val gson = Gson()
        return runCatching { gson.fromJson(gson.toJson(details), RestaurantOrderDTO::class.java) }.getOrNull()
    }

    /**
     * The collection alarms of one order.
     */
    class OrderAlarms(private val context: Context, private val orderId: Int, private val order: RestaurantOrderDTO?) {

        /**
         * Clears the order's alarms and, while the order is ongoing, schedules them again from its
         * current state.
         */
        fun update(ongoing: Boolean) {
            OrderNotification.cancelAlarms(context, orderId)
            if (ongoing && order != null) OrderNotification.scheduleAlarms(context, order)
        }
    }
}
