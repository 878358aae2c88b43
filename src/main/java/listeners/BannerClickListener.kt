package listeners

import android.view.View
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

/**
 * Receives a tapped landing banner with its page position; view is the tapped view, or null when
 * the banner is drawn in Compose.
 */
fun interface BannerClickListener {
    fun onBannerClick(banner: BannerDTO, position: Int, view: View?)

    fun onClick(banner: BannerDTO, position: Int, view: View?) = onBannerClick(banner, position, view)
}
