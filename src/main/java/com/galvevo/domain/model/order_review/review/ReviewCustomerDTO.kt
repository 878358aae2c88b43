/*
 * Wraps the review address sent for the customer.
 */
package com.galvevo.domain.model.order_review.review

data class ReviewCustomerDTO(
    val address: ReviewAddressDTO? = null
)
