/*
 * Null-safe accessors on RatingDTO?; a null receiver yields null, or false from isDelivery.
 */
package com.galvevo.domain.model.ratings

val RatingDTO?.newFoodRating: Int? get() = this?.foodRating

val RatingDTO?.deliveryRating: Int? get() = this?.driverRating

// First word of the customer's name
val RatingDTO?.newCustomerName: String? get() = this?.customerName?.let { customerName -> customerName.substringBefore(' ') }

/**
 * A driverId of 5 gives true; null or -1 gives false.
 */
val RatingDTO?.isDelivery: Boolean get() = (this?.driverId != null && this.driverId != RatingDTO.NO_DRIVER)
