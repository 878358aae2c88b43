/*
 * Removes cart metadata items whose catalogue key matches any given non-blank key, then saves the
 * remaining list.
 */
package app.domain.cartmetadata

import app.data.cartmetadata.LorroNoMetadataRepository
import app.util2.awaitSuccessValue
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoMetadata

class CartItemRemover(
    private val repository: LorroNoMetadataRepository
) {
    suspend operator fun invoke(vararg catalogueKeys: String) {
        val validKeys = catalogueKeys.filter { it.isNotBlank() }
        // Returns without writing when no key is valid or when the awaited metadata is null.
        if (validKeys.isEmpty()) return

        val currentCartMetadata = repository.observeCartMetadata().awaitSuccessValue() as LorroNoMetadata? ?: return
        val updatedItems = currentCartMetadata.items.filterNot { item ->
            item.catalogueKey in validKeys // Remove items with matching catalogueKeys
        }
        repository.saveCartMetadata(currentCartMetadata.copy(items = updatedItems))
    }
}
