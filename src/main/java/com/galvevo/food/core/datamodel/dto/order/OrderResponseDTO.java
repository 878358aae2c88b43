/*
 * Models an order as returned by the server, with Gson-mapped sections for the customer,
 * restaurant, delivery, totals, payment, items, tracking messages and ratings. getOrderError and
 * getRefundInfo turn status and payment fields into user-facing error and refund content.
 * updateFrom merges a newer response into this instance. It keeps values the newer one lacks and
 * mutates the newer one's nested objects in the process. Nested classes hold the order-specific
 * restaurant, delivery, customer and statistics data.
 */
package com.galvevo.food.core.datamodel.dto.order;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.galvevo.food.MrDFoodApp;
import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.IdReferenceDTO;
import com.galvevo.food.core.datamodel.dto.address.AddressDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO;
import com.galvevo.food.core.datamodel.dto.order.CheckoutTotals;
import com.galvevo.food.common.domain.order.status.OrderStatusUtils;
import app.model2.TimeFormatter;

import formatting.TextCapitalizer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderResponseDTO extends IdReferenceDTO implements Serializable {
    public CustomerDTO customer;
    /**
     * isDelivery compares this against "delivery".
     */
    @SerializedName("type")
    public String deliveryType;
    public OrderRestaurantDTO restaurant;
    public DeliveryDTO delivery;
    public CheckoutTotals totals;
    public PaymentDTO payment;
    public String status;
    @SerializedName("failed_reason")
    public String failedReason;
    @SerializedName("failure_details")
    public OrderErrorDTO failureDetails;
    @SerializedName("invoice_number")
    public String invoiceNumber;
    public ArrayList<OrderResponseItemDTO> items;
    @SerializedName("tracking_messages")
    public ArrayList<TrackingMessageDTO> trackingMessages;
    @SerializedName("additional_fees")
    public List<AdditionalFeeDTO> additionalFees;
    public RatingDTO ratings;
    public StatisticsDTO statistics;

    @SerializedName("_created_at")
    public String createdAt;
    @SerializedName("_updated_at")
    public String updatedAt;

    public OrderResponseDTO() {
    }

    /**
     * Server-supplied failureDetails wins. Without them, a generic error is built only for
     * cancelled, rejected, expired, failed or unfulfilled statuses, and any other status gives
     * null.
     */
    public OrderErrorDTO getOrderError() {
        if (failureDetails != null) {
            return failureDetails;
        }

        if (!OrderStatusUtils.isCancelled(status)
            && !OrderStatusUtils.isRejected(status)
            && !OrderStatusUtils.isExpired(status)
            && !OrderStatusUtils.isFailed(status)
            && !OrderStatusUtils.isUnfulfilled(status)) {
            return null;
        }

        // The whole order is logged as JSON, because this branch means the server gave no details
        // for a failing status.
        FirebaseCrashlytics.getInstance().log("Unhandled order error:\n" + new Gson().toJson(this));

        String title = "Oh no! Something went wrong\u2026"; // single unicode ellipsis character
        // restaurant must be non-null on this path.
        String message = "We\u2019re sorry but something\u2019s gone wrong on your order from " + restaurant.getDisplayName(); // unicode apostrophes
        // Underscores become spaces before capitalizing, so "not_accepted" is passed on as "not
        // accepted".
        String nature = TextCapitalizer.capitalize(status.replace("_", " "));
        ActionCommand actionCommand = new ActionCommand("Choose New Restaurant", "cmd_choose_new_restaurant", null);

        return new OrderErrorDTO(null, title, message, nature, actionCommand);
    }

    /**
     * Chooses the icon and texts by payment.refundedTo; a null or unrecognized value gives null.
     * payment must be non-null.
     */
    public RefundInfoDTO getRefundInfo(){
        String refundedTo = payment.refundedTo;

        if (refundedTo == null){
            return null;
        }

        switch (refundedTo){
            case "gift":
            case "wallet":
                // For "gift" and "wallet", a positive refunded amount gives the credited message,
                // with the amount formatted through the price_format resource. Zero or less gives
                // the reversal message.
                if (payment.amountRefunded > 0){
                    String title = "Your credit wallet has been credited with " + MrDFoodApp.getContext().getString(R.string.price_format, payment.amountRefunded);
                    String subTitle = "You can use this credit immediately to place a new order. Any voucher applied will still be available to use on your next order";
                    String moreInfo = "What is the credit wallet?";

                    return new RefundInfoDTO(R.drawable.ic_wallet_wob, title, subTitle, moreInfo, payment.refundedTo);
                } else {
                    String title = "Your transaction has been reversed";
                    String subTitle = "Any gift or wallet credit applied will still be available to use on your next order";
                    String moreInfo = "";

                    // The reversal case passes an empty destination rather than refundedTo.
                    return new RefundInfoDTO(R.drawable.ic_wallet_wob, title, subTitle, moreInfo, "");
                }
            case "ebucks":{
                String title = "You\u2019ve been fully refunded into your ebucks account";
                String subTitle = "The refund is instant so you place a new order";
                String moreInfo = "";

                return new RefundInfoDTO(R.drawable.ebucks_refunded, title, subTitle, moreInfo, payment.refundedTo);
            }
            case "credit":
            // "credit" and "instant_eft" share the bank-account message.
            case "instant_eft":{
                String title = "You\u2019ve been fully refunded into your bank account";
                String subTitle = "As your order was not accepted by the restaurant, we have immediately processed a refund to your card.";
                String moreInfo = "How are refunds processed?";

                return new RefundInfoDTO(R.drawable.ic_credit_card_refunded_wob, title, subTitle, moreInfo, payment.refundedTo);
            }
            default:
                return null;
        }
    }

    public long getResponseUpdatedAtMillis() {
        return TimeFormatter.toMillis(updatedAt);
    }

    public boolean isCancelled() {
        return OrderStatusUtils.isCancelled(status);
    }

    public boolean isDelivery() {
        return "delivery".equals(deliveryType);
    }

    public void updateFrom(OrderResponseDTO newResponse) {
        // Status, failure fields and updatedAt are always taken from the new response, even when
        // null. Sections further down are replaced only when the new response carries them.
        this.status = newResponse.status;
        this.failedReason = newResponse.failedReason;
        this.failureDetails = newResponse.failureDetails;
        this.updatedAt = newResponse.updatedAt;

        // createdAt is only filled in when missing, never overwritten.
        if (createdAt == null) {
            createdAt = newResponse.createdAt;
        }

        if (newResponse.customer != null) {
            customer = newResponse.customer;
        }

        if (newResponse.restaurant != null) {
            // The incoming restaurant keeps the current promotion and loyalty programs, and keeps
            // the current donation when its own is null. The current restaurant must be non-null
            // here.
            newResponse.restaurant.setPromotion(restaurant.getPromotion());
            newResponse.restaurant.setLoyaltyPrograms(restaurant.getLoyaltyPrograms());
            newResponse.restaurant.donation = newResponse.restaurant.donation == null ? restaurant.donation : newResponse.restaurant.donation;
            restaurant = newResponse.restaurant;
        }

        if (newResponse.delivery != null) {
            // Each timestamp and the tip are carried over only when the new value is null: an old
            // promisedEtaAt survives a new null, while a new non-null value replaces it. Driver,
            // instructions and courierChat come from the new delivery as is.
            if (delivery != null) {
                newResponse.delivery.promisedDeliveryAt = newResponse.delivery.promisedDeliveryAt == null ? delivery.promisedDeliveryAt : newResponse.delivery.promisedDeliveryAt;
                newResponse.delivery.actualDeliveryAt = newResponse.delivery.actualDeliveryAt == null ? delivery.actualDeliveryAt : newResponse.delivery.actualDeliveryAt;
                newResponse.delivery.promisedEtaAt = newResponse.delivery.promisedEtaAt == null ? delivery.promisedEtaAt : newResponse.delivery.promisedEtaAt;
                newResponse.delivery.driverTip = newResponse.delivery.driverTip == null ? delivery.driverTip : newResponse.delivery.driverTip;
            }
            delivery = newResponse.delivery;
        }

        if (newResponse.payment != null) {
            // The current payment type is kept over the new one's, so the current payment must be
            // non-null.
            String paymentType = payment.type;
            payment = newResponse.payment;
            payment.type = paymentType;
        }

        if (newResponse.totals != null){

            // Totals take the tip and donation from the already-merged delivery and restaurant, so
            // those steps must run first; restaurant must be non-null here.
            if (delivery != null && delivery.driverTip != null){
                newResponse.totals.driverTip = delivery.driverTip;
            }

            if (restaurant.donation != null){
                newResponse.totals.donation = restaurant.donation;
            }
            totals = newResponse.totals;
        }

        if (newResponse.items != null) {
            items = newResponse.items;
        }

        if (newResponse.trackingMessages != null) {
            // The cast requires parseTimeFields to return an ArrayList.
            trackingMessages = (ArrayList<TrackingMessageDTO>) TrackingMessageDTO.parseTimeFields(newResponse.trackingMessages);
        }

        if (newResponse.ratings != null) {
            ratings = newResponse.ratings;
        }
    }

    public static class OrderRestaurantDTO extends RestaurantDTO implements Serializable {
        public String instructions;
        public Integer donation;
        public String status;
        @SerializedName(value = "promised_preparation_at")
        public String promisedPreparationAt;
        @SerializedName(value = "accepted_at")
        public String acceptedAt;
        @SerializedName(value = "order_notes")
        public String orderNotes;
        @SerializedName(value = "preparation_time")
        public int orderPrepTimeMins;
        @SerializedName(value = "assigned_hub")
        public HubDTO assignedHub;
        @SerializedName(value = "restaurant_group_id")
        public int restaurantGroupId;

        /**
         * Gson can still create instances through this private no-arg constructor.
         */
        private OrderRestaurantDTO() {
        }

        public String getHubName() {
            // Returns the text "null", not a null reference, when no hub is assigned.
            return assignedHub != null ? assignedHub.name : "null";
        }

        public static class HubDTO implements Serializable {
            public String name;
            public String phone;
        }
    }
    
    public static class DeliveryDTO implements Serializable {
        public DriverDTO driver;
        public String instructions;
        @SerializedName("promised_delivery_at")
        public String promisedDeliveryAt;
        @SerializedName("actual_delivery_at")
        public String actualDeliveryAt;
        @SerializedName("promised_eta_at")
        public String promisedEtaAt;
        /**
         * Boxed so that null marks an absent tip, which updateFrom relies on for its carry-over.
         */
        @SerializedName(value = "driver_tip")
        public Float driverTip = null;
        @SerializedName(value = "courier_chat")
        public CourierChatDTO courierChat;

        /**
         * Null in gives null out. The copy keeps the tip, instructions and driver reference,
         * clears the three timestamps, and leaves courierChat null.
         */
        static DeliveryDTO copyWithoutEstimates(DeliveryDTO fromDelivery) {
            DeliveryDTO deliveryCopy = null;
            if (fromDelivery != null) {
                deliveryCopy = new DeliveryDTO();
                deliveryCopy.driverTip = fromDelivery.driverTip;
                deliveryCopy.instructions = fromDelivery.instructions;
                deliveryCopy.promisedDeliveryAt = null;
                deliveryCopy.actualDeliveryAt = null;
                deliveryCopy.promisedEtaAt = null;
                deliveryCopy.driver = fromDelivery.driver;
            }
            return deliveryCopy;
        }

        public static class DriverDTO extends IdReferenceDTO implements Serializable {
            public String name;
        }

        public static class CourierChatDTO implements Serializable {
            public Boolean initiated;
        }
    }

    public static class CustomerDTO extends IdReferenceDTO implements Serializable {
        @SerializedName(value = "first_name")
        public String firstName;
        @SerializedName(value = "last_name")
        public String lastName;
        public AddressDTO address;
        public String email;
        @SerializedName(value = "phone_1")
        public String phone1;
        @SerializedName(value = "phone_2")
        public String phone2;
    }

    public class StatisticsDTO implements Serializable {
        /**
         * The order count read from "sum_no_of_orders".
         */
        @SerializedName("sum_no_of_orders")
        public int sumOfOrders;
    }
}
