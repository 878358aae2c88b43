/*
 * Holds a push payload's message, type, order status, invoice number, user and order IDs, address
 * and vertical, with snake_case JSON keys mapped by Gson.
 */
package com.galvevo.domain.model

import com.galvevo.domain.model.address.AddressDTO
import com.google.gson.annotations.SerializedName

class PushTriggerDTO {
    var message: String? = null

    var type: String? = null

    @SerializedName("order_status")
    var orderStatus: String? = null

    @SerializedName("invoice_number")
    var invoiceNumber: String? = null

    @SerializedName("user_id")
    var userId: Int = 0

    var address: AddressDTO? = null

    @SerializedName("order_id")
    var orderId: Int = 0

    var vertical: String? = null

    /**
     * The match is exact and case-sensitive, and a null vertical gives false.
     */
    val isGrocery: Boolean
        get() = "grocery".equals(vertical)
}
