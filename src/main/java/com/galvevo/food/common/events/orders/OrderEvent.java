package com.galvevo.food.common.events.orders;

import com.galvevo.food.model.Order;

/**
 * Posted on the event bus when an order has been updated; subscribers reload the order by its id.
 */
public class OrderEvent {

    public final Order order;

    public OrderEvent(Order order) {
        this.order = order;
    }
}
