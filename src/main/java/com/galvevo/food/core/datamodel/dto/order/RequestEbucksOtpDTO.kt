/*
 * Serializable request for an order that nests the session token inside a credentials object.
 */
package com.galvevo.food.core.datamodel.dto.order

import java.io.Serializable

class RequestEbucksOtpDTO(sessionToken: String, @com.google.gson.annotations.SerializedName("order_id") var orderId: Int, @com.google.gson.annotations.SerializedName("driver_tip") var driverTip: Float, @com.google.gson.annotations.SerializedName("is_retry") var isRetry: Boolean) :
    Serializable {
    var credentials: CredentialsDTO

    /**
     * sessionToken is only a constructor parameter, not a field, so it appears just under
     * credentials.
     */
    init {
        credentials = CredentialsDTO(sessionToken)
    }

    /**
     * Must be Serializable too, or Java serialization of the outer request fails on this field.
     */
    class CredentialsDTO(
        @com.google.gson.annotations.SerializedName("session_token") var sessionToken: String
    ) : Serializable
}
