/*
 * Holds registration data with a nested profile; toString hides the password, and withProfile
 * returns a copy with a freshly built profile.
 */
package com.galvevo.domain.model.user

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class UserRegistrationDTO(
    @field:SerializedName("id") val id: Int = 0,
    val name: String,
    val password: String,
    val profile: ProfileDTO = ProfileDTO(),
): java.io.Serializable {

    /**
     * Prints asterisks instead of the password, so logging this object does not expose it.
     */
    override fun toString(): String = "UserRegistrationDTO(id=$id, name=$name, password=********, profile=$profile)"

    fun withProfile(
        firstName: String? = null,
        lastName: String? = null,
        phone: String? = null,
        email: String? = null,
        gender: String? = null
    ): UserRegistrationDTO {
        // Builds the profile only from these arguments, so any left out become null rather than
        // keeping old values.
        return copy(profile = ProfileDTO(
            firstName,
            lastName,
            phone,
            email,
            gender
        ))
    }
}
