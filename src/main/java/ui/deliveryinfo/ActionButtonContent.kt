/*
 * Adds one lazy-list item holding a SearchControl with the add_location text and the
 * current-location icon. Its trailing lambda sends AddressEvent.AddLocationClick only while
 * state.showLocationLoader is false, so taps made during loading are dropped.
 */
package ui.deliveryinfo

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.address.events.AddressEvent
import app.delivery.DeliveryInfoState
import app.ui.SearchControl
import com.galvevo.food.R
import theme2.AppColorScheme

internal fun LazyListScope.renderActionButton(
  state: DeliveryInfoState,
  scheme: AppColorScheme,
  onEvent: (AddressEvent) -> Unit,
) {
  return item {
    SearchControl(modifier = Modifier
        .padding(start = 16.dp, top = 16.dp, end =
            16.dp, bottom = when {
          state.showLocationLoader -> 12.dp
          else -> 0.dp
        }),
      text =
            stringResource(R.string.add_location), iconRes = R.drawable.current_location,
      iconTint = scheme.iconTint, iconSize = 48.dp) {
      if (!state.showLocationLoader) {
        onEvent(AddressEvent.AddLocationClick)
      }
    }
  }
}
