/*
 * Saves and reads the cart metadata through the cache DataStore, cast to hold a nullable
 * LorroNoMetadata. Saving replaces the stored value whole. Observing wraps a one-shot read of the
 * first stored value in a DataSource and passes it through retryFlow.
 */
package grocery.cart

import kotlinx.coroutines.flow.firstOrNull
import androidx.datastore.core.DataStore
import app.flow.DataSource
import app.flow.Outcome
import kotlinx.coroutines.flow.Flow
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoMetadata
import app.datastore.DataStoreManager
import app.data.cartmetadata.LorroNoMetadataRepository

class LorroNoMetadataStore(
    private val dataStoreManager: DataStoreManager,
) : LorroNoMetadataRepository {
    // The cart metadata is kept in the app's cache store.
    @Suppress("UNCHECKED_CAST")
    private val DataStoreManager.dataStore get() = getCacheStore() as DataStore<LorroNoMetadata?>

    override suspend fun saveCartMetadata(metadata: LorroNoMetadata) {
        // The previous value is ignored, so each save overwrites everything stored.
        dataStoreManager.dataStore.updateData { metadata }
    }

    override fun observeCartMetadata() = object : DataSource {
        override suspend fun loadAlternate(): LorroNoMetadata? = dataStoreManager.dataStore.data.firstOrNull()
        // When there is no throwable, a generic message is used so that the error response is
        // always built.
        override suspend fun recover(throwable: Throwable?): ErrorResponseDTO =
            ErrorResponseDTO(throwable ?: Throwable("Could not retrieve LorroNoMetadata"))
    }.retryFlow() as Flow<Outcome<LorroNoMetadata>>
}
