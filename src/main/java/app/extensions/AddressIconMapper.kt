package app.extensions

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.R

/**
 * The icon of an address row by its type: no type is the current location, recent, home, work
 * and other have their own icons, and any other type has none (0).
 */
object AddressIconMapper {

    fun iconFor(address: AddressDTO): Int = when (address.addressType) {
        null -> R.drawable.ic_current_location
        AddressDTO.AddressType.RECENT -> R.drawable.ic_recent_location
        AddressDTO.AddressType.HOME -> R.drawable.ic_home
        AddressDTO.AddressType.WORK -> R.drawable.ic_work
        AddressDTO.AddressType.OTHER -> R.drawable.ic_two_homes
        else -> 0
    }
}
