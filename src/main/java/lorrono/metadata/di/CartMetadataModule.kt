/*
 * Builds four cart metadata use cases, each wrapping the repository passed in. The module holds no
 * state, so every call makes a new instance.
 */
package lorrono.metadata.di

import app.data.cartmetadata.LorroNoMetadataRepository
import app.domain.cartmetadata.CartMetadataSource
import app.domain.cartmetadata.CartItemRemover
import app.domain.cartmetadata.CartMetadataSaver
import app.domain.cartmetadata.CartMetadataUpdater

object CartMetadataModule {

    /**
     * Choose a factory by its return type. This one returns a CartMetadataSaver,
     * createCartMetadataWriter a CartMetadataSource, createCartMetadataReader a CartItemRemover
     * and createCartMetadataSync a CartMetadataUpdater.
     */
    fun createCartMetadataSource(lorroNoMetadataDataRepository: LorroNoMetadataRepository): CartMetadataSaver{
        return CartMetadataSaver(lorroNoMetadataDataRepository)
    }

    fun createCartMetadataWriter(lorroNoMetadataDataRepository: LorroNoMetadataRepository): CartMetadataSource{
        return CartMetadataSource(lorroNoMetadataDataRepository)
    }

    fun createCartMetadataReader(lorroNoMetadataDataRepository: LorroNoMetadataRepository): CartItemRemover{
        return CartItemRemover(lorroNoMetadataDataRepository)
    }

    fun createCartMetadataSync(lorroNoMetadataDataRepository: LorroNoMetadataRepository): CartMetadataUpdater{
        return CartMetadataUpdater(lorroNoMetadataDataRepository)
    }


}
