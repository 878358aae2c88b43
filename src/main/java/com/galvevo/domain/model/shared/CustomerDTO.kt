package com.galvevo.domain.model.shared

import com.galvevo.domain.model.address.AddressDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every property defaults to null, so payloads missing any field still decode; callers must
 * null-check each value, including address.
 */
@Serializable
data class CustomerDTO(

    @JsonKey("id")
    var id: Int? = null,

    @JsonKey("first_name")
    var firstName: String? = null,

    @JsonKey("last_name")
    var lastName: String? = null,

    @JsonKey("phone_1")
    var phone1: String? = null,

    @JsonKey("phone_2")
    var phone2: String? = null,

    @JsonKey("email")
    var email: String? = null,

    @JsonKey("gender")
    var gender: String? = null,

    @JsonKey("address")
    var address: AddressDTO? = null,

    )
