package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName as c

/**
 * Each method is nullable, so an absent payment option stays null here.
 */
data class PaymentMethodsDTO(
    @c("credit") val credit: PaymentMethodDTO?,
    @c("instant_eft") val eft: PaymentMethodDTO?,
)
