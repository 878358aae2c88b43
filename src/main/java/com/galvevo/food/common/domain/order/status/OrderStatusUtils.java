package com.galvevo.food.common.domain.order.status;

import orderstatus.OrderStatusChecks;

/**
 * Status checks over an order's raw status string, for the Java screens and DTOs. Matching is
 * exact and case-sensitive; a null status matches nothing.
 */
public final class OrderStatusUtils {

    private OrderStatusUtils() {
    }

    /**
     * The order waits for the restaurant's answer (the acceptance screen's stage).
     */
    public static boolean isAwaitingAcceptance(String status) {
        return OrderStatusChecks.INSTANCE.isPaymentPending(status);
    }

    public static boolean needsAcceptance(String status) {
        return isAwaitingAcceptance(status);
    }

    public static boolean isCancelled(String status) {
        return OrderStatusChecks.INSTANCE.isCancelled(status);
    }

    public static boolean isRejected(String status) {
        return "rejected".equals(status)
            || "declined".equals(status)
            || OrderStatusChecks.INSTANCE.isRestaurantRejected(status)
            || OrderStatusChecks.INSTANCE.isAutoRejected(status);
    }

    public static boolean isExpired(String status) {
        return "expired".equals(status) || "timeout".equals(status);
    }

    public static boolean isFailed(String status) {
        return "failed".equals(status)
            || "error".equals(status)
            || "failed_store_injection".equals(status)
            || OrderStatusChecks.INSTANCE.isFailedDelivery(status)
            || OrderStatusChecks.INSTANCE.isFailedCollection(status);
    }

    public static boolean isUnfulfilled(String status) {
        return "unfulfilled".equals(status);
    }
}
