package app.util2

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.UserDTO

/**
 * Static entry points over the user's saved addresses, keyed by address label ("home", "work",
 * "other"), for callers that do not use the [UserDTO] extensions.
 */
object AddressTypeChecker {
    @JvmStatic
    fun isAddressOfType(user: UserDTO?, addressType: String): Boolean =
        user.hasSavedAddressOfType(addressType)

    @JvmStatic
    fun hasAddressType(user: UserDTO?, addressType: String): Boolean =
        user.hasSavedAddressOfType(addressType)

    @JvmStatic
    fun getAddressOfType(user: UserDTO?, addressType: String): AddressDTO? =
        user.findAddressOfType(addressType)

    @JvmStatic
    fun getFullName(user: UserDTO?): String = user.fullName
}
