/*
 * Null-safe helpers that read an order's discount codes and judge its age or completion.
 */
package com.galvevo.domain.model.grocery.order

import com.galvevo.domain.model.order.createdDate
import com.galvevo.domain.model.order.isFailed
import java.util.Date
import java.util.concurrent.TimeUnit

val GroceryOrderDTO?.appliedCouponCode: String?
    get() = this?.discounts?.coupon?.code

/**
 * Gives an empty string, not null, when there is no code.
 */
val GroceryOrderDTO?.wicode: String
    get() = this?.discounts?.wiCode?.code ?: ""

/**
 * Compares whole elapsed hours; a null created date counts from the epoch, so the order usually
 * reads as expired.
 */
fun GroceryOrderDTO?.hasExpired(activeOrderExpiryTime: Long): Boolean = TimeUnit.MILLISECONDS.toHours(Date().time - (this.createdDate?.time ?: 0L)) > activeOrderExpiryTime

fun GroceryOrderDTO?.isStatusComplete(): Boolean = this.isFailed || this?.status == "delivered"
