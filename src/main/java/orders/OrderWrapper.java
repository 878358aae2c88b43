/*
 * Serializable wrapper around one mutable RestaurantOrderDTO that exposes order, customer,
 * payment, totals and restaurant data through accessors. The order guards fall back to false, 0,
 * null, an empty string or an empty list when the order is missing, and the customer, payment and
 * restaurant guards do the same when those parts are missing. updateOrder either merges an
 * incoming order into the current one or stores it when none is held. getSummary also supplies
 * toString.
 */
package orders;

import com.galvevo.domain.model.address.AddressDTO;
import com.galvevo.domain.model.order.item.OrderResponseItemDTO;
import com.galvevo.domain.model.payment.PaymentDTOExtensionsKt;
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO;
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTOExtensionsKt;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public final class OrderWrapper implements Serializable {

    /**
     * Nullable; the guards in most accessors read this null as "no order".
     */
    private RestaurantOrderDTO order;

    public OrderWrapper(RestaurantOrderDTO order) {
        this.order = order;
    }

    public boolean isIseBucksPayment() {
        if (order == null || order.getPayment() == null) {
            return false;
        }

        return PaymentDTOExtensionsKt.getIseBucksPayment(order.getPayment());
    }

    public boolean isEftPayment() {
        if (order == null || order.getPayment() == null) {
            return false;
        }

        return PaymentDTOExtensionsKt.isEftPayment(order.getPayment());
    }

    public void updateOrder(RestaurantOrderDTO updatedOrder) {
        // An existing order delegates merging to updateAsNewOrder, and the returned object
        // replaces the field.
        if (this.order != null) {
            this.order = this.order.updateAsNewOrder(updatedOrder);
        } else {
            // With no current order the incoming one is stored as is, which may again be null.
            this.order = updatedOrder;
        }
    }

    public String getPaymentUrl() {
        if (order == null || order.getPayment() == null) {
            return null;
        }


        return order.getPayment().getGatewayTokenUrl();
    }

    public float getCouponDiscount() {
        if (order == null) {
            return 0F;
        } else {
            return order.getTotals().getCouponDiscount();
        }
    }

    public String getSecondaryPhone() {
        if (order == null || order.getCustomer() == null) {
            return null;
        } else {
            return order.getCustomer().getPhone2();
        }
    }

    public String getCustomerEmail() {
        if (order == null || order.getCustomer() == null) {
            return null;
        } else {
            return order.getCustomer().getEmail();
        }
    }
    public int getCustomerId() {
        if (order == null || order.getCustomer() == null) {
            return 0;
        } else {
            return order.getCustomer().getId();
        }
    }
    public String getCustomerFullName() {
        if (order == null || order.getCustomer() == null) {
            return "";
        } else {
            // Joins first and last name with one space; for example, "Ann" and "Lee" give "Ann
            // Lee".
            return order.getCustomer().getFirstName() + " " + order.getCustomer().getLastName();
        }
    }

    public String getCustomerPhone() {
        if (order == null || order.getCustomer() == null) {
            return "";
        } else {
            return order.getCustomer().getPhone1();
        }
    }

    public AddressDTO getCustomerAddress() {
        if (order == null || order.getCustomer() == null) {
            return null;
        } else {
            return order.getCustomer().getAddress();
        }
    }

    public float getDeliveryFee() {
        if (order == null) {
            return 0F;
        } else {
            return order.getTotals().getDeliveryFee();
        }
    }

    public String getDeliveryInstructions() {
        // Any null along order, delivery info or instructions raises NullPointerException, which
        // is caught and turned into null.
        try {
            // Empty instructions also map to null, so callers get null both for missing and for
            // empty text.
            if (order.getDeliveryInfo().instructions.isEmpty()) {
                return null;
            } else {
                return order.getDeliveryInfo().instructions;
            }
        } catch (NullPointerException e) {
            return null;
        }
    }

    public String getDeliveryType() {

        if (order == null) {
            return null;
        } else {
            return order.getDeliveryType();
        }
    }

    public float getDriverTip() {
        if (order == null) {
            return 0F;
        } else {
            return order.getTotals().getDriverTip();
        }
    }

    /**
     * Get grand total
     *
     * @return Grand Total multiplied by 10
     */
    public float getGrandTotalScaled() {
        if (order == null) {
            return 0F;
        } else {
            // For example, a grand total of 12.5 becomes 125.0.
            return RestaurantOrderDTOExtensionsKt.getGrandTotal(order) * 10F;
        }
    }

    public int getId() {

        if (order == null) {
            return 0;
        } else {
            return order.getId();
        }
    }

    public RestaurantOrderDTO getOrder() {
        return order;
    }

    public String getInvoiceNumber() {

        if (order == null) {
            return null;
        } else {
            return order.getInvoiceNumber();
        }
    }

    public List<OrderResponseItemDTO> getItems() {

        if (order != null) {
            // The order's own list is returned, not a copy.
            return order.items;
        }
        return Collections.emptyList();
    }

    public String getSummary() {

        if (order == null) {
            // A fixed marker is returned, so toString never fails on a missing order.
            return "Null Order";
        }

        // Builds "invoice (status)"; for example, invoice "A12" with status "new" gives "A12
        // (new)".
        final StringBuilder builder = new StringBuilder();
        builder.append(order.getInvoiceNumber());
        builder.append(" (");
        builder.append(order.getStatus());
        builder.append(')');
        return builder.toString();
    }

    public String getPaymentLabel() {
        if (order == null) {
            return "";
        }

        if (order.getPayment() == null) {
            return "";
        }

        // A switch on a null String would throw, so a null type returns an empty label first.
        if (order.getPayment().getType() == null) {
            return "";
        }

        switch (order.getPayment().getType()) {
            case "ebucks":
                return "Ebucks";
            case "credit":
                return "Card";
            case "instant_eft":
                return "Eft";
            case "wicode":
                return "wiCode";
            case "wallet":
                return "Credit Wallet";
            case "cash":
                return "Cash";
            default:
                // Types without a mapping are shown as their raw value.
                return order.getPayment().getType();
        }
    }

    public String getPaymentType() {
        if (order == null || order.getPayment() == null) {
            return null;
        }

        return order.getPayment().getType();
    }

    @Override
    public String toString() {
        return getSummary();
    }

    public RestaurantOrderDTO.OrderRestaurantDTO getRestaurant() {
        if (order == null) {
            return null;
        } else {
            return order.restaurant;
        }
    }
    public String getRestaurantName() {
        if (order == null || order.restaurant == null) {
            return null;
        } else {
            return order.restaurant.getDisplayName();
        }
    }
    public float getSubtotal() {
        if (order == null) {
            return 0F;
        } else {
            return order.getTotals().getSubtotal();
        }
    }

    public boolean isCardPayment() {
        if (order == null || order.getPayment() == null) {
            return false;
        }

        return PaymentDTOExtensionsKt.isCardPayment(order.getPayment());
    }

    public boolean isCashPayment() {
        if (order == null || order.getPayment() == null) {
            return false;
        }

        return PaymentDTOExtensionsKt.isCashPayment(order.getPayment());
    }

    public boolean isDelivery() {
        if (order == null) {
            return false;
        }

        if (order.getDeliveryType() == null) {
            return false;
        }

        // The match is exact and case-sensitive, so any other delivery type value counts as not a
        // delivery.
        return order.getDeliveryType().equals("delivery");
    }

    /**
     * An order is complete if it is definitely not null and contains necessary fields.
     */
    public boolean isComplete() {
        // An order without a customer is never complete.
        boolean complete = order != null && order.getCustomer() != null;
        if (complete) {
            // do the relevant sanity check for fullness of order
            if (this.isDelivery()) {
                // Delivery orders need a customer address; all other orders need a restaurant
                // instead.
                return order.getCustomer().getAddress() != null;
            } else {
                return order.restaurant != null;
            }
        }
        return complete;
    }

    public boolean isRestaurantAccepted() {
        // The literal goes first in equals, so a null restaurant status gives false.
        return order != null && getRestaurant() != null && "restaurant_accepted".equals(getRestaurant().getStatus());
    }
}
