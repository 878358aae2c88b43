package ui.deliveryinfo

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.delivery.DeliveryInfoState
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.fullAddress
import theme2.AppColorScheme

/**
 * Renders the delivery-address sheet from one DeliveryInfoState snapshot. Every selectable row
 * reports the chosen address through onSelect.
 */
class DeliveryInfoBottomContent(
    private val state: DeliveryInfoState,
    private val onSelect: (AddressDTO) -> Unit,
    private val colors: AppColorScheme,
    private val sectionColor: Long
) {

    @Composable
    fun content() {

        LazyColumn(
            modifier = Modifier.padding(bottom = 8.dp)
        ) {

            // The store row needs both the picker flag and a non-null store. If either is missing,
            // the row is dropped without a placeholder.
            if (state.showStorePicker) {
                state.store?.let {
                    item {
                        StoreItemContent(it, state, onSelect).renderStoreItem(this)
                    }
                }
            }

            // The divider and action button always render, whatever the state flags.
            item {
                DividerContent(colors).renderDivider(this)
            }

            item {
                ActionButtonContent(
                    state = state,
                    colors = colors,
                    onSelect = onSelect
                ).renderActionButton(this)
            }

            // The loader and GPS rows use separate flags, so both can appear together.
            if (state.showLocationLoader) {
                item {
                    CircularProgressIndicator(
                        modifier = Modifier.padding(16.dp)
                    )
                }
            }

            if (state.showGPSLocationSelection) {
                item {
                    CurrentLocationContent(
                        state = state,
                        onSelect = onSelect
                    ).renderCurrentLocationRow(this)
                }
            }

            // The header is emitted only with at least one saved address, so an empty list leaves
            // no orphan header.
            if (state.savedAddresses.isNotEmpty()) {

                item {
                    HeaderTextContent(sectionColor).renderHeaderText(this)
                }

                // No key is given, so rows are tracked by position. Reordering the list moves row
                // state to other addresses.
                items(
                    items = state.savedAddresses,

                ) { address ->

                    DeliveryAddressItem(
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 8.dp,
                            end = 16.dp
                        ),
                        isSelectedAddress = state.matchesSelectedAddress(address),
                        shortAddress = state.formatAddress(address),
                        longAddress = address.fullAddress,
                        addressType = address.addressType,
                        onAddressSelected = {
                            AddressTapAction(state, onSelect, address).notifyAddressSelected()
                        }
                    )
                }
            }

            // Recent addresses are not filtered against saved ones, so an address in both lists
            // shows twice.
            if (state.recentAddresses.isNotEmpty()) {

                item {
                    FooterTextContent(sectionColor).renderFooterText(this)
                }

                items(
                    items = state.recentAddresses
                ) { address ->

                    DeliveryAddressItem(
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 8.dp,
                            end = 16.dp
                        ),
                        isSelectedAddress = state.matchesSelectedAddress(address),
                        shortAddress = state.formatAddress(address),
                        longAddress = address.fullAddress,
                        addressType = address.addressType,
                        onAddressSelected = {
                            AddressTapAction(state, onSelect, address).notifyAddressSelected()
                        }
                    )
                }
            }
        }
    }
}
