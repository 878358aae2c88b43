package app.data.cartmetadata

import app.flow.Outcome
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoMetadata
import kotlinx.coroutines.flow.Flow

/**
 * Where the grocery cart's metadata (cart note and per-item analytics details) is kept. A save
 * replaces the whole stored metadata; observing gives the stored value as an Outcome stream.
 */
interface LorroNoMetadataRepository {

    suspend fun saveCartMetadata(lorroNoMetadata: LorroNoMetadata)

    fun observeCartMetadata(): Flow<Outcome<LorroNoMetadata>>
}
