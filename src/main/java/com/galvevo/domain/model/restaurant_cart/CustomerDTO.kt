/*
 * Holds a customer's name, phones, email, gender and nested address as one serializable value.
 */
package com.galvevo.domain.model.restaurant_cart

import com.galvevo.domain.model.address.AddressDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var defaulting to null, so an empty instance can be built and
 * filled later.
 */
@Serializable
data class CustomerDTO(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("first_name") var firstName: String? = null,
    @SerializedName("last_name") var lastName: String? = null,
    @SerializedName("phone_1") var phone1: String? = null,
    @SerializedName("phone_2") var phone2: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("gender") var gender: String? = null,
    @SerializedName("address") var address: AddressDTO? = null,
)
