/*
 * Groups the credit and EFT payment options; Gson fills eft from the "instant_eft" key, and either
 * may be null.
 */
package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GroceryPaymentMethodsDTO(
    @SerializedName("credit") val credit: GroceryPaymentMethodDTO?,
    @SerializedName("instant_eft") val eft: GroceryPaymentMethodDTO?
)
