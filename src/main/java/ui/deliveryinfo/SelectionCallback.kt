/*
 * A no-argument callback that always forwards AddressEvent.CloseClick to onSelect, with no state
 * check.
 */
package ui.deliveryinfo

import app.address.events.AddressEvent

internal class SelectionCallback(
  private val onSelect: (AddressEvent) -> Unit,
) : () -> Unit {
  override fun invoke() {
    onSelect(AddressEvent.CloseClick)
  }
}
