/*
 * Records a banner's uuid as the last viewed banner through EventRepository, using the application
 * context.
 */
package app.analytics7

import kotlinx.coroutines.CoroutineScope
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.repositories.EventRepository

class SaveBannerViewLambda(private val banner: BannerDTO) {

    suspend operator fun invoke(scope: CoroutineScope): Unit {
        val uuid = banner.uuid
        // A banner without a uuid leaves the stored value unchanged.
        if (uuid == null) return
        val repo = EventRepository.instance
        val appContext = MrDApp.getInstance().applicationContext
        repo.saveLastViewedBannerUUID(appContext, uuid)
    }
}
