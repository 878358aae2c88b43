/*
 * A Gson-mapped pair of optional payment options, keyed by the credit and instant_eft JSON names.
 */
package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName

data class PaymentMethodsDTO(
    @SerializedName("credit") val credit: PaymentMethodDTO?,
    @SerializedName("instant_eft") val eft: PaymentMethodDTO?,
)
