/*
 * The cart screen's state is one of three cases: landing readiness, a nullable address, or a
 * nullable cart response.
 */
package uistate

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO

sealed class CartScreenState {
    data class Landing(val isReady: Boolean) : CartScreenState()

    data class Address(val address: AddressDTO?) : CartScreenState()

    data class Cart(val cart: CartResponseDTO?) : CartScreenState()
}
