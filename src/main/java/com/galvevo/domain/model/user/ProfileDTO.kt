/*
 * Nullable profile fields default to null, so partial payloads deserialize; Gson maps the
 * snake_case keys.
 */
package com.galvevo.domain.model.user

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class ProfileDTO(
    @SerializedName("first_name")
    val firstName: String? = null,

    @SerializedName("last_name")
    val lastName: String? = null,
    @SerializedName("phone_1")
    val phone: String? = null,

    val email: String? = null,
    val gender: String? = null,
) : java.io.Serializable {

    /**
     * Null fields print as null, so a profile with only gender "f" gives "null null | null | null
     * | f".
     */
    override fun toString(): String = "$firstName $lastName | $phone | $email | $gender"
}
