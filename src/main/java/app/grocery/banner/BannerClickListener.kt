package app.grocery.banner

import android.view.View
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

/**
 * Receives a tapped grocery banner (an occasion banner is a GroceryBannerDTO, a large banner a plain
 * BannerDTO) with its position; view is the tapped view, or null when the banner is drawn in Compose.
 */
fun interface BannerClickListener {
    fun onBannerClicked(item: BannerDTO, index: Int, view: View?)
}
