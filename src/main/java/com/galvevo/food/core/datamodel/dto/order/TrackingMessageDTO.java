package com.galvevo.food.core.datamodel.dto.order;

import java.io.Serializable;
import java.util.List;

import app.model2.TimeFormatter;
import com.galvevo.food.R;

@Deprecated
public class TrackingMessageDTO implements Serializable {

    public static class Type {
        public static final String ORDER_BEING_COLLECTED = "order-being-collected";
        public static final String ORDER_BEING_PACKED = "order-being-packed";
        public static final String ORDER_BEING_PICKED = "order-being-picked";
        public static final String WAITER_EN_ROUTE = "waiter-en-route";
        public static final String WAITER_ARRIVED = "waiter-arrived";
        public static final String WAITER_CLOSE_BY = "waiter-close-by";
        public static final String FOOD_BEING_PREPARED = "food-being-prepared";
        public static final String FOOD_ON_THE_WAY = "food-on-the-way";
        public static final String FOOD_COLLECTION = "food-collection";
        public static final String FOOD_COLLECTED = "food-collected";
        public static final String FOOD_DELIVERY = "food-delivery";
        public static final String FOOD_DELIVERED = "food-delivered";
        public static final String FOOD_ARRIVED = "food-arrived";
        public static final String FOOD_ARRIVAL = "food-arrival";
        public static final String ORDER_ERROR = "order_error";
        public static final String STORE_ACCEPT = "store-accept";
        public static final String RESTAURANT_ACCEPT = "restaurant-accept";
        public static final String HAS_SUBSTRING_DELAY = "delay";
        public static final String ORDER_BEING_ASSIGNED = "order-being-assigned";
        public final static String HIDDEN_DELAY = "hidden-delay";
    }

    /**
     * Values for the state field: isCurrentMessage tests for the current value, and
     * removeCurrentMessageIndicator sets a message back to done.
     */
    public static final int STATE_DONE = 1;
    public static final int STATE_CURRENT = 2;
    public static final int STATE_TODO = 3;

    public String title;
    public String message;
    public String footer;
    public String type;
    public String time;
    public int delay;

    @com.google.gson.annotations.SerializedName("action_commmand")
    public ActionCommand actionCommand;

    /**
     * Filled from time by parseTimeFields, or passed straight to the constructor.
     */
    public long timeMillis;
    public int state;
    public int oldState;

    public TrackingMessageDTO(String title, String message, String footer, String type, long timeMillis, int state) {
        this.title = title;
        this.message = message;
        this.footer = footer;
        this.type = type;
        this.timeMillis = timeMillis;
        this.state = state;
    }

    /**
     * Updates each message in place and returns the same list; a null list gives null. A message
     * with no time gets timeMillis 0. The loop runs from last to first, but each element is
     * handled on its own, so the order does not change the result.
     */
    public static List<TrackingMessageDTO> parseTimeFields(List<TrackingMessageDTO> trackingMessages) {
        if (trackingMessages == null) {
            return null;
        }

        TrackingMessageDTO trackingMessage;
        for (int x = trackingMessages.size() - 1; x >= 0; x--) {
            trackingMessage = trackingMessages.get(x);
            if (trackingMessage.time != null)
                trackingMessage.timeMillis = TimeFormatter.parseMillis(trackingMessage.time);
            else
                trackingMessage.timeMillis = 0;
        }

        return trackingMessages;
    }

    // Return values are drawable resource ids
    public int getIconResTodo() {
        // A switch on a null type throws NullPointerException, which is why getIconResIdCurrent
        // checks for null before calling this. Types not listed, including the delay types, get
        // the empty toggle icon.
        switch (type) {
            case TrackingMessageDTO.Type.FOOD_DELIVERY:
            case TrackingMessageDTO.Type.FOOD_DELIVERED:
                return R.drawable.ic_bag_28;
            case TrackingMessageDTO.Type.FOOD_ARRIVAL:
            case TrackingMessageDTO.Type.FOOD_ARRIVED:
            case TrackingMessageDTO.Type.WAITER_ARRIVED:
                return R.drawable.ic_home_28;
            case TrackingMessageDTO.Type.FOOD_COLLECTION:
            case TrackingMessageDTO.Type.FOOD_COLLECTED:
                return R.drawable.ic_status_food_collected;
            default:
                return R.drawable.ic_toggle_empty;
        }
    }

    // Return values are drawable resource ids
    public int getCardBackgroundImage(String vertical) {
        // The match ignores case, so "groc" also takes this branch; vertical must be non-null.
        if (vertical.equalsIgnoreCase("GROC")){
            // In this branch food-delivery shares the delivered image with food-delivered, and
            // food-arrival shares the collected image.
            switch (type) {
                case TrackingMessageDTO.Type.FOOD_ON_THE_WAY:
                case TrackingMessageDTO.Type.FOOD_ARRIVAL:
                case TrackingMessageDTO.Type.FOOD_ARRIVED:
                case TrackingMessageDTO.Type.WAITER_ARRIVED:
                case TrackingMessageDTO.Type.WAITER_CLOSE_BY:
                case TrackingMessageDTO.Type.FOOD_COLLECTED:
                    return R.drawable.ic_tracking_pnp_collected;
                case TrackingMessageDTO.Type.FOOD_DELIVERED:
                case TrackingMessageDTO.Type.FOOD_DELIVERY:
                    return R.drawable.ic_tracking_pnp_delivered;
                default:
                    return R.drawable.ic_tracking_pnp_order_accepted;
            }
        }else {
            // Outside GROC, food-delivery and food-arrival have no case and get the accepted
            // image. For example, "food-delivery" gives ic_accepted here but
            // ic_tracking_pnp_delivered for GROC.
            switch (type) {
                case TrackingMessageDTO.Type.WAITER_CLOSE_BY:
                case TrackingMessageDTO.Type.FOOD_ON_THE_WAY:
                case TrackingMessageDTO.Type.FOOD_COLLECTED:
                    return R.drawable.ic_driver_en_route;
                case TrackingMessageDTO.Type.FOOD_ARRIVED:
                case TrackingMessageDTO.Type.WAITER_ARRIVED:
                    return R.drawable.ic_driver_arrived;
                case TrackingMessageDTO.Type.FOOD_DELIVERED:
                    return R.drawable.ic_delivered;
                default:
                    return R.drawable.ic_accepted;
            }
        }
    }

    // Return values are color resource ids
    public int getHeadingColor(String vertical) {
        // The comparison ignores case, as in getCardBackgroundImage, so both methods agree on
        // which vertical gets the GROC styling.
        if (vertical.equalsIgnoreCase("GROC")){
            return R.color.white;
        }else{
            return R.color.black;
        }
    }

    /**
     * Every done step shows the same check icon, whatever its type.
     */
    public int getIconResDone() {
        return R.drawable.ic_check_green;
    }

    public boolean isCurrentMessage() {
        return state == STATE_CURRENT;
    }

    /**
     * Moves a step to done; no other field of the message changes.
     */
    public void removeCurrentMessageIndicator() {
        state = STATE_DONE;
    }

    public boolean isHiddenDelay(){
        return Type.HIDDEN_DELAY.equals(type);
    }

    /**
     * The icon of the current step: its type's icon, or 0 (no icon) for a hidden delay or a
     * message without a type. A drawable resource id.
     */
    public int getIconResIdCurrent() {
        // Both checks are needed: isHiddenDelay handles null safely, but getIconResTodo would
        // throw on a null type.
        if (type == null || isHiddenDelay()) {
            return 0;
        }
        return getIconResTodo();
    }
}
