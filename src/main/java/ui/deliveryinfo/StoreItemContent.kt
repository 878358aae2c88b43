/*
 * Adds one lazy-list item holding a pickAndPaySelector for a single store, filled from the store's
 * name, deliverability and unavailableReason and padded 16.dp on every side. Its trailing lambda
 * sends AddressEvent.PickAndPayClick only when state.showLocationLoader is false.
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
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO

internal fun LazyListScope.renderStoreItem(
  store: StoreDTO,
  state: DeliveryInfoState,
  onEvent: (AddressEvent) -> Unit,
) {
  return item {
    pickAndPaySelector(modifier = Modifier
        .fillMaxWidth()
        .padding(PaddingValues(16.dp)),
      storeName = store.name, deliverability =
          store.deliverability, unavailableReason = store.unavailableReason) {
      if (!state.showLocationLoader) {
        onEvent(AddressEvent.PickAndPayClick)
      }
    }
  }
}
