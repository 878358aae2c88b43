/*
 * Upserts item metadata into the stored cart: each given item with a non-blank catalogue key
 * replaces the stored item with that key or is appended.
 */
package app.domain.cartmetadata

import app.data.cartmetadata.LorroNoMetadataRepository
import app.util2.awaitSuccessValue
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoMetadata
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoItemMetadata

class CartMetadataUpdater(
    private val repository: LorroNoMetadataRepository
) {
    suspend operator fun invoke(vararg metadatas: LorroNoItemMetadata) {
        val validItems = metadatas.filter { !it.catalogueKey.isNullOrBlank() }
        if (validItems.isEmpty()) return

        // Stops without saving if the awaited metadata is null.
        val currentCartMetadata = repository.observeCartMetadata().awaitSuccessValue() as LorroNoMetadata? ?: return

        val updatedItems = currentCartMetadata.items.toMutableList()
        validItems.forEach { newItem ->
            val index = updatedItems.indexOfFirst { it.catalogueKey == newItem.catalogueKey }
            if (index != -1) {
                updatedItems[index] = newItem // Overwrite existing item
            } else {
                updatedItems.add(newItem) // Add new item
            }
        }

        repository.saveCartMetadata(currentCartMetadata.copy(items = updatedItems))
    }
}
