package com.galvevo.food.core.datamodel.dto.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The personal details of a user, as the older screens send and read them.
 */
class ProfileDTO(
    @JvmField var email: String?,
    @JvmField @SerializedName("phone_1") var phone: String?,
    @JvmField var gender: String?,
    @JvmField var name: String?,
    @JvmField var birthday: String?,
) : Serializable {

    /** The gender values the backend accepts; signup leaves it unspecified. */
    object Gender {
        const val UNSPECIFIED = "unspecified"
    }

    override fun toString(): String = "$name | $phone | $email | $gender | $birthday"
}
