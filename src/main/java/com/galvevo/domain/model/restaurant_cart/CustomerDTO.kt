package com.galvevo.domain.model.restaurant_cart

import com.galvevo.domain.model.address.AddressDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Every field is nullable and defaults to null, so a payload missing any key still builds a
 * customer.
 */
@Serializable
data class CustomerDTO(
    @c("id") var id: Int? = null,
    @c("first_name") var firstName: String? = null,
    @c("last_name") var lastName: String? = null,
    @c("phone_1") var phone1: String? = null,
    @c("phone_2") var phone2: String? = null,
    @c("email") var email: String? = null,
    @c("gender") var gender: String? = null,
    @c("address") var address: AddressDTO? = null,
)
