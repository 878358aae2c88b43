/*
 * Null-tolerant UserDTO helpers for the display name and saved-address lookups; a null user or
 * address list yields null, "" or false rather than throwing.
 */
package app.util2

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.isSamePlace
import com.galvevo.domain.model.user.UserDTO

/**
 * Joins first and last name with a space, then trims characters up to ' '. For example, first
 * "Ann" with a null last name gives "Ann".
 */
val UserDTO?.fullName: String
    get() = "${this?.profile?.firstName.orEmpty()} ${this?.profile?.lastName.orEmpty()}".trim { it <= ' ' }

fun UserDTO?.findSamePlaceAddress(address: AddressDTO?): AddressDTO? =
    this?.savedAddresses?.firstOrNull { it.isSamePlace(address) }

fun UserDTO?.findAddressOfType(addressType: String): AddressDTO? =
    this?.savedAddresses?.find { it.addressType == addressType }

/**
 * Only positive ids can match, so 0 or a negative locationId always returns false.
 */
fun UserDTO?.hasSavedAddressAtLocation(locationId: Int): Boolean =
    this?.savedAddresses?.any { it.locationId > 0 && it.locationId == locationId } == true

fun UserDTO?.hasSavedAddressOfType(addressType: String): Boolean =
    this?.savedAddresses?.any { it.addressType == addressType } == true
