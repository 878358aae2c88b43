package listeners

import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

/**
 * Told when a landing banner page is shown, so its impression can be tracked.
 */
fun interface BannerClickHandler {
    fun onBannerImpression(banner: BannerDTO, position: Int)

    fun onBannerAttach(banner: BannerDTO, position: Int) = onBannerImpression(banner, position)

    fun onBannerBound(banner: BannerDTO, position: Int) = onBannerImpression(banner, position)
}
