package com.galvevo.food.core.datamodel.dto.order.grocery

import p4.c

/**
 * status has a default, so the no-argument constructor sends "continue_to_payment".
 */
data class ContinueToPaymentRequestDTO(
    @c(value = "status")
    val status: String = "continue_to_payment",
)
