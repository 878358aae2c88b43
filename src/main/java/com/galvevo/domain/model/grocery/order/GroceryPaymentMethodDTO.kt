/*
 * Holds one payment option's nullable status, label and tooltip, read from JSON keys of the same
 * names.
 */
package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GroceryPaymentMethodDTO(
    @SerializedName("status") val status: String?,
    @SerializedName("label") val label: String?,
    @SerializedName("tooltip") val tooltip: String?
) {
    /**
     * CREDIT_CARD's type string is "Credit", which differs from the constant's name.
     */
    enum class PaymentMethodType(val type: String) {
        CREDIT_CARD("Credit"),
        EFT("EFT")
    }
}
