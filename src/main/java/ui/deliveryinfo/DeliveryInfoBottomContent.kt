/*
 * Builds the delivery-info bottom list from DeliveryInfoState as a single LazyColumn. Entries
 * appear in a fixed order: an optional store item, a divider and an action button, an optional
 * loader and current-location row, then saved addresses and recent addresses, each under its own
 * heading. Every address row is marked selected through state.matchesSelectedAddress and labelled
 * through state.formatAddress. Each row reports taps through AddressTapAction with the shared
 * onSelect callback.
 */
package ui.deliveryinfo

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import app.address.events.AddressEvent
import app.delivery.DeliveryInfoState
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.fullAddress
import theme2.AppColorScheme

class DeliveryInfoBottomContent(
    private val state: DeliveryInfoState,
    private val onSelect: (AddressEvent) -> Unit,
    private val colors: AppColorScheme,
    private val sectionColor: Color
) {

    @Composable
    fun content() {

        LazyColumn(
            modifier = Modifier.padding(bottom = 8.dp)
        ) {

            // The store item needs both showStorePicker and a non-null store. If the flag is true
            // but store is null, nothing is added.
            if (state.showStorePicker) {
                state.store?.let {
                    renderStoreItem(it, state, onSelect)
                }
            }

            // The divider and action button are added on every pass, whatever the state flags.
            renderDivider(colors)

            renderActionButton(
                state = state,
                scheme = colors,
                onEvent = onSelect
            )

            // The loader and the current-location row are checked independently, so both can
            // appear at once.
            if (state.showLocationLoader) {
                item {
                    CircularProgressIndicator(
                        modifier = Modifier.padding(16.dp)
                    )
                }
            }

            if (state.showGPSLocationSelection) {
                renderCurrentLocationRow(
                    state = state,
                    onEvent = onSelect
                )
            }

            // An empty list also skips its heading, so no section heading is shown without rows
            // under it.
            if (state.savedAddresses.isNotEmpty()) {

                renderHeaderText(sectionColor)

                // No key is passed, so rows are tracked by position and any per-item state follows
                // the index rather than the address.
                items(
                    items = state.savedAddresses,

                ) { address ->

                    DeliveryAddressItem(
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 8.dp,
                            end = 16.dp
                        ),
                        selected = state.matchesSelectedAddress(address),
                        label = state.formatAddress(address),
                        address = address.fullAddress,
                        addressType = address.addressType,
                        onClick = {
                            AddressTapAction(state, onSelect, address)()
                        }
                    )
                }
            }

            // Recent addresses use renderFooterText as their heading but share the saved rows'
            // padding, label and selection logic.
            if (state.recentAddresses.isNotEmpty()) {

                renderFooterText(sectionColor)

                items(
                    items = state.recentAddresses
                ) { address ->

                    DeliveryAddressItem(
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 8.dp,
                            end = 16.dp
                        ),
                        selected = state.matchesSelectedAddress(address),
                        label = state.formatAddress(address),
                        address = address.fullAddress,
                        addressType = address.addressType,
                        onClick = {
                            AddressTapAction(state, onSelect, address)()
                        }
                    )
                }
            }
        }
    }
}
