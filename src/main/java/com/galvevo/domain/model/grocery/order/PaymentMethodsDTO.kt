/*
 * Groups the credit and instant EFT payment options for a grocery order, and either one may be
 * null.
 */
package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class PaymentMethodsDTO(
    @field:SerializedName("credit")
    val credit: GroceryPaymentMethodDTO?,
    @field:SerializedName("instant_eft")
    val eft: GroceryPaymentMethodDTO?,
)
