package app.grocery.banner

import android.view.View
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceryBannerDTO

/**
 * Receives a tapped grocery banner with its position; view is the tapped view, or null when the
 * banner is drawn in Compose.
 */
fun interface BannerClickListener {
    fun onBannerClicked(item: GroceryBannerDTO, index: Int, view: View?)
}
