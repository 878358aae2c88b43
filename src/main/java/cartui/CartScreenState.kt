package cartui

import app.lorrono.LorroNoItemModel
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO

/**
 * One snapshot of everything the cart sheet binds: the cart, its rows, whether the user is signed
 * in, and the last load error (null when the last load succeeded).
 */
data class CartScreenState(
    val isSignedIn: Boolean,
    val hasPrimaryItems: Boolean,
    val cart: LorroNoResponseDTO?,
    val cartItems: List<LorroNoItemModel>?,
    val hasSelectedAlternative: Boolean,
    val error: ErrorResponseDTO?,
)
