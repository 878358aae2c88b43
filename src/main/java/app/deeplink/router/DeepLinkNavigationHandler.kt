package app.deeplink.router

import androidx.fragment.app.Fragment
import app.extensions.openUrl
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import deeplink2.DeeplinkResult

/**
 * Opens the screen a resolved deep link leads to; DeeplinkRouter is the one implementation, and
 * the component gives a new one to LandingActivity and to the fragments that follow links.
 */
interface DeepLinkNavigationHandler {
    fun handleResult(routerResult: DeeplinkResult)

    /**
     * A redirect banner (see BannerDTO.isRedirect) leaves the landing for its display URL, which
     * the system opens; a deep link of the app's own comes back through handleResult.
     */
    suspend fun handleBannerRedirect(fragment: Fragment, banner: BannerDTO) {
        fragment.openUrl(banner.display?.url)
    }
}
