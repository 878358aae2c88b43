/*
 * Closed set of events for the address screen: objects for plain clicks and start, data classes
 * carrying a nullable AddressDTO and GPS flags.
 */
package app.address.events

import com.galvevo.domain.model.address.AddressDTO
import app.address.action.AddressAction

sealed class AddressEvent {

    data object AddLocationClick : AddressEvent()
    data object CloseClick : AddressEvent()
    data object OnStart : AddressEvent()
    data object PickAndPayClick : AddressEvent()

    data class AddressSelected(val address : AddressDTO?) : AddressEvent()
    /**
     * Every field has a default, so a bare instance means a Neutral action with no address.
     */
    data class ConfirmDialogInteraction(
        val interaction : AddressAction = AddressAction.Neutral,
        val confirmAddress : AddressDTO? = null,
        val isGPSEnabledOnConfirm : Boolean = false,
        val isLocationAddress : Boolean = false,
    ) : AddressEvent()
    data class CurrentLocationSelected(val address : AddressDTO?, val isGPSEnabled : Boolean) : AddressEvent()
}
