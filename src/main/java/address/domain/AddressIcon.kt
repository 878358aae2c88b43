package address.domain

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.R

/**
 * The icon shown next to an address in the pickers, by its type; a typeless address is the
 * current location. 0 means no icon for any other type.
 */
val AddressDTO.iconId: Int
    get() = when (addressType) {
        null -> R.drawable.ic_current_location
        AddressDTO.AddressType.RECENT -> R.drawable.ic_recent_location
        AddressDTO.AddressType.HOME -> R.drawable.ic_home
        AddressDTO.AddressType.WORK -> R.drawable.ic_work
        AddressDTO.AddressType.OTHER -> R.drawable.ic_two_homes
        else -> 0
    }
