/*
 * Request body that nests the member id and pin under credentials.auth, giving JSON of the shape
 * credentials.auth.member_id and pin.
 */
package com.galvevo.food.core.datamodel.dto.order

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class ValidateEbucksAccountDTO(memberId: String, pin: String) : Serializable {

    var credentials = CredentialsDTO(memberId, pin)

    class CredentialsDTO(memberId: String, pin: String) : Serializable {
        var auth = EbucksAuthDTO(memberId, pin)
    }

    class EbucksAuthDTO(
        @SerializedName("member_id") var memberId: String,
        var pin: String
    ) : Serializable
}
