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
import app.ui.TextProgressIndicator
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO

object DeliveryInfoBottomScreenSingletons {

    /**
     * Kept as a single stored lambda so every list item reuses the same instance instead of
     * building a new one.
     */
    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        TextProgressIndicator(Modifier.padding(start = 16.dp,top = 12.dp, end = 16.dp), text = stringResource(id = R.string.bag_please_enter_a_valid_area))
    }

    /**
     * Preview with a filled state: one store, delivery address equal to the area selection, three
     * saved and four recent addresses. The event handler does nothing and is remembered so
     * recomposition keeps the same instance.
     */
    private val previewLambda: @Composable () -> Unit = {
        val model = DeliveryInfoState(
                storeDTO = StoreDTO(id = "P_1", name = "Sample Grocer", deliverySubtitle = "Delivery tmrw. 08:30 - 09:00"),
                deliveryAddressDTO = AddressDTO(area = "Greenfield", addressLine1 = "23", addressLine2 = "Example Road", label = "current_location"),
                areaSelection = AddressDTO(area = "Greenfield", addressLine1 = "23", addressLine2 = "Example Road", label = "current_location"),
                savedAddresses =listOf(AddressDTO(area = "Greenfield", addressLine1 = "126", addressLine2 = "Sample Street", label = "home"), AddressDTO(area = "Greenfield", addressLine1 = "12", addressLine2 = "Demo Avenue", label = "work"), AddressDTO(area = "Greenfield", addressLine1 = "200", addressLine2 = "Test Lane", label = "other")),
                recents =listOf(AddressDTO(area = "Greenfield", addressLine1 = "20", addressLine2 = "Sample Street", label = "recent"), AddressDTO(area = "Greenfield", addressLine1 = "122", addressLine2 = "Demo Avenue", label = "recent"),AddressDTO(area = "Greenfield", addressLine1 = "201", addressLine2 = "Test Lane", label = "recent"),AddressDTO(area = "Greenfield", addressLine1 = "20", addressLine2 = "Test Lane", label = "recent") ),
                isServesCurrentLocation = true,
                isDeliveryAvailable = true
            )
        val onEventFn: (AddressEvent) -> Unit = remember { { _: AddressEvent -> } }
        DeliveryInfoBottomScreen(model, onEventFn)
    }

}
