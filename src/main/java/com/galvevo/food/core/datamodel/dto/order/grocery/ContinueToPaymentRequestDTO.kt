/*
 * Request body whose status defaults to "continue_to_payment".
 */
package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName

data class ContinueToPaymentRequestDTO(
    @SerializedName(value = "status")
    val status: String = "continue_to_payment",
)
