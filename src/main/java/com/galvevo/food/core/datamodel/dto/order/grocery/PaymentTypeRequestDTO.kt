/*
 * A Gson-serialized payment choice; by default Gson omits a null savedCardUuid unless
 * serializeNulls is enabled.
 */
package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName

data class PaymentTypeRequestDTO(
    @SerializedName("type") var type: String,
    @SerializedName("saved_card_uuid") var savedCardUuid: String?
)
