/*
 * Callback that ignores the cart and error it receives and asks the shared LorroNoRepository
 * instance to migrate the cart.
 */
package com.galvevo.food.presentation.viewModels

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.food.core.repositories.LorroNoRepository

internal object CartMigrationCallback : Function2<LorroNoResponseDTO?, ErrorResponseDTO?, Unit> {
    override fun invoke(cart: LorroNoResponseDTO?, error: ErrorResponseDTO?) {
        LorroNoRepository.instance.migrateCart()
    }
}
