package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName as c

data class PaymentMethodDTO(
    @c("status") val status: String?,
    @c("label") val label: String?,
    @c("tooltip") val tooltip: String?,
    @c("type") var type: String?
) {
    /**
     * The credit and instant_eft strings match PaymentMethodsDTO keys; new_card has no counterpart
     * there.
     */
    enum class PaymentMethodType(val type: String) {
        CREDIT_CARD("credit"),
        EFT("instant_eft"),
        NEW_CARD("new_card")
    }
}
