/*
 * Builds the request body for creating an order from checkout data, a customer id and a delivery
 * address. The constructor copies the delivery type and wraps the customer id with a trimmed copy
 * of the address. It keeps only the restaurant's id, menu id and distance, and copies the subtotal
 * and delivery fee. Every checkout item is converted with OrderCreationCartItemDTO.fromCartItem,
 * in the checkout's order.
 */
package com.galvevo.food.core.datamodel.dto.order.create;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.galvevo.food.core.datamodel.dto.IdReferenceDTO;
import com.galvevo.food.core.datamodel.dto.address.AddressDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO;
import com.galvevo.food.core.datamodel.dto.menu.ItemDTO;
import com.galvevo.food.common.checkout.data.model.CheckoutData;
import com.galvevo.food.core.datamodel.dto.order.CheckoutTotals;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderCreationDTO implements Serializable {

    public CustomerDTO customer;
    @NonNull
    public ArrayList<OrderCreationCartItemDTO> items;
    public OrderRestaurantDTO restaurant;
    @NonNull
    @SerializedName("totals")
    public TotalsDTO totals;
    @SerializedName("type")
    public String deliveryType;

    public OrderCreationDTO(int customerId, AddressDTO address, CheckoutData orderData) {
        this.deliveryType = orderData.getDeliveryType();
        this.customer = new CustomerDTO(customerId, address);
        this.restaurant = new OrderRestaurantDTO(orderData.restaurant);
        this.totals = new TotalsDTO(orderData.totals);
        // Capacity matches the item count. An empty checkout gives an empty list, not null, which
        // keeps the @NonNull mark true.
        this.items = new ArrayList<>(orderData.getItems().size());
        for (ItemDTO item : orderData.getItems()) {
            items.add(OrderCreationCartItemDTO.fromCartItem(item));
        }
    }

    public static class CustomerDTO extends IdReferenceDTO {

        private OrderAddressDTO address;

        CustomerDTO(int id, AddressDTO address) {
            super(id);

            this.address = new OrderAddressDTO(address);
        }

    }

    /**
     * Copies the address, then nulls five fields. Gson leaves null fields out by default, so those
     * keys are absent from the order's address JSON.
     */
    private static class OrderAddressDTO extends AddressDTO {

        OrderAddressDTO(AddressDTO address) {
            super(address);

            this.addressType = null;
            this.streetNumber = null;
            this.buildingType = null;
            this.complex = null;
            this.deliveryInstruction = null;
        }
    }

    public static class OrderRestaurantDTO extends IdReferenceDTO {

        /**
         * Serialized as menu_id and actual_distance; the restaurant id itself is handed to the
         * IdReferenceDTO constructor.
         */
        @SerializedName("menu_id")
        private int menuId;
        @SerializedName("actual_distance")
         String actualDistance;

        OrderRestaurantDTO(RestaurantDTO restaurant) {
            super(restaurant.getId());

            this.menuId = restaurant.getMenuId();
            this.actualDistance = restaurant.getActualDistance();
        }
    }

    /**
     * Carries only the subtotal and the delivery fee over from CheckoutTotals, the fee under the
     * JSON key delivery_fee.
     */
    private class TotalsDTO {
        public float subtotal;
        @SerializedName("delivery_fee")
        public float deliveryFee;

        TotalsDTO(CheckoutTotals orderDataTotals) {
            this.subtotal = orderDataTotals.subtotal;
            this.deliveryFee = orderDataTotals.deliveryFee;
        }
    }

}
