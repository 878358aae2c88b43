package grocery.cart

import kotlinx.coroutines.flow.firstOrNull as C
import app.flow.DataSource
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoMetadata
import app.datastore.DataStoreManager
import repository.GroceryCartMetadataRepository

class LorroNoMetadataStore(
    private val dataStoreManager: DataStoreManager,
) : GroceryCartMetadataRepository {
    override suspend fun saveMetadata(metadata: LorroNoMetadata) {
        // updateData ignores the current stored value, so every save replaces the whole metadata
        // rather than merging into it.
        dataStoreManager.dataStore.updateData { metadata }
    }

    override fun observeMetadata() = object : DataSource<LorroNoMetadata?> {
        override suspend fun action(): LorroNoMetadata? = dataStoreManager.dataStore.data.C()
        // A null throwable still yields an error response, using a generic message in its place.
        override suspend fun recover(throwable: Throwable?): ErrorResponseDTO =
            ErrorResponseDTO(throwable ?: Throwable("Could not retrieve LorroNoMetadata"))
    }.retryFlow()
}
