/*
 * Presents OrderReviewActivity.onDriverTipExtraOptions as a one-argument function bound to a given
 * activity. Each DriverTipAction passed to invoke is forwarded to that activity's handler.
 */
package com.galvevo.food.presentation.orders.review

import app.payment.tipping.DriverTipAction
import kotlin.jvm.internal.FunctionReferenceImpl

internal class DriverTipOptionsReference(
    activity: OrderReviewActivity,
) : FunctionReferenceImpl(
    1,
    activity,
    OrderReviewActivity::class.java,
    "onDriverTipExtraOptions",
    "onDriverTipExtraOptions(Lcom/galvevo/food/ui/order_review/action/DriverTipAction;)V",
    0
), Function1<DriverTipAction, Any?> {
    fun invokeDriverTipAction(p0: DriverTipAction) {
        // receiver is the activity passed to the constructor, so the cast targets that same
        // instance.
        OrderReviewActivity.onDriverTipExtraOptions(receiver as OrderReviewActivity, p0)
    }

    override fun invoke(p0: DriverTipAction) {
        invokeDriverTipAction(p0)
    }
}
