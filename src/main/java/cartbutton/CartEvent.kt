package cartbutton

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO

/**
 * An input to the floating cart button's state: the landing resources became ready, the selected
 * address changed, or the cart changed.
 */
sealed class CartEvent {
    data class Resources(val isReady: Boolean) : CartEvent()

    data class Address(val address: AddressDTO?) : CartEvent()

    data class Cart(val cart: CartResponseDTO?) : CartEvent()
}
