/*
 * Push payload parsed by Gson, naming the order, user, address, status and vertical behind a
 * notification; orderId and userId stay 0 when absent.
 */
package com.galvevo.food.core.datamodel.dto

import com.google.gson.annotations.SerializedName
import com.galvevo.domain.model.address.AddressDTO

class PushTriggerDTO {

    var address: AddressDTO? = null

    @SerializedName("invoice_number")
    var invoiceNumber: String? = null

    var message: String? = null

    @SerializedName("order_id")
    var orderId: Int = 0

    @SerializedName("order_status")
    var orderStatus: String? = null

    var type: String? = null

    @SerializedName("user_id")
    var userId: Int = 0

    var vertical: String? = null
    /**
     * The match is exact and case-sensitive, so Grocery or a null vertical gives false.
     */
    val isGrocery: Boolean
        get() = vertical == "grocery"

}
