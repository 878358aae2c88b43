package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * All three fields are nullable, so callers must allow for a missing status, label or tooltip.
 */
@Serializable
data class GroceryPaymentMethodDTO(
    @c("status") val status: String?,
    @c("label") val label: String?,
    @c("tooltip") val tooltip: String?
) {
    enum class PaymentMethodType(val type: String) {
        /**
         * The type string differs from the constant name: CREDIT_CARD carries "Credit".
         */
        CREDIT_CARD("Credit"),
        EFT("EFT")
    }
}
