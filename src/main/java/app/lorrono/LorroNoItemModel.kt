/*
 * Pairs a LorroNoItemDTO with a flag, isEphemeral, as one value.
 */
package app.lorrono

import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO

data class LorroNoItemModel(
    val cartItem: LorroNoItemDTO,
    val isEphemeral: Boolean
)
