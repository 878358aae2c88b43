package com.galvevo.food.core.datamodel.dto.order

import java.io.Serializable

class RequestEbucksOtpDTO(sessionToken: String, @p4.c("order_id") var orderId: Int, @p4.c("driver_tip") var driverTip: Float, @p4.c("is_retry") var isRetry: Boolean) :
    Serializable {
    var credentials: CredentialsDTO

    init {
        // sessionToken is not stored directly; it is kept only inside credentials, which must stay
        // Serializable.
        credentials = CredentialsDTO(sessionToken)
    }

    class CredentialsDTO(
        @p4.c("session_token") var sessionToken: String
    ) : Serializable
}
