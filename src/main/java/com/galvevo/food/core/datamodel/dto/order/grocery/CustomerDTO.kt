package com.galvevo.food.core.datamodel.dto.order.grocery

import com.galvevo.domain.model.address.AddressDTO
import com.google.gson.annotations.SerializedName as c

/**
 * Every field is nullable and defaults to null, so any field may be missing.
 */
data class CustomerDTO(
    @c("id") var id: Int? = null,
    @c("first_name") var firstName: String? = null,
    @c("last_name") var lastName: String? = null,
    @c("phone_1") var phone1: String? = null,
    @c("phone_2") var phone2: String? = null,
    @c("email") var email: String? = null,
    @c("gender") var gender: String? = null,
    @c("address") var address: AddressDTO? = null
)
