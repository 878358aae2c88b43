/*
 * Looks up the last viewed banner and some cart event details, then hands them all to a callback
 * on the main thread. The banner is searched for in the restaurant landing repository first, and
 * in the shops landing repository only if that gives null.
 */
package app.viewmodel

import android.content.Context
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.repositories.EventRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BannerStateLoader(
    private val context: Context,
    private val onResult: (BannerDTO?, Pair<*, *>?, String?, String?) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val bannerUUID = EventRepository.instance.getLastViewedBannerUUID(context)
        var banner = RestaurantLandingRepository.instance.getBanner(bannerUUID)
        // The shops lookup uses the same UUID. If both lookups return null, the null banner is
        // passed to the callback as it is.
        if (banner == null) {
            banner = ShopsLandingListRepository.instance.getBanner(bannerUUID)
        }
        val source = EventRepository.instance.getCartSource(context)
        val merchCampaignPair = EventRepository.instance.getItemMerchCampaign(context)
        val cartVertical = EventRepository.instance.getLastCartVertical(context)

        // The callback is delivered on the main thread
        withContext(Dispatchers.Main) {
            onResult(banner, merchCampaignPair, source, cartVertical)
        }
        return Unit
    }
}
