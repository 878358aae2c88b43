package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Either payment method may be null; eft reads the instant_eft key.
 */
@Serializable
data class PaymentMethodsDTO(
    @field:c("credit")
    val credit: GroceryPaymentMethodDTO?,
    @field:c("instant_eft")
    val eft: GroceryPaymentMethodDTO?,
)
