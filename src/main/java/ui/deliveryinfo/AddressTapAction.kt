/*
 * Holds one address and, when invoked as a no-argument function, sends
 * AddressEvent.AddressSelected for it unless state.showLocationLoader is true.
 */
package ui.deliveryinfo

import app.address.events.AddressEvent
import app.delivery.DeliveryInfoState
import com.galvevo.domain.model.address.AddressDTO

internal class AddressTapAction(
  private val state: DeliveryInfoState,
  private val onEvent: (AddressEvent) -> Unit,
  private val address: AddressDTO,
) : () -> Unit {
  override fun invoke() {
    if (!state.showLocationLoader) {
      onEvent(AddressEvent.AddressSelected(address))
    }
  }
}
