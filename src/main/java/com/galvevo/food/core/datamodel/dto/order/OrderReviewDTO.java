/*
 * Builds the order-review body from a full restaurant order and serializes it with Gson, the
 * SerializedName annotations giving the wire names. fromFullOrder fills the status, the delivery,
 * the restaurant instructions, the payment and the customer address from the order. The public
 * fields loyaltyPrograms, verification and the payment's savedCardUuid and account are left for
 * the caller to set afterwards. The nested types hold data only, apart from ReviewAddressDTO,
 * whose constructor rewrites some address labels and lowercases the building type.
 */
package com.galvevo.food.core.datamodel.dto.order;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.galvevo.domain.model.order.OrderDTOExtensionsKt;
import com.galvevo.domain.model.order.delivery.DeliveryDTO;
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO;

import java.io.Serializable;
import java.util.Set;

import com.google.gson.annotations.SerializedName;

public class OrderReviewDTO implements Serializable {

    /**
     * Status that fromFullOrder writes into every review it builds.
     */
    public static final String CONFIRMED_DETAILS = "user_confirmed_details";

    private String status;
    private DeliveryDTO delivery;
    public PaymentDTO payment;
    @SerializedName("restaurant")
    private RestaurantInstructionsDTO restaurantInstructions;
    private CustomerOrderReviewDTO customer;
    private ReviewAddressDTO address;
    @SerializedName("loyalty_programs")
    public Set<JsonObject> loyaltyPrograms;
    public VerificationDTO verification;

    public static OrderReviewDTO fromFullOrder(@NonNull RestaurantOrderDTO order) {
        OrderReviewDTO orderReview = new OrderReviewDTO();
        orderReview.status = CONFIRMED_DETAILS;
        // The delivery goes out without its estimates, and stays null when the order has no
        // delivery info.
        orderReview.delivery = order.getDeliveryInfo() != null ? order.getDeliveryInfo().copyWithoutEstimates() : null;
        // Both strings start empty, so an order without a restaurant sends "" for the instructions
        // and for the notes rather than null.
        String instructions = "";
        String orderNotes = "";
        if(order.restaurant != null){
            // Restaurant instructions are taken only for collect orders, so a delivery order sends
            // "" even when the restaurant has instructions; order notes are taken either way.
            if(OrderDTOExtensionsKt.isCollect(order)) {
                instructions = order.restaurant.getInstructions();
            }
            orderNotes = order.restaurant.getOrderNotes();
        }
        // The donation comes from the order totals, which are read without a null check.
        orderReview.restaurantInstructions = new RestaurantInstructionsDTO(
                instructions, orderNotes, order.getTotals().getRestaurantDonation()
        );
        if (order.getPayment() != null) {
            // The provider is always "paygate". The payment stays null when the order has none,
            // and the caller may add a card or an account afterwards.
            orderReview.payment = new PaymentDTO(order.getPayment().getType(), "paygate");
        }

        // A fresh review never has a customer yet, so the outcome depends only on the order's
        // customer and address; without an address no customer block is sent at all.
        if (orderReview.customer == null && order.getCustomer() != null && order.getCustomer().getAddress() != null) {
            orderReview.customer = new CustomerOrderReviewDTO();
            orderReview.customer.address = new ReviewAddressDTO(
                    order.getCustomer().getAddress().addressType, order.getCustomer().getAddress().buildingType,
                    order.getCustomer().getAddress().complex, order.getCustomer().getAddress().getStreetNumber()
            );
        }

        return orderReview;
    }

    public static class PaymentDTO {
        private final String type;
        private final String provider;
        @SerializedName("refunded_to")
        private final String refundedTo = "wallet";
        @SerializedName("saved_card_uuid")
        public String savedCardUuid;
        public EbucksAccount account;

        public PaymentDTO(String type, String provider) {
            this.type = type;
            this.provider = provider;
        }

        public static class EbucksAccount {

            String number;
            @SerializedName("session_token")
            String sessionToken;
            String otp;

            public EbucksAccount(String number, String sessionToken, String otp) {
                this.number = number;
                this.sessionToken = sessionToken;
                this.otp = otp;
            }
        }
    }

    private static class RestaurantInstructionsDTO {
        String instructions;
        @SerializedName("order_notes")
        private final String orderNotes;
        private final int donation;

        /**
         * The packageInstructions argument is stored as orderNotes and sent as "order_notes".
         */
        private RestaurantInstructionsDTO(String instructions, String packageInstructions, int donation) {
            this.instructions = instructions;
            this.orderNotes = packageInstructions;
            this.donation = donation;
        }
    }

    private static class CustomerOrderReviewDTO {
        private ReviewAddressDTO address;
    }

    private static class ReviewAddressDTO {

        @SerializedName("label")
        @Nullable
        private final String addressType;
        private final String complex;
        @SerializedName("street_number")
        private final String streetNumber;
        @SerializedName("building_type")
        private final String buildingType;

        private ReviewAddressDTO(@Nullable String addressType, String buildingType, String complex, String streetNumber) {
            // "current_location" must match exactly, while the other two labels match in any case;
            // for example "RECENT" becomes "_DELETE_ME_", but "Current_Location" is kept as it is.
            if (addressType != null && (addressType.equals("current_location") || addressType.equalsIgnoreCase("current_location_no_gps") || addressType.equalsIgnoreCase("recent"))) {
                this.addressType = "_DELETE_ME_";
            } else {
                this.addressType = addressType;
            }
            this.complex = complex;
            this.streetNumber = streetNumber;
            // The building type is sent in lower case, so "House" becomes "house"; null stays
            // null.
            if (buildingType != null)
                this.buildingType = buildingType.toLowerCase();
            else
                this.buildingType = null;
        }

    }

    /**
     * Holds the token the caller sets on the public verification field.
     */
    public static class VerificationDTO {
        public String token;

        public VerificationDTO(String token) {
            this.token = token;
        }
    }

}
