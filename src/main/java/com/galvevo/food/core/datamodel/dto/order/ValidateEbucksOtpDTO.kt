/*
 * Request body that sends the otp at the top level and the session token under
 * credentials.session_token.
 */
package com.galvevo.food.core.datamodel.dto.order

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class ValidateEbucksOtpDTO(sessionToken: String, val otp: String) : Serializable {

    var credentials = CredentialsDTO(sessionToken)

    class CredentialsDTO(sessionToken: String) : Serializable {
        @SerializedName("session_token")
        var sessionToken: String? = sessionToken
    }
}
