package app.address.events

/**
 * What the address dialog is asked to do next, as AddressViewModel reports it after refreshing
 * the addresses or handling a delivery info event.
 */
sealed class AddressDialogEvent {
    data object Dismiss : AddressDialogEvent()
    data object AddLocation : AddressDialogEvent()
    data object HandleAddresses : AddressDialogEvent()
    data object HandleGPSFlow : AddressDialogEvent()
    data object LoadLandingItems : AddressDialogEvent()
    data object RequestLocationPermission : AddressDialogEvent()
}
