/*
 * Adds a single CurrentLocationView row fed by the state's current location address and GPS flag.
 * The row shows as selected when state.isCurrentLocationDistinct() returns true. A tap made while
 * no loader is shown sends AddressEvent.CurrentLocationSelected.
 */
package ui.deliveryinfo

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.address.events.AddressEvent
import app.delivery.DeliveryInfoState

internal fun LazyListScope.renderCurrentLocationRow(
  state: DeliveryInfoState,
  onEvent: (AddressEvent) -> Unit,
) {
  return item {
    CurrentLocationView(modifier = Modifier
        .fillMaxWidth()
        .padding(PaddingValues(start = 16.dp, top = 24.dp, end =
            16.dp)),
      isSelected = state.isCurrentLocationDistinct(), dto =
          state.currentLocationAddress, isGpsEnabled = state.isGPSEnabled) {
      if (!state.showLocationLoader) {
        // The address is a copy with addressType set to current_location, so the state's own
        // object is left unchanged. A null currentLocationAddress yields a null address in the
        // event.
        onEvent(AddressEvent.CurrentLocationSelected(address =
            state.currentLocationAddress?.copy(addressType =
            "current_location"), isGPSEnabled = state.isGPSEnabled))
      }
    }
  }
}
