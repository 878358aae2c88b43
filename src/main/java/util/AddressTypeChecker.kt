package util

import com.galvevo.domain.model.user.UserDTO

object AddressTypeChecker {

    /** First and last name joined by a space; a missing part is left out. */
    fun getFullName(user: UserDTO?): String =
        listOfNotNull(user?.profile?.firstName, user?.profile?.lastName)
            .filter { it.isNotBlank() }
            .joinToString(" ")
}
