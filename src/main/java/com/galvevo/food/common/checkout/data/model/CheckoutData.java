package com.galvevo.food.common.checkout.data.model;

import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO;
import com.galvevo.food.core.datamodel.dto.menu.ItemDTO;
import com.galvevo.food.core.datamodel.dto.order.CheckoutTotals;

import java.io.Serializable;
import java.util.List;

/**
 * What an order is created from at checkout (CartFacade.getCart()): the restaurant, the totals,
 * "delivery" or "collect", and the cart items.
 */
public class CheckoutData implements Serializable {
    public RestaurantDTO restaurant;
    public CheckoutTotals totals;
    private final String deliveryType;
    private final List<ItemDTO> items;

    public CheckoutData(RestaurantDTO restaurant, CheckoutTotals totals, String deliveryType, List<ItemDTO> items) {
        this.restaurant = restaurant;
        this.totals = totals;
        this.deliveryType = deliveryType;
        this.items = items;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public List<ItemDTO> getItems() {
        return items;
    }
}
