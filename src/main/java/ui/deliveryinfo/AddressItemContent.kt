/*
 * Adds one lazy-list item per AddressDTO, each a DeliveryAddressItem built from the address's
 * title, fullAddress and addressType, so an empty list adds nothing. A row is marked selected when
 * state.matchesSelectedAddress holds for its address. A tap sends AddressEvent.AddressSelected for
 * that address unless the location loader is showing.
 */
package ui.deliveryinfo

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.address.events.AddressEvent
import app.delivery.DeliveryInfoState
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.fullAddress
import com.galvevo.domain.model.address.title

internal fun LazyListScope.renderAddressItems(
  addresses: List<AddressDTO>,
  state: DeliveryInfoState,
  onEvent: (AddressEvent) -> Unit,
) {
  // The index is ignored, so each row depends only on its own address and the shared state.
  return itemsIndexed(addresses) { _, address ->
    DeliveryAddressItem(modifier = Modifier
        .padding(start = 16.dp, top = 8.dp, end =
            16.dp), selected = state.matchesSelectedAddress(address),
      label =
            address.title, address = address.fullAddress, addressType =
            address.addressType) {
      if (!state.showLocationLoader) {
        onEvent(AddressEvent.AddressSelected(address))
      }
    }
  }
}
