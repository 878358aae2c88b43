/*
 * Carries one payment option's nullable strings for both Gson and kotlinx.serialization; only type
 * can be reassigned after construction.
 */
package com.galvevo.domain.model.grocery.order

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentMethodDTO(
    @SerializedName("status")
    val status: String?,
    @SerializedName("label")
    val label: String?,
    @SerializedName("tooltip")
    val tooltip: String?,
    @SerializedName("type")
    var type: String?
) {
    /**
     * Pairs each constant with the raw string it matches in the type field, such as "credit".
     */
    enum class PaymentMethodType(val type: String){
        CREDIT_CARD("credit"),
        EFT("instant_eft")
    }
}
