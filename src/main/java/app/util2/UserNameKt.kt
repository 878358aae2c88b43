package app.util2

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.UserDTO

/**
 * First and last name separated by a space; see fullName.
 */
fun UserDTO?.getFullName(): String = fullName

@JvmName("fullNameOf")
fun getFullName(user: UserDTO?): String = user.fullName

@JvmName("samePlaceAddressOf")
fun findSamePlaceAddress(user: UserDTO?, address: AddressDTO?): AddressDTO? = user.findSamePlaceAddress(address)
