/*
 * Adds menu items to the restaurant cart one at a time and returns a cold flow that counts the
 * items still to add. Each add waits for the repository callback before the next one starts.
 */
package cart2

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO
import com.galvevo.food.core.repositories.RestaurantCartRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object CartItemAdder {
    fun addItems(items: List<MenuItemDTO>, onComplete: (CartResponseDTO?, ErrorResponseDTO?) -> Unit): Flow<Int> {
        val repo = RestaurantCartRepository.getInstance()
        // Items with a quantity of zero or less are skipped. If none remain, the flow emits
        // nothing and onComplete never runs.
        val validItems = items.filter { it.quantity > 0 }

        return flow {
            var matchedAddCount = 0
            validItems.forEach { item ->
                var itemPending = true

                repo.addItem(item.toCartItem()) { _, _ ->
                    itemPending = false
                }

                // Poll until the repository reports the item as added
                while (itemPending) {
                    delay(100)
                }

                if (++matchedAddCount >= validItems.size) {
                    onComplete(null, null)
                }
                // With three valid items the flow emits 2, 1, 0, and onComplete runs just before
                // the 0.
                emit(validItems.size - matchedAddCount)
            }
        }
    }
}
