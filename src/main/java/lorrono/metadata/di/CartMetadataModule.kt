package lorrono.metadata.di

import app.data.cartmetadata.LorroNoMetadataRepository
import app.domain.cartmetadata.CartMetadataSource as CartMetadataReader
import app.domain.cartmetadata.CartItemRemover as CartMetadataRemover
import app.domain.cartmetadata.CartMetadataSaver
import app.domain.cartmetadata.CartMetadataUpdater

object CartMetadataModule {

    /**
     * Each call builds a new instance over the repository passed in. Nothing is cached, so every
     * caller gets its own object on the same data.
     */
    fun createCartMetadataSource(lorroNoMetadataDataRepository: LorroNoMetadataRepository): CartMetadataSaver{
        return CartMetadataSaver(lorroNoMetadataDataRepository)
    }

    fun createCartMetadataWriter(lorroNoMetadataDataRepository: LorroNoMetadataRepository): CartMetadataReader{
        return CartMetadataReader(lorroNoMetadataDataRepository)
    }

    fun createCartMetadataReader(lorroNoMetadataDataRepository: LorroNoMetadataRepository): CartMetadataRemover{
        return CartMetadataRemover(lorroNoMetadataDataRepository)
    }

    fun createCartMetadataSync(lorroNoMetadataDataRepository: LorroNoMetadataRepository): CartMetadataUpdater{
        return CartMetadataUpdater(lorroNoMetadataDataRepository)
    }


}
