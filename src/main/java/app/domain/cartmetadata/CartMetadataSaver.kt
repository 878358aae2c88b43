package app.domain.cartmetadata

import app.data.cartmetadata.LorroNoMetadataRepository
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoMetadata

/**
 *
 * Saves new cart metadata holding only the given cart note
 *
 */
class CartMetadataSaver(
    private val repository: LorroNoMetadataRepository
) {
    /**
     * Builds a fresh object instead of copying the current metadata, so every field except the
     * note takes its constructor default.
     */
    suspend operator fun invoke(noteToCart: String = "") {
        repository.saveCartMetadata(
            lorroNoMetadata = LorroNoMetadata(
                cartUuid = noteToCart,
            )
        )
    }

}
