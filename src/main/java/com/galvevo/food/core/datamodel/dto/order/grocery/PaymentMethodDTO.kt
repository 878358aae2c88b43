/*
 * A Gson-mapped payment option whose type string can be compared against the PaymentMethodType
 * wire values.
 */
package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName

data class PaymentMethodDTO(
    @SerializedName("status") val status: String?,
    @SerializedName("label") val label: String?,
    @SerializedName("tooltip") val tooltip: String?,
    @SerializedName("type") var type: String?
) {
    /**
     * Wire strings for each type; credit and instant_eft match the keys used in PaymentMethodsDTO.
     */
    enum class PaymentMethodType(val type: String) {
        CREDIT_CARD("credit"),
        EFT("instant_eft"),
        NEW_CARD("new_card")
    }
}
