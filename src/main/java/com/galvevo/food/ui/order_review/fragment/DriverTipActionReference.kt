/*
 * Wraps a receiver as a one-argument function over DriverTipAction; invoking it casts the receiver
 * to GroceryOrderReviewFragment, throwing if it is anything else, and forwards the action to
 * onDriverTipExtraOptions.
 */
package com.galvevo.food.ui.order_review.fragment

import kotlin.jvm.internal.FunctionReferenceImpl
import app.payment.tipping.DriverTipAction

class DriverTipActionReference(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        GroceryOrderReviewFragment::class.java,
        "onDriverTipExtraOptions",
        "onDriverTipExtraOptions(Lcom/galvevo/food/ui/order_review/action/DriverTipAction;)V",
        0
    ),
    (DriverTipAction) -> Any? {
    override fun invoke(action: DriverTipAction) {
        (receiver as GroceryOrderReviewFragment).onDriverTipExtraOptions(action)
    }
}
