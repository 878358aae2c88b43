/*
 * Builds the NavDirections for the two navigation actions leaving the grocery order review screen.
 * Callers use the companion factories, which return private implementations. Each pairs a fixed
 * R.id action with a Bundle that is built fresh from its constructor values on every read of
 * arguments. Equality, hashing and toString are value-based, so two directions with the same
 * arguments compare equal.
 */
package com.galvevo.food.ui.order_review.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.galvevo.food.R

abstract class GroceryOrderReviewDirections {

    companion object {
        fun actionToGroceryOrderAcceptance(orderId: Int): NavDirections =
            ActionToGroceryOrderAcceptance(orderId)

        fun actionToTrackingTabActivity(
            orderVertical: String,
            orderId: Int
        ): NavDirections =
            ActionToTrackingTabActivity(orderVertical, orderId)
    }

    // ---------------------------------------------------------------------
    // R.id.actionToGroceryOrderAcceptance
    // ---------------------------------------------------------------------
    private class ActionToGroceryOrderAcceptance(
        private val orderId: Int
    ) : NavDirections {

        override val actionId: Int =
            R.id.actionToGroceryOrderAcceptance

        override val arguments: Bundle
            get() = Bundle().apply {
                // The key here is camel-case "orderId", while the tracking action uses "order_id",
                // so each destination must read its own spelling.
                putInt("orderId", orderId)
            }

        override fun equals(other: Any?): Boolean {
            return this === other ||
                    (other is ActionToGroceryOrderAcceptance &&
                            orderId == other.orderId)
        }

        override fun hashCode(): Int = orderId.hashCode()

        override fun toString(): String =
            "ActionToGroceryOrderAcceptance(orderId=$orderId)"
    }

    // ---------------------------------------------------------------------
    // R.id.actionToTrackingTabActivity
    // ---------------------------------------------------------------------
    private class ActionToTrackingTabActivity(
        private val orderVertical: String,
        private val orderId: Int
    ) : NavDirections {

        override val actionId: Int =
            R.id.actionToTrackingTabActivity

        override val arguments: Bundle
            get() = Bundle().apply {
                // orderVertical is non-null, so this path never stores a null string under
                // "order_vertical".
                putString("order_vertical", orderVertical)
                putInt("order_id", orderId)
            }

        override fun equals(other: Any?): Boolean {
            return this === other ||
                    (other is ActionToTrackingTabActivity &&
                            orderVertical == other.orderVertical &&
                            orderId == other.orderId)
        }

        /**
         * Combines the same fields that equals compares: a vertical whose hash is 5 with order id
         * 7 gives 31 * 5 + 7 = 162.
         */
        override fun hashCode(): Int =
            31 * orderVertical.hashCode() + orderId

        override fun toString(): String =
            "ActionToTrackingTabActivity(orderVertical=$orderVertical, orderId=$orderId)"
    }
}
