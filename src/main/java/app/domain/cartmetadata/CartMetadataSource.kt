/*
 * Exposes the repository's cart metadata stream unchanged, for callers to observe.
 */
package app.domain.cartmetadata

import app.data.cartmetadata.LorroNoMetadataRepository

class CartMetadataSource(
    private val repository: LorroNoMetadataRepository
) {
    operator fun invoke() = repository.observeCartMetadata()
}
