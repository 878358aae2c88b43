/*
 * Holds two composable lambdas as shared values. One draws a padded loading indicator with a
 * localized message as a lazy-list item. The other builds a filled-in DeliveryInfoState with a
 * no-op event handler and renders DeliveryInfoBottomScreen from it.
 */
package ui.deliveryinfo

import com.galvevo.food.R

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.address.events.AddressEvent
import app.delivery.DeliveryInfoState
import app.ui.LoadingProgressIndicator
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO

/**
 * Because this is an object, each lambda is created once and the same instance is handed to every
 * reader.
 */
object DeliveryInfoBottomScreenSingletons {

    /**
     * The receiver is LazyItemScope, so this can be passed directly as the content of a lazy list
     * item. Padding is 16dp at the sides and 12dp on top, with none at the bottom.
     */
    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        LoadingProgressIndicator(Modifier.padding(start = 16.dp,top = 12.dp, end = 16.dp), text = stringResource(id = R.string.bag_please_enter_a_valid_area))
    }

    /**
     * The sample state uses one current-location address as both the current and the selected
     * address, with three saved and four recent addresses, and marks location address and GPS as
     * enabled. The event handler ignores every event and is wrapped in remember, so recomposition
     * keeps one instance.
     */
    private val previewLambda: @Composable () -> Unit = {
        val model = DeliveryInfoState(
                store = StoreDTO(storeID = "P_1", name = "Sample Grocer", description = "Delivery tmrw. 08:30 - 09:00", open = true, deliverability = null, liquorAvailability = null, unavailableReason = null, operatingHours = null, default = null, distance = null, distanceStr = null, landingNotifications = null, address = null),
                currentLocationAddress = AddressDTO(suburb = "Greenfield", streetNumber = "23", streetName = "Example Road", addressType = "current_location"),
                selectedAddress = AddressDTO(suburb = "Greenfield", streetNumber = "23", streetName = "Example Road", addressType = "current_location"),
                savedAddresses =listOf(AddressDTO(suburb = "Greenfield", streetNumber = "126", streetName = "Sample Street", addressType = "home"), AddressDTO(suburb = "Greenfield", streetNumber = "12", streetName = "Demo Avenue", addressType = "work"), AddressDTO(suburb = "Greenfield", streetNumber = "200", streetName = "Test Lane", addressType = "other")),
                recentAddresses =listOf(AddressDTO(suburb = "Greenfield", streetNumber = "20", streetName = "Sample Street", addressType = "recent"), AddressDTO(suburb = "Greenfield", streetNumber = "122", streetName = "Demo Avenue", addressType = "recent"),AddressDTO(suburb = "Greenfield", streetNumber = "201", streetName = "Test Lane", addressType = "recent"),AddressDTO(suburb = "Greenfield", streetNumber = "20", streetName = "Test Lane", addressType = "recent") ),
                isLocationAddress = true,
                isGPSEnabled = true
            )
        val onEventFn: (AddressEvent) -> Unit = remember { { _: AddressEvent -> } }
        DeliveryInfoBottomScreen(model, onEventFn)
    }

}
