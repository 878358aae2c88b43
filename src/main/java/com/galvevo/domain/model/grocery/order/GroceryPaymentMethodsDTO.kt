package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Either method may be null, so each must be checked before use.
 */
@Serializable
data class GroceryPaymentMethodsDTO(
    @c("credit") val credit: GroceryPaymentMethodDTO?,
    @c("instant_eft") val eft: GroceryPaymentMethodDTO?
)
