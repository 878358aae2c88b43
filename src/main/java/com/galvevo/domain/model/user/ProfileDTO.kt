package com.galvevo.domain.model.user

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

@Serializable
data class ProfileDTO(
    @c("first_name")
    val firstName: String? = null,

    @c("last_name")
    val lastName: String? = null,
    @c("phone_1")
    val phone: String? = null,

    val email: String? = null,
    val gender: String? = null,
) : java.io.Serializable {

    /**
     * Replaces the generated data-class string; null fields show as the literal text null.
     */
    override fun toString(): String = "$firstName $lastName | $phone | $email | $gender"
}
